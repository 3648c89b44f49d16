package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * This is a explode movable that explodes into cool effects
 * 
 */
public class ExplodeMovable extends Movable {

	/**
	 * @param position
	 * @param direction
	 * @param currentTicks
	 * @param maxTicks
	 */
	public ExplodeMovable(Vector3 position, Vector3 direction,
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

		/* Explode in its center and directly remove then */
		theGrid.realExplode(x, y, z, 11, theGl, theGlu);

		// Always returns true once the explosion has been applied.
		return true;
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#render(javax.media.opengl.GL2,
	 *      javax.media.opengl.glu.GLU, com.js.test.engine.camera.Camera)
	 */
	@Override
	public void render(GL2 theGl, GLU theGlu, Camera camera) {
		// The pushed matrix, depth mask and cull state are restored at the end, so any early
		// return in between would leave them changed.
		theGl.glPushMatrix();
		/* Disable depth mask and cull */
		theGl.glDepthMask(false);
		theGl.glDisable(GL2.GL_CULL_FACE);

		theGl.glTranslatef((float) position.x, (float) position.y,
				(float) position.z);
		// These two rotations undo the camera angles so the quad faces the viewer.
		theGl.glRotatef((float) -camera.getRotX(), 0.0f, 1.0f, 0.0f);
		theGl.glRotatef((float) camera.getRotY(), 1.0f, 0.0f, 0.0f);

		// Applied after the facing rotations so the spin stays in the screen plane: 60 degrees per
		// tick, e.g. 3 ticks give 180 degrees.
		theGl.glRotatef(currentTicks * 60f, 0.0f, 0.0f, 1.0f);

		TextureHandler.getInstance().bindTextureSaturated("plasma", theGl);
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glTexCoord2f(0.0f, 1.0f);
		theGl.glVertex3f(-0.5f, 0.5f, 0.0f);
		theGl.glTexCoord2f(1.0f, 1.0f);
		theGl.glVertex3f(0.5f, 0.5f, 0.0f);
		theGl.glTexCoord2f(1.0f, 0.0f);
		theGl.glVertex3f(0.5f, -0.5f, 0.0f);
		theGl.glTexCoord2f(0.0f, 0.0f);
		theGl.glVertex3f(-0.5f, -0.5f, 0.0f);
		theGl.glEnd();
		TextureHandler.getInstance().unbindTextureSaturated(theGl);

		/* Enable depth mask and cull again */
		theGl.glDepthMask(true);
		theGl.glEnable(GL2.GL_CULL_FACE);
		theGl.glPopMatrix();

	}
}
