package com.js.test.engine.camera;

import com.js.test.terra.math.Vector3;

/**
 * Plane a*x + b*y + c*z + d = 0 whose normal (a, b, c) points to the side that counts as in
 * front.
 */
public class Plane {
	public float a, b, c, d;

	public Plane()
	{

	}

	/**
	 * Scales all four values so the normal has length 1; distances are then in world units.
	 */
	public void normalizePlane()
	{
		float aLength = (float) Math.sqrt(a * a + b * b + c * c);
		a /= aLength;
		b /= aLength;
		c /= aLength;
		d /= aLength;
	}

	/**
	 * Signed distance: positive in front of the plane, negative behind it.
	 */
	public float distanceToPlane(Vector3 thePoint)
	{
		return (float) (a * thePoint.x + b * thePoint.y + c * thePoint.z + d);
	}

	/**
	 * 1 for a point in front of or on the plane, -1 for a point behind it.
	 */
	public int sideOfPlane(Vector3 thePoint)
	{
		if (distanceToPlane(thePoint) >= 0)
		{
			return 1;
		}
		return -1;
	}
}
