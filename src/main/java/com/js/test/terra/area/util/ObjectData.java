package com.js.test.terra.area.util;

/**
 * Static mesh tables indexed by a block's object type. Only type 0, the unit cube, exists. A cube
 * has 6 faces in the order +z, +x, -z, -x, +y, -y, each with 4 corners of 3 floats (72 floats),
 * 2 texture floats per corner (48 floats) and 6 indices (36). Corners run bottom-left,
 * bottom-right, top-right, top-left as seen from outside the face, so both triangles of a face are
 * counter-clockwise from outside and survive back-face culling.
 */
public class ObjectData {
	/**
	 * Texture column of each face, in face order, for a layout that uses the whole width.
	 */
	private static final int[] WHOLE_IMAGE = { 0, 0, 0, 0, 0, 0 };

	/**
	 * Multisided textures are a strip of four equal columns: front, side, top, bottom. This puts
	 * the front on the +-x faces (direction 0).
	 */
	private static final int[] FRONT_ON_X = { 1, 0, 1, 0, 2, 3 };

	/**
	 * Same columns with the front on the +-z faces (direction 1).
	 */
	private static final int[] FRONT_ON_Z = { 0, 1, 0, 1, 2, 3 };

	/**
	 * Corners at +-0.5 around the cell centre, one row of 12 floats per face.
	 */
	public static final float[][] myObjectVertexData = { {
		-0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f, // +z
		0.5f, -0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f, 0.5f, // +x
		0.5f, -0.5f, -0.5f, -0.5f, -0.5f, -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f, // -z
		-0.5f, -0.5f, -0.5f, -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, -0.5f, // -x
		-0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f, // +y
		-0.5f, -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f // -y
	} };

	/**
	 * Two triangles per face, corners 0-1-2 and 0-2-3 of that face. The values count from 0 within
	 * one cube; callers add the number of vertices already in their buffer.
	 */
	public static final int[][] myIndicesVboData = { makeCubeIndices() };

	/**
	 * The whole texture on every face.
	 */
	public static final float[][] myObjectTexCoordData = { makeTexCoords(WHOLE_IMAGE, 1f, 0f, 1f) };

	/**
	 * The multisided columns with the front on the +-x faces, the same as direction 0 below.
	 */
	public static final float[][] myObjectTexCoordMultisidedData = { makeTexCoords(FRONT_ON_X, 0.25f, 0f, 1f) };

	/**
	 * Activatable textures hold the off image in the top half and the on image in the bottom
	 * half. Indexed [type][active], active 0 or 1.
	 */
	public static final float[][][] myObjectTexCoordDataActive = { {
		makeTexCoords(WHOLE_IMAGE, 1f, 0.5f, 1f),
		makeTexCoords(WHOLE_IMAGE, 1f, 0f, 0.5f)
	} };

	/**
	 * Indexed [type][direction]: direction 0 puts the front column on the +-x faces, direction 1
	 * on the +-z faces.
	 */
	public static final float[][][] myObjectTexCoordMultisidedDataDirection = { {
		makeTexCoords(FRONT_ON_X, 0.25f, 0f, 1f),
		makeTexCoords(FRONT_ON_Z, 0.25f, 0f, 1f)
	} };

	/**
	 * The multisided columns in two rows, off on top and on below. Indexed [type][direction + 2 *
	 * active].
	 */
	public static final float[][][] myObjectTexCoordMultisidedDataDirectionActive = { {
		makeTexCoords(FRONT_ON_X, 0.25f, 0.5f, 1f),
		makeTexCoords(FRONT_ON_Z, 0.25f, 0.5f, 1f),
		makeTexCoords(FRONT_ON_X, 0.25f, 0f, 0.5f),
		makeTexCoords(FRONT_ON_Z, 0.25f, 0f, 0.5f)
	} };

	/**
	 * The cube's 72 vertex floats moved by (x, y, z).
	 */
	public static float[] getVertexesWithOffset(float x, float y, float z) {
		float[] aCube = myObjectVertexData[0];
		float[] returnArray = new float[aCube.length];

		for (int i = 0; i < aCube.length; i += 3) {
			returnArray[i] = aCube[i] + x;
			returnArray[i + 1] = aCube[i + 1] + y;
			returnArray[i + 2] = aCube[i + 2] + z;
		}

		return returnArray;
	}

	/**
	 * The cube's 36 indices plus theVertexOffset, the number of vertices (not floats) already in
	 * the target buffer, e.g. 24 for each cube written before.
	 */
	public static int[] getIndexesWithOffset(int theVertexOffset) {
		int[] aCube = myIndicesVboData[0];
		int[] returnArray = new int[aCube.length];

		for (int i = 0; i < aCube.length; i++) {
			returnArray[i] = aCube[i] + theVertexOffset;
		}

		return returnArray;
	}

	private static int[] makeCubeIndices() {
		int[] returnArray = new int[36];

		for (int aFace = 0; aFace < 6; aFace++) {
			int aFirst = aFace * 4;
			int i = aFace * 6;

			returnArray[i] = aFirst;
			returnArray[i + 1] = aFirst + 1;
			returnArray[i + 2] = aFirst + 2;
			returnArray[i + 3] = aFirst;
			returnArray[i + 4] = aFirst + 2;
			returnArray[i + 5] = aFirst + 3;
		}

		return returnArray;
	}

	/**
	 * 48 texture floats in the cube's face and corner order. Face f shows column theColumns[f] of
	 * width theColumnWidth, between v theBottom and v theTop; v 1 is the top of the image, since
	 * TextureHandler uploads the rows bottom-up.
	 */
	private static float[] makeTexCoords(int[] theColumns, float theColumnWidth, float theBottom, float theTop) {
		float[] returnArray = new float[48];

		for (int aFace = 0; aFace < 6; aFace++) {
			float aLeft = theColumns[aFace] * theColumnWidth;
			float aRight = aLeft + theColumnWidth;
			int i = aFace * 8;

			// Bottom-left, bottom-right, top-right, top-left, as the corners are stored.
			returnArray[i] = aLeft;
			returnArray[i + 1] = theBottom;
			returnArray[i + 2] = aRight;
			returnArray[i + 3] = theBottom;
			returnArray[i + 4] = aRight;
			returnArray[i + 5] = theTop;
			returnArray[i + 6] = aLeft;
			returnArray[i + 7] = theTop;
		}

		return returnArray;
	}
}
