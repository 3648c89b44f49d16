/*
 * Draws a stationary textured beam of a given length and orientation that lives only until its
 * ticks run out. The constructor fixes direction at zero and checkIntersect at false, so
 * MovableHandler neither moves it nor ray-tests it, and only aging removes it. Rendering orients
 * the beam from rotVector and spins it about its own long axis.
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

public class LaserMovable extends Movable {

   /**
    * Full beam length; the quads run from -length/2 to +length/2 along local z, so a length of 10
    * spans z from -5 to 5.
    */
   private float length;
   /**
    * Angles in degrees: x is a yaw about the Y axis (applied negated), y is a pitch about the X
    * axis.
    */
   private Vector3 rotVector;
   
   
   public LaserMovable(Vector3 position, float length, Vector3 rotVector, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      // The checkIntersect argument is not forwarded; false and a zero direction are passed up
      // instead.
      super(position, new Vector3(0,0,0), currentTicks, maxTicks, false, textureId);
      
      this.length = length;
      this.rotVector = rotVector;
   }

   @Override
   public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu) {
      // doTicks only calls this when checkIntersect is set, which the constructor leaves false; a
      // true result would remove the beam.
      return true;
   }
   
   @Override
   public void render(GL2 theGl, GLU theGlu, Camera camera) {
      theGl.glPushMatrix();
      // Depth writes are off so the translucent beam does not hide geometry drawn after it, and
      // culling is off so both faces show; both are restored before the matrix is popped.
      theGl.glDepthMask(false);
      theGl.glDisable(GL.GL_CULL_FACE);
      theGl.glTranslatef((float)position.x, (float)position.y, (float)position.z);
      theGl.glRotatef((float)-rotVector.x, 0,1,0);
      theGl.glRotatef((float)rotVector.y, 1,0,0);
      // Spins the beam about its axis by 60 degrees per tick of age.
      theGl.glRotatef(currentTicks*60, 0, 0, 1);
      
      TextureHandler.getInstance().bindTextureSaturated("laser", theGl);
      
      float l2 = length/2;
      
      // Two crossed strips 0.2 wide, one in the x=0 plane and one in the y=0 plane, each sent
      // twice with opposite vertex order.
      theGl.glBegin(GL2GL3.GL_QUADS);
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(0, 0.1f, -l2);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(0, 0.1f,  l2);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(0, -0.1f,  l2);
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-0, -0.1f, -l2);
      
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-0, -0.1f, -l2);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(0, -0.1f,  l2);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(0, 0.1f,  l2);
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(0, 0.1f, -l2);
      
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(0.1f, 0, -l2);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(0.1f, 0,  l2);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(-0.1f,  -0,  l2);
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-0.1f, -0, -l2);
      
      theGl.glTexCoord2f(0, 0);  theGl.glVertex3f(-0.1f, -0, -l2);
      theGl.glTexCoord2f(1, 0);  theGl.glVertex3f(-0.1f,  -0,  l2);
      theGl.glTexCoord2f(1, 1);  theGl.glVertex3f(0.1f, 0,  l2);
      theGl.glTexCoord2f(0, 1);  theGl.glVertex3f(0.1f, 0, -l2);
      theGl.glEnd();

      TextureHandler.getInstance().unbindTextureSaturated(theGl);
      
      theGl.glDepthMask(true);
      theGl.glEnable(GL.GL_CULL_FACE);
      theGl.glPopMatrix();
   }
}
