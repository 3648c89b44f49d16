package com.js.test.terra.area.chunks.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.js.test.terra.area.chunks.generators.AstroidGenerator;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.MegaChunk;

/**
 * Voxel addressing and storage of the provider, on mega chunks of 64 with chunks of 16. The
 * generator queues no work, so every chunk stays empty until a test fills it.
 */
public class ContiniousChunkProviderTest {

	private final ContiniousChunkProvider myProvider = new ContiniousChunkProvider(64, 64, 64, 16, new AstroidGenerator(), 1, "unsaved");

	@Test
	public void worldCoordinatesMapToTheMegaChunkThatHoldsThem() {
		// Mega chunk 0 spans -32..31, so -33 and -96 (offset -64, an exact multiple) lie in -1.
		assertEquals(0, myProvider.fromWorldToMegaChunk(-32, 31, 0).x);
		assertEquals(-1, myProvider.fromWorldToMegaChunk(-33, 0, 0).x);
		Coord aCoord = myProvider.fromWorldToMegaChunk(-96, -96, -96);
		assertEquals(-1, aCoord.x);
		assertEquals(-1, aCoord.y);
		assertEquals(-1, aCoord.z);
		assertEquals(-2, myProvider.fromWorldToMegaChunk(-97, 0, 0).x);
		assertEquals(0, myProvider.fromWorldToMegaChunkCoords(-96, 0, 0).x);

		myProvider.setValueAt(-96, 0, 0, 5);
		assertEquals(5, myProvider.getMegaChunkAt(-1, 0, 0).getChunkAt(0, 2, 2).myBlocks[0]);
	}

	@Test
	public void addedLightKeepsTheOtherComponents() {
		myProvider.setValueAt(1, 1, 1, 5);
		myProvider.getChunkAt(1, 1, 1).isInitialized = true;
		myProvider.setLightAt(1, 1, 1, 2, 2);
		myProvider.addLightAt(1, 1, 1, 0x013);

		assertEquals(3, myProvider.getLightAt(1, 1, 1, 0));
		assertEquals(1, myProvider.getLightAt(1, 1, 1, 1));
		assertEquals(2, myProvider.getLightAt(1, 1, 1, 2));
		assertEquals(5, myProvider.getBlockAt(1, 1, 1));
	}

	@Test
	public void freeToTopScansHigherChunksFromTheirBottomRow() {
		MegaChunk aMegaChunk = myProvider.getMegaChunkAt(0, 0, 0);
		Chunk anAbove = aMegaChunk.getChunkAt(0, 2, 0);
		anAbove.fillWithAir();
		anAbove.isInitialized = true;
		// Solid rock in row 2 of the chunk two above an empty one.
		anAbove.myBlocks[3 + 2 * 16 + 4 * 256] = 5;

		assertFalse(aMegaChunk.getChunkAt(0, 0, 0).getFreeToTop(3, 9, 4));
	}
}
