/*
 * Expects span010 to rise linearly from 0 at the range edges to 1 at the middle and to be 0
 * outside, and expects span101 to mirror it.
 */
package com.js.test.terra.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GradientTest {

	@Test
	public void middleRampsPeakAndDipAtTheMiddle() {
		// Range 10..20: the middle is 15, the edges 10 and 20.
		assertEquals(0.0, Gradient.span010(10, 10, 20), 1e-9);
		// 13 is 3 of the 5 steps from 10 to the middle, so 0.6, and span101 gives 1 - 0.6 = 0.4.
		assertEquals(0.6, Gradient.span010(13, 10, 20), 1e-9);
		assertEquals(1.0, Gradient.span010(15, 10, 20), 1e-9);
		// 21 lies outside the range: 0 here, and 1 from span101.
		assertEquals(0.0, Gradient.span010(21, 10, 20), 1e-9);

		assertEquals(1.0, Gradient.span101(10, 10, 20), 1e-9);
		assertEquals(0.4, Gradient.span101(13, 10, 20), 1e-9);
		assertEquals(0.0, Gradient.span101(15, 10, 20), 1e-9);
		assertEquals(1.0, Gradient.span101(21, 10, 20), 1e-9);
	}
}
