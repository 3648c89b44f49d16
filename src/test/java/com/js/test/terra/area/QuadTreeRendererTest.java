/*
 * Places the shared "player" camera at z -220, facing the origin or away from it, and renders
 * frames through renderNode. It then reads back the depth buffer: a depth below 1.0 means
 * something was drawn there. saved snapshots the camera when each test instance is built, and
 * restoreCamera writes it back, because CameraHandler hands the same camera to every test.
 */
package com.js.test.terra.area;

import static com.js.test.DemoWorld.HEIGHT;
import static com.js.test.DemoWorld.WIDTH;
import static com.js.test.DemoWorld.gl;
import static com.js.test.DemoWorld.glu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.common.nio.Buffers;
import com.js.test.DemoWorld;
import com.js.test.engine.camera.Camera;
import com.js.test.engine.camera.CameraHandler;

import java.nio.FloatBuffer;

import javax.media.opengl.GL2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * renderNode draws the asteroid where the player camera looks at it and nothing where it looks
 * away. The sky sphere writes no depth, so depth stays 1.0 wherever no chunk is drawn.
 */
public class QuadTreeRendererTest {
	private static QuadTreeRenderer renderer;
	private final Camera camera = CameraHandler.getInstance().getCamera("player");
	/**
	 * restoreCamera writes these back by index, so the order here must match.
	 */
	private final double[] saved = { camera.getX(), camera.getY(), camera.getZ(), camera.getVx(), camera.getVy(),
			camera.getVz(), camera.getRotX(), camera.getRotY() };

	@BeforeClass
	public static void setUpWorld() throws InterruptedException {
		DemoWorld.setUp();
		// Built once per class, after DemoWorld.setUp has provided gl and glu.
		renderer = new QuadTreeRenderer(gl, glu);
	}

	@After
	public void restoreCamera() {
		camera.setX(saved[0]);
		camera.setY(saved[1]);
		camera.setZ(saved[2]);
		camera.setVx(saved[3]);
		camera.setVy(saved[4]);
		camera.setVz(saved[5]);
		camera.setRotX(saved[6]);
		camera.setRotY(saved[7]);
	}

	/** Places the camera, draws frames as Game.render does and returns the last depth buffer. */
	private FloatBuffer renderFrom(double z, double vz, int frames) {
		camera.setX(0);
		camera.setY(0);
		camera.setZ(z);
		camera.setVx(0);
		camera.setVy(0);
		camera.setVz(vz);
		// rotX follows the sign of vz, so view direction and velocity agree: 0 toward the origin
		// with vz 1, and 180 away with vz -1.
		camera.setRotX(vz > 0 ? 0 : 180);
		camera.setRotY(0);
		for (int aFrame = 0; aFrame < frames; aFrame++) {
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
			gl.glClear(GL2.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL2.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glColor3f(1.0f, 1.0f, 1.0f);
			// The time argument advances 1/60 per frame, and the frame number is passed alongside
			// it.
			renderer.renderNode(DemoWorld.container, DemoWorld.grid, aFrame / 60.0, gl, glu, aFrame);
		}
		// Waits for all drawing to finish before the depth buffer is read.
		gl.glFinish();
		// One float per pixel, read row by row from the lower left corner.
		FloatBuffer aDepth = Buffers.newDirectFloatBuffer(WIDTH * HEIGHT);
		gl.glReadPixels(0, 0, WIDTH, HEIGHT, GL2.GL_DEPTH_COMPONENT, GL2.GL_FLOAT, aDepth);
		return aDepth;
	}

	@Test
	public void drawsTheAsteroidInFrontOfTheCamera() {
		FloatBuffer aDepth = renderFrom(-220, 1, 2);
		// Row HEIGHT / 2, column WIDTH / 2 is the centre pixel of the frame.
		float aCentre = aDepth.get((HEIGHT / 2) * WIDTH + WIDTH / 2);
		assertTrue("centre depth " + aCentre, aCentre < 1.0f);
	}

	@Test
	public void drawsNothingWhenLookingAway() {
		FloatBuffer aDepth = renderFrom(-220, -1, 2);
		for (int i = 0; i < WIDTH * HEIGHT; i++) {
			// A delta of 0 demands the exact cleared depth, so even a faint chunk fails the test.
			assertEquals("depth at pixel " + i, 1.0f, aDepth.get(i), 0.0f);
		}
	}
}
