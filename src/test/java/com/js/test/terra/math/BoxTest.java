/*
 * Expects isInside to treat Box(10, 20, 30, 40) as half-open: x 10 and y 20 are inside, x 40 and y
 * 60 are outside.
 */
package com.js.test.terra.math;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoxTest {

	@Test
	public void leftAndTopEdgesAreInsideRightAndBottomAreNot() {
		Box aBox = new Box(10, 20, 30, 40); // pixels x 10..39, y 20..59
		assertTrue(aBox.isInside(10, 20));
		assertTrue(aBox.isInside(39, 59));
		assertFalse(aBox.isInside(9, 30));
		assertFalse(aBox.isInside(20, 19));
		assertFalse(aBox.isInside(40, 30));
		assertFalse(aBox.isInside(20, 60));
	}
}
