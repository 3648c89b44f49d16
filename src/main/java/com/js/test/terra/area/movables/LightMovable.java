/*
 * A projectile drawn as a spinning sprite that faces the camera and, on its first block hit,
 * replaces the struck block with the block type indexed by textureId. MovableHandler moves it
 * along direction, calls doIntersect when its step ray hits the grid, and removes it when that
 * call returns true or its ticks expire.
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

public class LightMovable extends Movable {

   private int destruction = 0;
   
   
   public LightMovable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      super(position, direction, currentTicks, maxTicks, checkIntersect, textureId);
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      

      // textureId serves as an index into the loaded block array here, so it must be a valid block
      // index.
      Block aBlockToSet = BlockLoader.getInstance().getMyBlocksAsArray()[textureId];
      
      // Removal comes before the add, so whatever block was hit is replaced in the same cell.
      theGrid.removeBlockWithUpdates(x, y, z, theGl, theGlu, true, true);
      theGrid.addBlockWithUpdates(x, y, z, aBlockToSet, theGl, theGlu, 0);
      
      // Always true: the projectile is removed after a single replacement.
      return true;
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      // Undoing the camera's yaw and pitch turns the unit quad toward the viewer; the last
      // rotation spins it by 60 degrees per tick.
      theGl.glRotatef((float)-camera.getRotX(), 0,1,0);
      theGl.glRotatef((float)camera.getRotY(), 1,0,0);
      theGl.glRotatef(currentTicks*60, 0, 0, 1);
      
      TextureHandler.getInstance().bindTextureSaturated("green", theGl);
      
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
