/*
 * Builds a column-major projection-times-view matrix by hand, hands it to Frustrum.createFrustrum,
 * and expects containsBox and containsSphere to return 0 for outside, 1 for crossing a plane and 2
 * for fully inside. perspective and lookAt produce the two matrices in the layout glGetFloatv
 * gives, and multiply joins them. Plane 0 must give distances in world units.
 */
package com.js.test.engine.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.js.test.terra.area.quadtree.generator.TestGenerator;
import com.js.test.terra.math.Vector3;

/**
 * A camera at (10, 5, 0) looking along +x with the demo's projection (gluPerspective(50, 4/3,
 * 0.2, 256)); screen right is +z. At 50 ahead the side planes are at z = +-50 * tan(25) * 4/3,
 * about +-31.09.
 */
public class FrustrumTest {
	private Frustrum myFrustrum;

	@Before
	public void setUp() {
		// Runs before each test, so every test starts from a freshly built frustum.
		myFrustrum = new Frustrum();
		// Projection is on the left, so a point is taken into eye space first. Swapping the
		// factors gives different planes.
		myFrustrum.createFrustrum(multiply(perspective(50, 4f / 3f, 0.2f, 256f), lookAt(10, 5, 0, 11, 5, 0)));
	}

	@Test
	public void containsBox() {
		assertEquals("in front", 2, myFrustrum.containsBox(TestGenerator.getBoundingBox(8, new Vector3(60, 5, 0))));
		assertEquals("behind", 0, myFrustrum.containsBox(TestGenerator.getBoundingBox(8, new Vector3(-40, 5, 0))));
		// The centre lies just inside the right plane at about 31.09, so the box reaches past it.
		assertEquals("across the right plane", 1, myFrustrum.containsBox(TestGenerator.getBoundingBox(8, new Vector3(60, 5, 31))));
	}

	@Test
	public void containsSphere() {
		assertEquals("in front", 2, myFrustrum.containsSphere(new Vector3(60, 5, 0), 5, false));
		assertEquals("behind", 0, myFrustrum.containsSphere(new Vector3(-40, 5, 0), 5, false));
		// The centre is 2.09 inside along z, and the radius 5 reaches across the plane.
		assertEquals("centre inside, touching the right plane", 1, myFrustrum.containsSphere(new Vector3(60, 5, 29), 5, false));
		// The centre is 1.91 past the plane along z, which is less along the tilted normal, so the
		// sphere still reaches inside.
		assertEquals("centre outside, touching the right plane", 1, myFrustrum.containsSphere(new Vector3(60, 5, 33), 5, false));
		// The centre is 8.9 past along z, about 7.6 along the plane normal, more than the radius
		// 5.
		assertEquals("centre outside, beyond its radius", 0, myFrustrum.containsSphere(new Vector3(60, 5, 40), 5, false));
	}

	@Test
	public void planesAreNormalized() {
		// Plane 0 is the near plane, 0.2 in front of the camera; containsSphere needs world units.
		assertEquals(49.8f, myFrustrum.getPlanes()[0].distanceToPlane(new Vector3(60, 5, 0)), 1e-3f);
	}

	/** Column-major, as glGetFloatv returns it. */
	static float[] perspective(double theFovY, float theAspect, float theNear, float theFar) {
		// f is the cotangent of half the vertical field of view: 1 / tan(25) is about 2.14 for 50
		// degrees.
		float f = (float) (1 / Math.tan(Math.toRadians(theFovY) / 2));
		float[] m = new float[16];
		// Dividing by the aspect widens the horizontal extent to tan(25) * 4/3 at distance 1.
		m[0] = f / theAspect;
		m[5] = f;
		// Maps eye depth -near to -1 and -far to +1. m[11] = -1 makes w equal minus eye z for the
		// perspective divide.
		m[10] = (theFar + theNear) / (theNear - theFar);
		m[11] = -1;
		m[14] = 2 * theFar * theNear / (theNear - theFar);
		return m;
	}

	/** gluLookAt with up (0, 1, 0), column-major. */
	static float[] lookAt(float ex, float ey, float ez, float cx, float cy, float cz) {
		float[] f = normalize(cx - ex, cy - ey, cz - ez);
		// With up (0, 1, 0) the cross product reduces to (-f.z, 0, f.x). Looking along +x gives s
		// = (0, 0, 1), so screen right is +z. A vertical view direction gives length zero here.
		float[] s = normalize(-f[2], 0, f[0]); // f x (0,1,0)
		// u = s x f is the corrected up vector, (0, 1, 0) for the test camera.
		float[] u = { s[1] * f[2] - s[2] * f[1], s[2] * f[0] - s[0] * f[2], s[0] * f[1] - s[1] * f[0] };
		// s, u and -f form the rows of the rotation, stored down the columns. The last column
		// moves the eye to the origin: for eye (10, 5, 0) it is (0, -5, 10).
		return new float[] { s[0], u[0], -f[0], 0, s[1], u[1], -f[1], 0, s[2], u[2], -f[2], 0,
				-(s[0] * ex + s[1] * ey + s[2] * ez), -(u[0] * ex + u[1] * ey + u[2] * ez), f[0] * ex + f[1] * ey + f[2] * ez, 1 };
	}

	static float[] multiply(float[] a, float[] b) {
		float[] r = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				for (int k = 0; k < 4; k++) {
					// Entry (row, col) sits at col * 4 + row, so this sums row of a times column
					// of b.
					r[col * 4 + row] += a[k * 4 + row] * b[col * 4 + k];
				}
			}
		}
		return r;
	}

	private static float[] normalize(float x, float y, float z) {
		// A zero vector gives a zero length and NaN entries.
		float aLength = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] { x / aLength, y / aLength, z / aLength };
	}
}
