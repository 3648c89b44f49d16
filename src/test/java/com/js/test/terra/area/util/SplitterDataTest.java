/*
 * Walks all 64 splitter meshes, one per 6-bit mask of directions. For each set bit the mesh must
 * reach exactly 0.5, the cell face. For each clear bit it must reach only as far as the bare core
 * of mask 0, which stays below 0.5. It also expects matching array sizes, in-range indices, and
 * mask 63 to be the largest.
 */
package com.js.test.terra.area.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplitterDataTest {
	/** Axis and sign of each mask bit: x-1, x+1, y+1, y-1, z-1, z+1. */
	private static final int[] BIT_AXIS = { 0, 0, 1, 1, 2, 2 };
	/**
	 * Bit 3, for example, means y - 1, so its reach is measured along -y.
	 */
	private static final float[] BIT_SIGN = { -1, 1, 1, -1, -1, 1 };

	private final SplitterData myData = SplitterData.getInstance();

	@Test
	public void armsReachTheCellFaceExactlyTowardSetBits() {
		for (int aMask = 0; aMask < 64; aMask++) {
			for (int aBit = 0; aBit < 6; aBit++) {
				float aReach = reach(aMask, aBit);
				if ((aMask & (1 << aBit)) != 0) {
					assertEquals("mask " + aMask + " bit " + aBit, 0.5f, aReach, 0);
				} else {
					// Exact equality with the reach of mask 0 in the same direction.
					assertEquals("mask " + aMask + " bit " + aBit + " stays at the core", reach(0, aBit), aReach, 0);
				}
			}
		}
		assertTrue(reach(0, 0) < 0.5f);
	}

	@Test
	public void indicesInRangeAndEntry63IsTheLargest() {
		for (int aMask = 0; aMask < 64; aMask++) {
			int aVertexCount = myData.splitterVertices[aMask].length / 3;
			// Two texture coordinates per vertex.
			assertEquals(aVertexCount * 2, myData.splitterTextureCoords[aMask].length);
			// Indices come in whole triangles.
			assertEquals(0, myData.splitterIndices[aMask].length % 3);
			for (int anIndex : myData.splitterIndices[aMask]) {
				assertTrue("mask " + aMask, anIndex >= 0 && anIndex < aVertexCount);
			}
			assertTrue(myData.splitterVertices[aMask].length <= myData.splitterVertices[63].length);
			assertTrue(myData.splitterIndices[aMask].length <= myData.splitterIndices[63].length);
		}
	}

	/** How far the mesh of theMask extends in the direction of theBit. */
	private float reach(int theMask, int theBit) {
		float[] aVertices = myData.splitterVertices[theMask];
		// Starts at negative infinity so the first vertex sets the value. A mesh with no vertices
		// would return it unchanged.
		float aReach = Float.NEGATIVE_INFINITY;
		// Starting at the axis and stepping by 3 visits that coordinate of every vertex.
		for (int i = BIT_AXIS[theBit]; i < aVertices.length; i += 3) {
			// The sign turns the negative directions into a maximum too: a vertex at x -0.5 gives
			// 0.5 for bit 0.
			aReach = Math.max(aReach, BIT_SIGN[theBit] * aVertices[i]);
		}
		return aReach;
	}
}
