/*
 * Builds one shared GL test fixture per JVM and hands it out through static fields. setUp makes an
 * offscreen GL2 context current, sets the same GL state and projection as the game, then builds a
 * world and blocks until the centre chunks are generated. Later calls only make the context
 * current again on the calling thread, so tests must call setUp before touching gl, grid or
 * container.
 */
package com.js.test;

import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.chunks.generators.DemoGenerator;
import com.js.test.terra.area.chunks.provider.MegaChunk;
import com.js.test.terra.area.chunks.provider.impl.ContiniousChunkProvider;
import com.js.test.terra.area.quadtree.MegaQuadTreeContainer;

import javax.media.opengl.GL2;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLOffscreenAutoDrawable;
import javax.media.opengl.GLProfile;
import javax.media.opengl.glu.gl2.GLUgl2;

/**
 * GL test fixture, made once per JVM: an offscreen GL2 context current on the test thread, the
 * textures as Game.init loads them and a world built as Game.createNewGame builds it.
 */
public final class DemoWorld {
	public static final int WIDTH = 160, HEIGHT = 120;

	public static GL2 gl;
	public static final GLUgl2 glu = new GLUgl2();
	public static ContiniousChunkProvider provider;
	public static BigChunkDataGrid grid;
	public static MegaQuadTreeContainer container;

	private static GLOffscreenAutoDrawable drawable;

	private DemoWorld() {
	}

	/**
	 * Synchronized so that concurrent callers cannot both see a null drawable and each build a
	 * fixture.
	 */
	public static synchronized void setUp() throws InterruptedException {
		if (drawable == null) {
			GLProfile aProfile = GLProfile.get(GLProfile.GL2);
			GLCapabilities aCaps = new GLCapabilities(aProfile);
			aCaps.setOnscreen(false);
			aCaps.setDepthBits(24);
			// Single buffered, so reads see the framebuffer just drawn.
			aCaps.setDoubleBuffered(false);
			drawable = GLDrawableFactory.getFactory(aProfile).createOffscreenAutoDrawable(null, aCaps, null, WIDTH, HEIGHT, null);
			drawable.display();
			drawable.getContext().makeCurrent();
			gl = drawable.getGL().getGL2();
			initGlAndProjection();
			buildWorld();
		} else if (GLContext.getCurrent() != drawable.getContext()) {
			drawable.getContext().makeCurrent();
		}
	}

	/** GL state of Game.init, then the projection of Game.reshape. */
	private static void initGlAndProjection() {
		gl.glShadeModel(GL2.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClearDepth(1.0f);
		gl.glEnable(GL2.GL_DEPTH_TEST);
		gl.glDepthFunc(GL2.GL_LEQUAL);
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
		TextureHandler.getInstance().setupTextureDefaultValues(gl);
		TextureHandler.getInstance().readTerrainTexturesFromProperties(gl, glu);
		TextureHandler.getInstance().readItemTexturesFromProperties(gl, glu);

		gl.glViewport(0, 0, WIDTH, HEIGHT);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		glu.gluPerspective(50.0f, (float) WIDTH / (float) HEIGHT, 0.2f, 256.0f);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** Game.createNewGame without the camera, overlay, player and music steps, with a timeout. */
	private static void buildWorld() throws InterruptedException {
		provider = new ContiniousChunkProvider(256, 256, 256, 16, new DemoGenerator(256), 1, "default");
		// One clock value serves as both seed and map name, so each run builds a different world.
		long aSeedAndName = System.currentTimeMillis();
		provider.setMyMapName(Long.toString(aSeedAndName));
		provider.setMySeed(aSeedAndName);
		grid = new BigChunkDataGrid(gl, glu, provider);
		provider.addMetaDataRemovedListener(grid);
		container = new MegaQuadTreeContainer(0f, 0f, 0f, provider);

		MegaChunk aCenter = provider.getMegaChunkAt(0, 0, 0);
		// 90000 ms is a 90 second limit; the loop polls every 50 ms until then.
		long aDeadline = System.currentTimeMillis() + 90000;
		int anInited;
		do {
			anInited = 0;
			int aCount = 0;
			// Counts chunks across the full width and depth but only from row height / 2 - 1
			// upward; with a height of 16 that is rows 7 to 15, 9 rows. The world is ready when
			// every counted chunk is initialized by the background generator.
			for (int i = 0; i < aCenter.myChunkListWidth; i++)
				for (int j = aCenter.myChunkListHeight / 2 - 1; j < aCenter.myChunkListHeight; j++)
					for (int k = 0; k < aCenter.myChunkListDepth; k++, aCount++)
						if (aCenter.getChunkAt(i, j, k).isInitialized)
							anInited++;
			if (anInited == aCount)
				return;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < aDeadline);
		// Reports how many counted chunks were ready at the last poll.
		throw new IllegalStateException("centre chunks not generated in 90 s: " + anInited + " ready");
	}
}
