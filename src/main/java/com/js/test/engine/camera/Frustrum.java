/*
 * Builds six planes from a 16-element matrix and tests spheres and boxes against them, returning 0
 * for outside, 1 for crossing and 2 for inside. createFrustrum must run before any test, toString
 * or getPlanes, because until then the plane array is null. Each call replaces all six planes.
 */
package com.js.test.engine.camera;

import com.js.test.terra.math.Vector3;

public class Frustrum {
	private Plane[] myPlanes;

	public Frustrum()
	{

	}

	public void createFrustrum(float[] incomingMatrix)
	{
		// Reading the array as a column-major 4x4 matrix, indices 3, 7, 11 and 15 form row 4, and
		// each plane is row 4 plus or minus row 1, 2 or 3.
		myPlanes = new Plane[6];
		myPlanes[0] = new Plane();
		myPlanes[0].a = incomingMatrix[3] + incomingMatrix[2];
		myPlanes[0].b = incomingMatrix[7] + incomingMatrix[6];
		myPlanes[0].c = incomingMatrix[11] + incomingMatrix[10];
		myPlanes[0].d = incomingMatrix[15] + incomingMatrix[14];

		myPlanes[1] = new Plane();
		myPlanes[1].a = incomingMatrix[3] - incomingMatrix[2];
		myPlanes[1].b = incomingMatrix[7] - incomingMatrix[6];
		myPlanes[1].c = incomingMatrix[11] - incomingMatrix[10];
		myPlanes[1].d = incomingMatrix[15] - incomingMatrix[14];

		myPlanes[2] = new Plane();
		myPlanes[2].a = incomingMatrix[3] + incomingMatrix[0];
		myPlanes[2].b = incomingMatrix[7] + incomingMatrix[4];
		myPlanes[2].c = incomingMatrix[11] + incomingMatrix[8];
		myPlanes[2].d = incomingMatrix[15] + incomingMatrix[12];

		myPlanes[3] = new Plane();
		myPlanes[3].a = incomingMatrix[3] - incomingMatrix[0];
		myPlanes[3].b = incomingMatrix[7] - incomingMatrix[4];
		myPlanes[3].c = incomingMatrix[11] - incomingMatrix[8];
		myPlanes[3].d = incomingMatrix[15] - incomingMatrix[12];

		myPlanes[4] = new Plane();
		myPlanes[4].a = incomingMatrix[3] - incomingMatrix[1];
		myPlanes[4].b = incomingMatrix[7] - incomingMatrix[5];
		myPlanes[4].c = incomingMatrix[11] - incomingMatrix[9];
		myPlanes[4].d = incomingMatrix[15] - incomingMatrix[13];


		myPlanes[5] = new Plane();
		myPlanes[5].a = incomingMatrix[3] + incomingMatrix[1];
		myPlanes[5].b = incomingMatrix[7] + incomingMatrix[5];
		myPlanes[5].c = incomingMatrix[11] + incomingMatrix[9];
		myPlanes[5].d = incomingMatrix[15] + incomingMatrix[13];
		
		// containsSphere compares distanceToPlane directly with the radius, so the planes are
		// normalized here first.
		for(Plane aPlane : myPlanes){
			aPlane.normalizePlane();
		}
	}

	// returns 0 = outside, 1 = intersecting, 2 = inside
	public int containsSphere(Vector3 center, float radius, boolean isLeaf)
	{
		// createFrustrum must run first or myPlanes is null. Every plane is checked, so a sphere
		// that touches one plane but lies behind a later one gives 0.
		int aResult = 2;
		for(Plane aPlane : myPlanes){
			float fDistance = aPlane.distanceToPlane(center);
			// Example: with radius 2, a distance of -3 on any plane returns 0 at once. A distance
			// of 1 on some plane, with no plane at -2 or below, gives 1.
			if(fDistance <= -radius){
				return 0;
			}
			if(fDistance < radius){
				aResult = 1;
			}
		}
		return aResult;
	}
	/**
	 * Like containsSphere, this needs createFrustrum first. For each plane, sideOfPlane is summed
	 * over the eight corners. A sum of -8 returns 0 at once, a sum of 8 counts that plane as fully
	 * inside, and any other sum leaves the box crossing that plane.
	 */
	public int containsBox(Vector3[] box){
		int totalAllInside=0;
		for(Plane aPlane:myPlanes){
			int vecTest=0;
			for(Vector3 aVector:box){
				vecTest+=aPlane.sideOfPlane(aVector);
			}
			if(vecTest==-8){
				return 0;
			}
			if(vecTest==8){
				totalAllInside++;
			}

		}
		// The result is 2 only when all six planes summed to 8. For example, five planes at 8 and
		// one at 6 gives 1.
		if(totalAllInside==6){
			return 2;
		}else{

			return 1;
		}
	}
	/**
	 * Returns the internal array itself, so changes made by the caller alter this frustum.
	 */
	public Plane[] getPlanes(){
		return myPlanes;
	}
	public String toString(){
		String printMe="";
		for(Plane aPlane:myPlanes){
			printMe+=aPlane.toString();
		}

		return "{"+printMe+"}";
	}
}
