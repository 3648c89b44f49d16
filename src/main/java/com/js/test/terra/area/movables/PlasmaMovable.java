/*
 * A spinning plasma-sprite projectile that tunnels through weak blocks. Each hit removes the block
 * if its strength is below 4 and lets the projectile keep flying until its third hit. A block of
 * strength 4 or more stops it at once and is left in place.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2GL3;
import javax.media.opengl.glu.GLU;

public class PlasmaMovable extends Movable {

   /**
    * Number of hits so far, including hits on blocks too strong to break.
    */
   private int destruction = 0;
   
   
   public PlasmaMovable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      super(position, direction, currentTicks, maxTicks, checkIntersect, textureId);
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      
      destruction++;

      // The grid's value at the cell indexes the loaded block array to find that block's strength.
      int blockAt = theGrid.getBlockAt(x, y, z);
      Block aBlockToDestroy = BlockLoader.getInstance().getMyBlocksAsArray()[blockAt];
      if (aBlockToDestroy.getBlockStrength() < 4) {
         theGrid.removeBlockWithUpdates(x, y, z, theGl, theGlu, true, true);
         // destruction counts 1, 2, 3: the first two weak hits return false and the projectile
         // continues, and the third removes its block and ends the flight.
         if (destruction < 3) {
            return false;
         } else {
            return true;
         }
      } else {
         return true;
      }
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      // Faces the camera by undoing its yaw and pitch, then spins by 60 degrees per tick.
      theGl.glRotatef((float)-camera.getRotX(), 0,1,0);
      theGl.glRotatef((float)camera.getRotY(), 1,0,0);
      theGl.glRotatef(currentTicks*60, 0, 0, 1);
      
      TextureHandler.getInstance().bindTextureSaturated("plasma", theGl);
      
      theGl.glBegin(GL2GL3.GL_QUADS);
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(-0.5f, 0.5f, 0);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(0.5f, 0.5f, 0);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(0.5f, -0.5f, 0);
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-0.5f, -0.5f, 0);
      theGl.glEnd();

      TextureHandler.getInstance().unbindTextureSaturated(theGl);
      
      theGl.glDepthMask(true);
      theGl.glEnable(GL.GL_CULL_FACE);
      theGl.glPopMatrix();
   }
}
