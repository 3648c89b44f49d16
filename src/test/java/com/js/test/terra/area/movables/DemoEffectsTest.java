package com.js.test.terra.area.movables;

import static com.js.test.DemoWorld.gl;
import static com.js.test.DemoWorld.glu;
import static com.js.test.DemoWorld.grid;
import static com.js.test.DemoWorld.provider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.js.test.DemoWorld;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.animatedgenerator.BlockRemovalGenerator;
import com.js.test.terra.math.Vector3;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shots Game.handleDemoEffects fires, flown at the asteroid through MovableHandler and
 * AnimatedGeneratorHandler and ticked as Game.doGameTick does. Each test works on its own side
 * of the asteroid (radius about 100 around the origin), so the order does not matter.
 */
public class DemoEffectsTest {
	private static final float AMOUNT = 0.05f;
	/** Shots per test so far: a rerun in the same JVM aims 12 cells sideways, at untouched rock. */
	private static int megaGuns, lights, growers;

	@BeforeClass
	public static void setUpWorld() throws InterruptedException {
		DemoWorld.setUp();
	}

	/** Queued movables join on the next doTicks, so a zero tick drains them before clearing. */
	@Before
	@After
	public void clearHandlers() {
		MovableHandler.getInstance().doTicks(0f, grid, gl, glu);
		MovableHandler.getInstance().getMyMovables().clear();
		AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().clear();
		grid.rebuildVBOsFromList(gl, glu);
	}

	private static void tick() {
		AnimatedGeneratorHandler.getInstance().doTicks(gl, glu, AMOUNT, grid);
		MovableHandler.getInstance().doTicks(AMOUNT, grid, gl, glu);
		grid.rebuildVBOsFromList(gl, glu);
	}

	/** Fires the movable and ticks until it has hit something; it must not die of age. */
	private static void fly(Movable theShot) {
		MovableHandler.getInstance().addMovable(theShot);
		int aTicks = 0;
		do {
			tick();
		} while (MovableHandler.getInstance().getMyMovables().contains(theShot) && ++aTicks < 400);
		assertFalse("still flying at " + theShot.position, MovableHandler.getInstance().getMyMovables().contains(theShot));
		assertTrue("died of age at " + theShot.position, theShot.currentTicks <= theShot.maxTicks);
	}

	/** First cell above id 2 (what intersectRay stops at) walking from a start along an axis. */
	private static int[] surface(int x, int y, int z, int dx, int dy, int dz) {
		for (int i = 0; i < 128; i++, x += dx, y += dy, z += dz) {
			if (provider.getBlockAt(x, y, z) > 2) {
				return new int[] { x, y, z };
			}
		}
		throw new AssertionError("no rock on this line");
	}

	/** Cells holding the id in the cube of half edge r around c. */
	private static int count(int theId, int[] c, int r) {
		int aCount = 0;
		for (int x = c[0] - r; x <= c[0] + r; x++)
			for (int y = c[1] - r; y <= c[1] + r; y++)
				for (int z = c[2] - r; z <= c[2] + r; z++)
					if (provider.getBlockAt(x, y, z) == theId)
						aCount++;
		return aCount;
	}

	@Test
	public void megaGunTurnsRockIntoRubble() {
		int o = 12 * (megaGuns++ % 5);
		int[] aHit = surface(-128, 4, 3 + o, 1, 0, 0);
		int aRock = count(5, aHit, 8);
		int aRubble = count(6, aHit, 8) + count(9, aHit, 8);
		fly(new MegaGunMovable(new Vector3(-220, 4, 3 + o), new Vector3(50, 0, 0), 0, 6, true, 0));
		int aNewRubble = count(6, aHit, 8) + count(9, aHit, 8) - aRubble;
		assertTrue("rubble placed: " + aNewRubble, aNewRubble > 0);
		assertEquals("rock lost equals rubble placed", aNewRubble, aRock - count(5, aHit, 8));
	}

	@Test
	public void lightShotPlacesALightBlockThatLightsItsNeighbours() {
		int o = 12 * (lights++ % 5);
		int[] aHit = surface(3 + o, 4, 127, 0, 0, -1);
		assertEquals(0, count(17, aHit, 6));
		fly(new LightMovable(new Vector3(3 + o, 4, 220), new Vector3(0, 0, -50), 0, 6, true, 17));
		assertEquals("light blocks", 1, count(17, aHit, 6));
		int[] aLight = null;
		for (int z = aHit[2] - 6; z <= aHit[2] + 6 && aLight == null; z++)
			for (int y = aHit[1] - 6; y <= aHit[1] + 6 && aLight == null; y++)
				for (int x = aHit[0] - 6; x <= aHit[0] + 6 && aLight == null; x++)
					if (provider.getBlockAt(x, y, z) == 17)
						aLight = new int[] { x, y, z };
		// Block 17 shines 15/15/8; an air neighbour gets one less.
		assertEquals(14, grid.getHighestNeighbourLight(aLight[0], aLight[1], aLight[2], 0));
		assertEquals(14, grid.getHighestNeighbourLight(aLight[0], aLight[1], aLight[2], 1));
		assertEquals(7, grid.getHighestNeighbourLight(aLight[0], aLight[1], aLight[2], 2));
	}

	@Test
	public void wormLaysWormBlocks() {
		int[] aHit = surface(127, 0, 0, -1, 0, 0);
		int aBefore = countWorm(aHit);
		fly(new WormMovable(new Vector3(150, 0, 0), new Vector3(-5.0, 0, 0), 0, 26, true, 0, 1, 0));
		// The hit starts a generator whose first step, on the next tick, lays a disc of radius 25
		// one cell further out. Counted only in chunks createNewGame waited for (y >= -16).
		tick();
		int aLaid = countWorm(aHit) - aBefore;
		assertTrue("worm blocks laid: " + aLaid, aLaid > 1000);
	}

	private static int countWorm(int[] theHit) {
		int aCount = 0;
		for (int x = theHit[0] - 3; x <= theHit[0] + 5; x++)
			for (int y = -16; y <= 32; y++)
				for (int z = -32; z <= 32; z++)
					if (provider.getBlockAt(x, y, z) == 12)
						aCount++;
		return aCount;
	}

	@Test
	public void growShotGrowsGrowBlocks() {
		int o = 12 * (growers++ % 5);
		int[] aHit = surface(-5 + o, 8, -128, 0, 0, 1);
		int aWorm = count(12, aHit, 4);
		int aGrow = count(13, aHit, 4);
		fly(new GrowMovable(new Vector3(-5 + o, 8, -220), new Vector3(0, 0, 50), 0, 6, true, 0, 12));
		tick();
		// The first step sets the hit cell and its six neighbours to 13, whatever blockId says.
		assertEquals("grow blocks", 7, count(13, aHit, 4) - aGrow);
		assertEquals("worm blocks", aWorm, count(12, aHit, 4));
	}

	@Test
	public void removalClearsTheBoxReachingDownFromItsTarget() {
		// Deep in the rock at the origin: a 6 cube at (0, 3, 0) spans x and z -3..2, y -2..3.
		int aRockAbove = count(5, new int[] { 0, 7, 0 }, 2);
		assertTrue("rock above the box", aRockAbove > 0);
		AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().add(new BlockRemovalGenerator(6, 6, 6, 0, 3, 0, 0, grid, gl));
		tick();
		for (int x = -3; x <= 2; x++)
			for (int y = -2; y <= 3; y++)
				for (int z = -3; z <= 2; z++)
					assertEquals("cell " + x + "," + y + "," + z, 0, provider.getBlockAt(x, y, z));
		assertEquals("rock above the box", aRockAbove, count(5, new int[] { 0, 7, 0 }, 2));
	}
}
