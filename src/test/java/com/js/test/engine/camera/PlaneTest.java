/*
 * Expects normalizePlane to scale the coefficients to a unit normal, and expects sideOfPlane to
 * report 1 on or in front of the plane and -1 behind it.
 */
package com.js.test.engine.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.js.test.terra.math.Vector3;

public class PlaneTest {

	@Test
	public void signedDistanceAndSideAfterNormalizing() {
		Plane aPlane = new Plane(); // y = 2, normal +y, scaled by 2
		aPlane.b = 2;
		// The plane is 2y - 4 = 0. After division by 2 the distance is y - 2, so y 5 gives 3 and y
		// 1 gives -1.
		aPlane.d = -4;
		aPlane.normalizePlane();
		assertEquals(3f, aPlane.distanceToPlane(new Vector3(7, 5, -3)), 1e-6f);
		assertEquals(-1f, aPlane.distanceToPlane(new Vector3(7, 1, -3)), 1e-6f);
		assertEquals("on the plane counts as in front", 1, aPlane.sideOfPlane(new Vector3(7, 2, -3)));
		assertEquals(-1, aPlane.sideOfPlane(new Vector3(7, 1.9, -3)));
	}
}
