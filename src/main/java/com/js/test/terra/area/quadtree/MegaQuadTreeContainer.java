/*
 * Keeps a 3×3×3 block of 27 octree roots around the player's mega chunk, in a map keyed by "x|y|z"
 * strings of mega chunk coordinates. The constructor fills the block once. recalcForPlayerPos
 * shifts the block when the player enters another mega chunk: it first drops roots outside the new
 * block, then generates only the missing ones, so roots still in range are reused.
 * getNodesToEvaluate returns the map's live values view, which follows those changes.
 */
package com.js.test.terra.area.quadtree;

import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.chunks.provider.impl.Coord;
import com.js.test.terra.area.quadtree.generator.TestGenerator;
import com.js.test.terra.math.Vector3;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MegaQuadTreeContainer {

	private Map<String, QuadTreeNode> myNodes = new HashMap<String, QuadTreeNode>();
	private ChunkProvider myProvider;
	private Coord myOldPlayerPos;

	public MegaQuadTreeContainer(final float theX, final float theY, final float theZ, final ChunkProvider theProvider) {
		myProvider = theProvider;
		Coord aCenter = theProvider.fromWorldToMegaChunk((int) theX, (int) theY, (int) theZ);
		myOldPlayerPos = aCenter;

		// Keys are mega chunk coordinates; doNodeFor scales them to world coordinates.
		for (int i = aCenter.x - 1; i <= aCenter.x + 1; i++) {
			for (int j = aCenter.y - 1; j <= aCenter.y + 1; j++) {
				for (int k = aCenter.z - 1; k <= aCenter.z + 1; k++) {
					myNodes.put(getHashFor(i, j, k), doNodeFor(i, j, k, theProvider));
				}
			}
		}
	}

	public void checkVisibilityOnNodes() {
		for (QuadTreeNode aNode : myNodes.values()) {
			aNode.checkVisibility();
		}
	}

	public void checkEmptyOnNodes() {
		for (QuadTreeNode aNode : myNodes.values()) {
			aNode.checkEmpty();
		}
	}

	/**
	 * For example, (1,-2,0) gives "1|-2|0", the same string keyInBound rebuilds for its
	 * comparison.
	 */
	private String getHashFor(int x, int y, int z) {
		return new StringBuilder(String.valueOf(x)).append("|").append(y).append("|").append(z).toString();
	}

	private QuadTreeNode doNodeFor(final float theX, final float theY, final float theZ, final ChunkProvider theProvider) {
		Coord aCenter = new Coord((int) theX, (int) theY, (int) theZ);

		// Each axis is scaled by its own mega size, so coordinate (1,0,-2) with sizes of 64 gives
		// center (64,0,-128); the tree's edge length is taken from the X mega size.
		int centerX = aCenter.x * theProvider.getMyMegaSizeX();
		int centerY = aCenter.y * theProvider.getMyMegaSizeY();
		int centerZ = aCenter.z * theProvider.getMyMegaSizeZ();

		return TestGenerator.generateQuadTree(theProvider.getMyMegaSizeX(), theProvider.getMyChunkSize(), new Vector3(centerX, centerY, centerZ), theProvider);
	}

	public void recalcForPlayerPos(final float theX, final float theY, final float theZ) {

		Coord aCenter = myProvider.fromWorldToMegaChunk((int) theX, (int) theY, (int) theZ);
		// Map work happens only when the mega chunk changes, so moving inside one mega chunk costs
		// just this conversion.
		if (myOldPlayerPos.x == aCenter.x && myOldPlayerPos.y == aCenter.y && myOldPlayerPos.z == aCenter.z) {
			// Nothing has changed ...
		} else {
			// Player crossed a quadtree boundary ...
			// Remove the old entrys which are not in boundary
			Iterator<String> keyIterator = myNodes.keySet().iterator();
			while (keyIterator.hasNext()) {
				String aKey = keyIterator.next();
				if (!keyInBound(aCenter.x, aCenter.y, aCenter.z, aKey)) {
					// Iterator.remove allows entries to be dropped during the loop without a
					// ConcurrentModificationException; e.g. moving from (0,0,0) to (1,0,0) drops
					// the nine keys with x = -1.
					keyIterator.remove();
				}
			}
			// Add new entry's
			for (int i = aCenter.x - 1; i <= aCenter.x + 1; i++) {
				for (int j = aCenter.y - 1; j <= aCenter.y + 1; j++) {
					for (int k = aCenter.z - 1; k <= aCenter.z + 1; k++) {
						String aKey = getHashFor(i, j, k);
						if (myNodes.get(aKey) == null) {
							myNodes.put(aKey, doNodeFor(i, j, k, myProvider));
						}
					}
				}
			}
			// This is updated last, so the next call compares against the block just built.
			myOldPlayerPos = aCenter;
		}
	}

	public boolean keyInBound(final int theX, final int theY, final int theZ, final String theKey) {
		for (int i = theX - 1; i <= theX + 1; i++) {
			for (int j = theY - 1; j <= theY + 1; j++) {
				for (int k = theZ - 1; k <= theZ + 1; k++) {
					if (theKey.equals(getHashFor(i, j, k))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public Collection<QuadTreeNode> getNodesToEvaluate() {
		return myNodes.values();
	}
}
