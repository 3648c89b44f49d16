/*
 * A projectile drawn as a green sprite facing the camera that, on hitting a block, tries to start
 * a coral animated generator at the hit cell and then dies. The generator is registered with
 * AnimatedGeneratorHandler only if it reports itself valid; either way the projectile is removed.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.animatedgenerator.CoralAnimatedGenerator;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2GL3;
import javax.media.opengl.glu.GLU;

public class TreeMovable extends Movable {

   public TreeMovable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      super(position, direction, currentTicks, maxTicks, checkIntersect, textureId);
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      // The arguments 6, 6, 6 and 16 are fixed here; the hit cell x, y, z, the grid and the GL
      // context are passed through.
      CoralAnimatedGenerator aNewBlock = new CoralAnimatedGenerator(6, 6, 6, 
            x, y, z, 16, theGrid, theGl);
      
      if (!aNewBlock.isInvalid()) {
         AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().add(aNewBlock);
      }
      // Returns true even when the generator was invalid and discarded.
      return true;
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      // Unlike the other sprites there is no spin rotation, so only the camera's yaw and pitch are
      // undone.
      theGl.glRotatef((float)-camera.getRotX(), 0,1,0);
      theGl.glRotatef((float)camera.getRotY(), 1,0,0);
      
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
