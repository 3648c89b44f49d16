/*
 * A projectile drawn as a spinning plasma sprite that faces the camera; it calls the grid's
 * explode at the block it hits and then dies. MovableHandler drives its motion, aging and hit
 * detection, while this class supplies only the hit effect and the drawing.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2GL3;
import javax.media.opengl.glu.GLU;

public class MegaGunMovable extends Movable {
   

   public MegaGunMovable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      super(position, direction, currentTicks, maxTicks, checkIntersect, textureId);
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      
      // The cell is the ray hit rounded to integers by MovableHandler; 5 is passed straight
      // through to explode.
      theGrid.explode(x, y, z, 5, theGl, theGlu);
      
      // Returning true removes the projectile after one explosion.
      return true;
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      // Counter-rotating by the camera's yaw and pitch keeps the 1x1 quad facing the viewer.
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
