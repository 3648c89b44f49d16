package com.js.test.terra.area.chunks.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.js.test.terra.area.chunks.generators.AstroidGenerator;
import com.js.test.terra.area.chunks.generators.DemoGenerator;
import com.js.test.terra.area.chunks.generators.LightHolder;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.MegaChunk;

/**
 * Builds the demo world the way Game.createNewGame does, without GL, and checks that the asteroid
 * is where the demo camera looks for it. Reads data/blocks.properties from the working directory.
 */
public class WorldBuildingTest {

	@Test(timeout = 180000)
	public void demoWorldHasRockAtOriginAndAirFarOut() throws Exception {
		ContiniousChunkProvider aProvider = new ContiniousChunkProvider(256, 256, 256, 16, new DemoGenerator(256), 1, "default");
		long aSeedAndName = System.currentTimeMillis();
		aProvider.setMyMapName(Long.toString(aSeedAndName));
		aProvider.setMySeed(aSeedAndName);

		MegaChunk aCenter = aProvider.getMegaChunkAt(0, 0, 0);
		List<Chunk> someChunks = new ArrayList<Chunk>();
		for (int i = 0; i < aCenter.myChunkListWidth; i++) {
			for (int j = aCenter.myChunkListHeight / 2 - 1; j < aCenter.myChunkListHeight; j++) {
				for (int k = 0; k < aCenter.myChunkListDepth; k++) {
					someChunks.add(aCenter.getChunkAt(i, j, k));
				}
			}
		}
		// The air sample must lie in one of the chunks createNewGame waits for.
		assertTrue(someChunks.contains(aProvider.getChunkAt(120, 120, 120)));
		someChunks.add(aProvider.getChunkAt(0, 0, 0));

		long aStart = System.currentTimeMillis();
		while (!allInitialized(someChunks)) {
			assertTrue("chunks not generated within 120 s", System.currentTimeMillis() - aStart < 120000);
			Thread.sleep(50);
		}
		System.out.println("WorldBuildingTest: " + someChunks.size() + " chunks in " + (System.currentTimeMillis() - aStart) + " ms");

		assertEquals("asteroid rock at the origin", 5, aProvider.getBlockAt(0, 0, 0));
		// Mega chunk 0 spans world -128..127, so the asteroid also fills the negative side.
		assertEquals("asteroid rock at x -50", 5, aProvider.getBlockAt(-50, -10, 0));
		assertEquals("air outside the asteroid", 0, aProvider.getBlockAt(120, 120, 120));
	}

	@Test
	public void asteroidGeneratorFillsEveryCellOfANarrowVolume() {
		// Width 2, height 4, depth 4: the z stride is 8 cells. Too low for a torch column.
		int[] someCells = new int[32];
		new AstroidGenerator().generate(2, 4, 4, someCells, new ArrayList<LightHolder>());
		for (int i = 0; i < someCells.length; i++) {
			assertTrue("cell " + i + " not written", someCells[i] != 0);
		}
	}

	private static boolean allInitialized(List<Chunk> theChunks) {
		for (Chunk aChunk : theChunks) {
			if (!aChunk.isInitialized) {
				return false;
			}
		}
		return true;
	}
}
