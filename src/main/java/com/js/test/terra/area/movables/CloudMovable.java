/*
 * Animated billboard that reports every intersection with true and draws itself as a camera-facing
 * quad whose texture cell advances with its age. render picks one of sixteen cells of a 4 by 4
 * sheet from currentTicks / maxTicks, turns the quad toward the camera and draws it with depth
 * writes and culling off, turning both back on afterwards.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * A simple flying orb
 * 
 */
public class CloudMovable extends Movable {

	/**
	 * @param position
	 * @param direction
	 * @param currentTicks
	 * @param maxTicks
	 */
	public CloudMovable(Vector3 position, Vector3 direction,
			float currentTicks, float maxTicks, boolean checkIntersect,
			int textureId) {
		super(position, direction, currentTicks, maxTicks, checkIntersect,
				textureId);
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#doIntersect(com.js.test.terra.area.chunks.BigChunkDataGrid,
	 *      int, int, int, javax.media.opengl.GL2, javax.media.opengl.glu.GLU)
	 */
	@Override
	public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z,
			GL2 theGl, GLU theGlu) {

		// Returns true without changing the grid.
		return true;
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#render(javax.media.opengl.GL2,
	 *      javax.media.opengl.glu.GLU, com.js.test.engine.camera.Camera)
	 */
	@Override
	public void render(GL2 theGl, GLU theGlu, Camera camera) {
		theGl.glPushMatrix();
		/* Disable depth mask and cull */
		theGl.glDepthMask(false);
		theGl.glDisable(GL2.GL_CULL_FACE);
		// Maps the age ratio onto frames 0 to 15; a ratio of 0.5 gives 7.5, truncated to 7.
		final int frameOfAnimation = (int) (((currentTicks / maxTicks) * 15.0));

		// Column is frame mod 4 and row is frame div 4, each a quarter of the texture; frame 7
		// gives xOfs 0.75 and yOfs 0.25.
		final float xOfs = (frameOfAnimation % 4) * 0.25f;
		final float yOfs = (float) ((frameOfAnimation - (frameOfAnimation % 4)) / 4) * 0.25f;

		theGl.glTranslatef((float) position.x, (float) position.y,
				(float) position.z);
		// Undoing the camera's yaw and then applying its pitch turns the quad to face the viewer.
		theGl.glRotatef((float) -camera.getRotX(), 0.0f, 1.0f, 0.0f);
		theGl.glRotatef((float) camera.getRotY(), 1.0f, 0.0f, 0.0f);

		TextureHandler.getInstance().bindTextureSaturated("sucker", theGl);
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glTexCoord2f(xOfs, yOfs);
		theGl.glVertex3f(-0.5f, 0.5f, 0.0f);
		theGl.glTexCoord2f(xOfs + 0.25f, yOfs);
		theGl.glVertex3f(0.5f, 0.5f, 0.0f);
		theGl.glTexCoord2f(xOfs + 0.25f, yOfs + 0.25f);
		theGl.glVertex3f(0.5f, -0.5f, 0.0f);
		theGl.glTexCoord2f(xOfs, yOfs + 0.25f);
		theGl.glVertex3f(-0.5f, -0.5f, 0.0f);
		theGl.glEnd();
		TextureHandler.getInstance().unbindTextureSaturated(theGl);

		/* Enable depth mask and cull again */
		theGl.glDepthMask(true);
		theGl.glEnable(GL2.GL_CULL_FACE);
		theGl.glPopMatrix();
	}

}
