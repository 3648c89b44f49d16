/*
 * Flying billboard that, where it meets the grid, starts a BlobbAnimatedGenerator for its block id
 * and registers it with the AnimatedGeneratorHandler. render draws it as a camera-facing quad with
 * the whole elevator texture, turning off depth writes and face culling during the draw and back
 * on after.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.animatedgenerator.BlobbAnimatedGenerator;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class ElevatorMovable extends Movable {

	/**
	 * Block id handed to the generator built in doIntersect; the constructor replaces the default
	 * 0.
	 */
	private int blockId = 0;

	/**
	 * @param position
	 * @param direction
	 * @param currentTicks
	 * @param maxTicks
	 */
	public ElevatorMovable(Vector3 position, Vector3 direction,
			float currentTicks, float maxTicks, boolean checkIntersect,
			int textureId, int blockId) {
		super(position, direction, currentTicks, maxTicks, checkIntersect,
				textureId);
		this.blockId = blockId;
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#doIntersect(com.js.test.terra.area.chunks.BigChunkDataGrid,
	 *      int, int, int, javax.media.opengl.GL2, javax.media.opengl.glu.GLU)
	 */
	@Override
	public boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z,
			GL2 theGl, GLU theGlu) {
		// Creates the generator at the hit coordinates with the block id, grid and GL context; 16,
		// 16, 16 are passed through as given.
		final BlobbAnimatedGenerator aNewBlock = new BlobbAnimatedGenerator(16,
				16, 16, x, y, z, blockId, theGrid, theGl);
		// An invalid generator is dropped instead of being added to the shared list, yet the
		// method still returns true.
		if (!aNewBlock.isInvalid()) {
			AnimatedGeneratorHandler.getInstance().getAnimatedGenerators()
					.add(aNewBlock);
		}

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
		// Culling is off so the flat quad shows from either side, and with depth writes off it
		// does not hide what is drawn after it.
		theGl.glDisable(GL2.GL_CULL_FACE);

		theGl.glTranslatef((float) position.x, (float) position.y,
				(float) position.z);
		theGl.glRotatef((float) -camera.getRotX(), 0.0f, 1.0f, 0.0f);
		theGl.glRotatef((float) camera.getRotY(), 1.0f, 0.0f, 0.0f);

		TextureHandler.getInstance().bindTextureSaturated("elevator", theGl);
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
		// Restores the depth mask and culling for later drawing; glPopMatrix then drops the
		// translation and rotations.
		theGl.glEnable(GL2.GL_CULL_FACE);
		theGl.glPopMatrix();

	}
}
