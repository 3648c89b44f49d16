package com.js.test.terra.area.quadtree;

import com.js.test.engine.camera.Camera;
import com.js.test.terra.area.chunks.provider.impl.Coord;
import com.js.test.terra.math.Vector3;

import java.util.List;

/**
 * Octree node; inner nodes hold eight children, leaves hold the chunk coordinates.
 */
public class QuadTreeNode {

	public Coord megaChunkCoord; // if qtnode is leaf then be able to find the chunk
	public Coord chunkCoord;
	public QuadTreeNode parent;
	public QuadTreeNode[] children;
	public Vector3 center;
	public float boundingSphereRadius;
	public Vector3[] boundingBox;
	public boolean isLeaf;
	public boolean isVisible = false;
	public boolean isEmpty = false;

	public QuadTreeNode() {
		this.isLeaf = false;
	}

	/**
	 * True only if every leaf below is empty; stops at the first non-empty child. Inner nodes need
	 * children set.
	 */
	public boolean checkEmpty() {
		if (isLeaf) {
			return isEmpty;
		} else {
			for (QuadTreeNode aNode : children) {
				boolean aResult = aNode.checkEmpty();
				if (!aResult) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True if any leaf below is visible; stops at the first visible one.
	 */
	public boolean checkVisibility() {
		if (isLeaf) {
			return isVisible;
		} else {
			for (QuadTreeNode aNode : children) {
				boolean aResult = aNode.checkVisibility();
				if (aResult) {
					return true;
				}
			}
		}
		return false;
	}

	// Collects the visible leaves into theEvaluateThese; returns the given render count unchanged.
	public int recursiveSearch(final int theRenderCount, final Camera theCam, final List<QuadTreeNode> theEvaluateThese) {
		Vector3 cameraPos = new Vector3(theCam.getX(), theCam.getY(), theCam.getZ());
		boolean evaluateChildren = false;

		// With the camera inside the box the sphere test is skipped and the box test decides.
		if (!boundingBoxContainsPoint(cameraPos)) {
			// Point is not in Boundingbox  - likely.
			// Then check bounding sphere for more precision.
			int sphereCheck = theCam.getFrustrum().containsSphere(center, boundingSphereRadius, this.isLeaf);
			// Codes are 0 outside, 1 intersecting, 2 fully inside; on 2 evaluateChildren stays
			// false, so the whole subtree is added without a box test.
			if (sphereCheck == 0) { // Not in sphere - return.
				return theRenderCount;
			} else if (sphereCheck == 1) { // Intersects. - evaluate children.
				evaluateChildren = true;
			}
		} else {
			evaluateChildren = true;
		}

		if (evaluateChildren) {
			// If you could be inside check bounding box ...
			int boxCheck = theCam.getFrustrum().containsBox(boundingBox);
			if (boxCheck == 0) { // Not in box - return.
				return theRenderCount;
			} else if (boxCheck == 1) { // Intersects. - evaluate children.
				evaluateChildren = true;
			} else if (boxCheck == 2) { // Fully in - dont evaluate.
				evaluateChildren = false;
			}
		}

		if ((children == null || children.length == 0) && this.isLeaf) {
			// A leaf without children has nothing to descend into.
			evaluateChildren = false;
		}

		// repeat for all children ...
		if (evaluateChildren) {
			for (QuadTreeNode aNode : children) {
				// Children's return values are dropped; the count is passed through unchanged.
				aNode.recursiveSearch(theRenderCount, theCam, theEvaluateThese);
			}
			return theRenderCount;
		}
		// Add node to visible list.
		render(theEvaluateThese);
		return theRenderCount;
	}

	/**
	 * Adds every leaf below this node to the list; always returns 0.
	 */
	public int render(List<QuadTreeNode> theEvaluateThese) {
		if (!isLeaf) {
			if (children != null) {
				for (QuadTreeNode aNode : children) {
					aNode.render(theEvaluateThese);
				}
			}
		} else {
			theEvaluateThese.add(this);
		}

		return 0;
	}

	/**
	 * Reads corners 0, 1, 2 and 4 of the getBoundingBox layout; the comparisons are strict, so a
	 * point on a face counts as outside.
	 */
	public boolean boundingBoxContainsPoint(Vector3 thePoint) {
		if (!(thePoint.x > boundingBox[0].x && thePoint.x < boundingBox[1].x)) {
			return false;
		}
		if (!(thePoint.y > boundingBox[2].y && thePoint.y < boundingBox[0].y)) {
			return false;
		}
		if (!(thePoint.z > boundingBox[0].z && thePoint.z < boundingBox[4].z)) {
			return false;
		}
		return true;
	}
}
