/*
 * Builds a cube-shaped octree for one mega chunk by recursion. Each node gets a center, eight
 * bounding-box corners and a bounding sphere. Each non-leaf node gets eight children with half the
 * edge length, placed by getCenter. Recursion stops where the edge length equals the chunk size,
 * and those leaves ask the chunk provider for their mega chunk and chunk coordinates.
 */
package com.js.test.terra.area.quadtree.generator;

import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.quadtree.QuadTreeNode;
import com.js.test.terra.math.Vector3;

public class TestGenerator {

	public static QuadTreeNode generateQuadTree(final int theSize, final int theChunkSize, final Vector3 theCenter, final ChunkProvider theChunkProvider) {
		QuadTreeNode aReturnNode = new QuadTreeNode();

		// Example: size 64 gives aHalfSize 32 and aHalfSizeSquared 1024.
		int aHalfSize = theSize / 2;
		int aHalfSizeSquared = aHalfSize * aHalfSize;
		aReturnNode.center = theCenter;
		aReturnNode.boundingBox = getBoundingBox(theSize / 2, theCenter);
		// This is half the cube's space diagonal, sqrt(3)·half, plus a margin of 2; for size 64
		// that is sqrt(3072) ≈ 55.4, giving about 57.4.
		aReturnNode.boundingSphereRadius = (float) Math.sqrt(aHalfSizeSquared + aHalfSizeSquared + aHalfSizeSquared) + 2f;
		// Halving must land exactly on theChunkSize for the recursion to stop, so theSize should
		// be theChunkSize times a power of two; e.g. 64 with chunk size 16 gives levels 64, 32 and
		// 16, and 64 leaves.
		if (theSize != theChunkSize) {
			aReturnNode.children = new QuadTreeNode[8];

			for (int i = 0; i < 8; i++) {
				// A child's center lies a quarter of the parent's edge from the parent center,
				// which equals the child's own half edge.
				Vector3 centerForThisNode = getCenter(i, theCenter, theSize / 4);
				aReturnNode.children[i] = generateQuadTree(theSize / 2, theChunkSize, centerForThisNode, theChunkProvider);
			}

		} else {
			aReturnNode.isLeaf = true;
			// The leaf center is truncated to int before it is converted.
			aReturnNode.megaChunkCoord = theChunkProvider.fromWorldToMegaChunk((int) theCenter.x, (int) theCenter.y, (int) theCenter.z);
			aReturnNode.chunkCoord = theChunkProvider.fromWorldToChunkCoord((int) theCenter.x, (int) theCenter.y, (int) theCenter.z);
		}

		return aReturnNode;
	}

	/* Center of the child octant with the given index. */
	public static Vector3 getCenter(int theIndex, Vector3 theOldCenter, int theOffset) {
		// Indices 0–3 lie on the −z side and 4–7 on the +z side, and each layer is ordered
		// (−x,+y), (+x,+y), (+x,−y), (−x,−y) like getBoundingBox's corners; e.g. center (0,0,0),
		// offset 16, index 6 gives (16,−16,16). An index outside 0–7 returns (0,0,0).
		Vector3 aReturnVector = new Vector3(0, 0, 0);

		if (theIndex == 0) {
			aReturnVector.x = theOldCenter.x - theOffset;
			aReturnVector.y = theOldCenter.y + theOffset;
			aReturnVector.z = theOldCenter.z - theOffset;
		} else if (theIndex == 1) {
			aReturnVector.x = theOldCenter.x + theOffset;
			aReturnVector.y = theOldCenter.y + theOffset;
			aReturnVector.z = theOldCenter.z - theOffset;
		} else if (theIndex == 2) {
			aReturnVector.x = theOldCenter.x + theOffset;
			aReturnVector.y = theOldCenter.y - theOffset;
			aReturnVector.z = theOldCenter.z - theOffset;
		} else if (theIndex == 3) {
			aReturnVector.x = theOldCenter.x - theOffset;
			aReturnVector.y = theOldCenter.y - theOffset;
			aReturnVector.z = theOldCenter.z - theOffset;
		} else if (theIndex == 4) {
			aReturnVector.x = theOldCenter.x - theOffset;
			aReturnVector.y = theOldCenter.y + theOffset;
			aReturnVector.z = theOldCenter.z + theOffset;
		} else if (theIndex == 5) {
			aReturnVector.x = theOldCenter.x + theOffset;
			aReturnVector.y = theOldCenter.y + theOffset;
			aReturnVector.z = theOldCenter.z + theOffset;
		} else if (theIndex == 6) {
			aReturnVector.x = theOldCenter.x + theOffset;
			aReturnVector.y = theOldCenter.y - theOffset;
			aReturnVector.z = theOldCenter.z + theOffset;
		} else if (theIndex == 7) {
			aReturnVector.x = theOldCenter.x - theOffset;
			aReturnVector.y = theOldCenter.y - theOffset;
			aReturnVector.z = theOldCenter.z + theOffset;
		}
		return aReturnVector;
	}

	public static Vector3[] getBoundingBox(int theOffset, Vector3 theCenter) {
		// Corners 0–3 have z = center − offset and corners 4–7 have z = center + offset.
		// QuadTreeNode.boundingBoxContainsPoint reads the x bounds from corners 0 and 1, the y
		// bounds from 2 and 0, and the z bounds from 0 and 4, so this order must be kept.
		Vector3[] aReturnList = new Vector3[8];

		aReturnList[0] = new Vector3(0, 0, 0); // LU ON
		aReturnList[0].x = theCenter.x - theOffset;
		aReturnList[0].y = theCenter.y +theOffset;
		aReturnList[0].z = theCenter.z - theOffset;
		aReturnList[1] = new Vector3(0, 0, 0); // RU ON
		aReturnList[1].x = theCenter.x + theOffset;
		aReturnList[1].y = theCenter.y + theOffset;
		aReturnList[1].z = theCenter.z - theOffset;
		aReturnList[2] = new Vector3(0, 0, 0); // RL ON
		aReturnList[2].x = theCenter.x + theOffset;
		aReturnList[2].y = theCenter.y - theOffset;
		aReturnList[2].z = theCenter.z - theOffset;
		aReturnList[3] = new Vector3(0, 0, 0); // LL ON
		aReturnList[3].x = theCenter.x - theOffset;
		aReturnList[3].y = theCenter.y - theOffset;
		aReturnList[3].z = theCenter.z - theOffset;

		aReturnList[4] = new Vector3(0, 0, 0); // LU BEHIND
		aReturnList[4].x = theCenter.x - theOffset;
		aReturnList[4].y = theCenter.y + theOffset;
		aReturnList[4].z = theCenter.z + theOffset;
		aReturnList[5] = new Vector3(0, 0, 0); // RU BEHIND
		aReturnList[5].x = theCenter.x + theOffset;
		aReturnList[5].y = theCenter.y + theOffset;
		aReturnList[5].z = theCenter.z + theOffset;
		aReturnList[6] = new Vector3(0, 0, 0); // RL BEHIND
		aReturnList[6].x = theCenter.x + theOffset;
		aReturnList[6].y = theCenter.y - theOffset;
		aReturnList[6].z = theCenter.z + theOffset;
		aReturnList[7] = new Vector3(0, 0, 0); // LL BEHIND
		aReturnList[7].x = theCenter.x - theOffset;
		aReturnList[7].y = theCenter.y - theOffset;
		aReturnList[7].z = theCenter.z + theOffset;
		return aReturnList;
	}
}
