/*
 * A projectile drawn as a large spinning sprite facing the camera that, on hitting a block, tries
 * to start a worm animated generator at the hit cell and then dies. It keeps the two integers dirx
 * and diry from construction only to hand them to that generator.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.animatedgenerator.WormAnimatedGenerator;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2GL3;
import javax.media.opengl.glu.GLU;

public class WormMovable extends Movable {

   
   /**
    * Set once in the constructor and passed unchanged to WormAnimatedGenerator on a hit.
    */
   private int dirx;
   private int diry;
   
   
   public WormMovable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId, int dirx, int diry) {
      super(position, direction, currentTicks, maxTicks, checkIntersect, textureId);
      
      this.dirx = dirx;
      this.diry = diry;
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      // Built with the fixed arguments 16, 16, 16 and 0 around the hit cell, and registered with
      // AnimatedGeneratorHandler only when it is not invalid.
      WormAnimatedGenerator aNewBlock = new WormAnimatedGenerator(16, 16, 16, 
            x, y, z, 0, theGrid, theGl, dirx, diry);
      
      if (!aNewBlock.isInvalid()) {
         AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().add(aNewBlock);
      }
      // Always true, so the projectile is removed after its first hit whether or not a generator
      // was added.
      return true;
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      theGl.glRotatef((float)-camera.getRotX(), 0,1,0);
      theGl.glRotatef((float)camera.getRotY(), 1,0,0);
      theGl.glRotatef(currentTicks*60, 0, 0, 1);
      
      TextureHandler.getInstance().bindTextureSaturated("elevator", theGl);
      
      theGl.glBegin(GL2GL3.GL_QUADS);
      // The quad spans ±5.5, eleven units square, far larger than the unit sprites of the other
      // projectiles.
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(-5.5f, 5.5f, 0);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(5.5f, 5.5f, 0);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(5.5f, -5.5f, 0);
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-5.5f, -5.5f, 0);
      theGl.glEnd();

      TextureHandler.getInstance().unbindTextureSaturated(theGl);
      
      theGl.glDepthMask(true);
      theGl.glEnable(GL.GL_CULL_FACE);
      theGl.glPopMatrix();
   }
}
