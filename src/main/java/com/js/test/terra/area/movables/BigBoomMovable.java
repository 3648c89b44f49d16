/*
 * Projectile with no visible body and no reaction on contact: render draws nothing, doIntersect
 * does nothing and returns false, and only die acts, blowing up the grid around where the movable
 * ended.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * A boom
 * 
 */
public class BigBoomMovable extends Movable {

	/**
	 * @param position
	 * @param direction
	 * @param currentTicks
	 * @param maxTicks
	 */
	public BigBoomMovable(Vector3 position, Vector3 direction,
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
		// Returns false without touching the grid, so a hit leaves the blocks as they are.
		return false;
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#render(javax.media.opengl.GL2,
	 *      javax.media.opengl.glu.GLU, com.js.test.engine.camera.Camera)
	 */
	@Override
	public void render(GL2 theGl, GLU theGlu, Camera camera) {
		
	}

	/**
	 * @see com.js.test.terra.area.movables.Movable#die(com.js.test.terra.area.chunks.BigChunkDataGrid,
	 *      javax.media.opengl.GL2, javax.media.opengl.glu.GLU)
	 */
	@Override
	public void die(BigChunkDataGrid theGrid, GL2 theGl, GLU theGlu) {
		// Each coordinate is rounded to the nearest integer so the explosion centres on the grid
		// position closest to the movable, e.g. x 3.6 becomes 4; 10 is passed on as given.
		theGrid.explode((int) Math.round(position.x),
				(int) Math.round(position.y), (int) Math.round(position.z), 10,
				theGl, theGlu);
	}

}
