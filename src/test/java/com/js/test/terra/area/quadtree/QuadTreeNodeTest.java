/*
 * Expects boundingBoxContainsPoint on a box of size 8 around (16, 16, 16) to accept points up to 7
 * from the centre on each axis and to reject points 9 away on any one axis.
 */
package com.js.test.terra.area.quadtree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.js.test.terra.area.quadtree.generator.TestGenerator;
import com.js.test.terra.math.Vector3;

public class QuadTreeNodeTest {

	@Test
	public void boundingBoxHoldsPointsBetweenItsFaces() {
		QuadTreeNode aNode = new QuadTreeNode();
		aNode.boundingBox = TestGenerator.getBoundingBox(8, new Vector3(16, 16, 16));

		assertTrue(aNode.boundingBoxContainsPoint(new Vector3(16, 16, 16)));
		assertTrue(aNode.boundingBoxContainsPoint(new Vector3(9, 23, 10)));
		// y 25 and y 7 lie 9 above and below the centre, and x 25 does the same on x.
		assertFalse(aNode.boundingBoxContainsPoint(new Vector3(16, 25, 16)));
		assertFalse(aNode.boundingBoxContainsPoint(new Vector3(16, 7, 16)));
		assertFalse(aNode.boundingBoxContainsPoint(new Vector3(25, 16, 16)));
	}
}
