/*
 * Expects cube mesh 0 to have 72 vertex floats and 36 indices, with two triangles per face in face
 * order. Each vertex must sit on its face at +-0.5, and each triangle must be wound so its normal
 * points outward. Also expects the offset helpers to add a constant to every index and to each
 * vertex's x, y and z.
 */
package com.js.test.terra.area.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectDataTest {
	/** Outward axis and sign of each face, in the order BigChunkDataGrid reads them. */
	private static final int[] FACE_AXIS = { 2, 0, 2, 0, 1, 1 };
	/**
	 * Together with FACE_AXIS the faces run +z, +x, -z, -x, +y, -y.
	 */
	private static final float[] FACE_SIGN = { 1, 1, -1, -1, 1, -1 };

	@Test
	public void cubeTrianglesLieOnTheirFaceInOrderAndFaceOutward() {
		float[] v = ObjectData.myObjectVertexData[0];
		int[] anIndices = ObjectData.myIndicesVboData[0];
		assertEquals(72, v.length);
		assertEquals(36, anIndices.length);
		for (int aTriangle = 0; aTriangle < 12; aTriangle++) {
			// Triangles 0 and 1 belong to face 0, triangles 2 and 3 to face 1, and so on.
			int aFace = aTriangle / 2;
			float[][] p = new float[3][];
			for (int c = 0; c < 3; c++) {
				int anIndex = anIndices[aTriangle * 3 + c];
				p[c] = new float[] { v[anIndex * 3], v[anIndex * 3 + 1], v[anIndex * 3 + 2] };
				// A delta of 0: the coordinate must be exactly +-0.5.
				assertEquals("triangle " + aTriangle + " on face " + aFace, FACE_SIGN[aFace] * 0.5f, p[c][FACE_AXIS[aFace]], 0);
			}
			// The edge cross product points outward only if the triangle is counter-clockwise seen
			// from outside.
			float[] n = normal(p[0], p[1], p[2]);
			float aDot = 0;
			for (int anAxis = 0; anAxis < 3; anAxis++) {
				// The sum of the three corners is three times the centroid, so a positive dot
				// means the normal points away from the cube centre. On face +z, for example, the
				// centroid z is 0.5 and the normal z is positive.
				aDot += n[anAxis] * (p[0][anAxis] + p[1][anAxis] + p[2][anAxis]); // away from the centre (0,0,0)
			}
			assertTrue("triangle " + aTriangle + " faces outward", aDot > 0);
		}
	}

	@Test
	public void offsetsAreAdded() {
		int[] anIndices = ObjectData.getIndexesWithOffset(24);
		float[] aVertices = ObjectData.getVertexesWithOffset(1, 2, 3);
		float[] anOffset = { 1, 2, 3 };
		for (int i = 0; i < anIndices.length; i++) {
			assertEquals(ObjectData.myIndicesVboData[0][i] + 24, anIndices[i]);
		}
		for (int i = 0; i < aVertices.length; i++) {
			// i % 3 picks the x, y or z part of the offset for each float.
			assertEquals(ObjectData.myObjectVertexData[0][i] + anOffset[i % 3], aVertices[i], 0);
		}
	}

	static float[] normal(float[] a, float[] b, float[] c) {
		float[] u = { b[0] - a[0], b[1] - a[1], b[2] - a[2] };
		float[] w = { c[0] - a[0], c[1] - a[1], c[2] - a[2] };
		// Cross product u x w.
		return new float[] { u[1] * w[2] - u[2] * w[1], u[2] * w[0] - u[0] * w[2], u[0] * w[1] - u[1] * w[0] };
	}
}
