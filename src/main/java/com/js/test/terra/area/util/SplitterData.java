package com.js.test.terra.area.util;

/**
 * Pipe meshes for the splitter object types, one per neighbour mask 0 to 63 (bit 0 x-1, bit 1 x+1,
 * bit 2 y+1, bit 3 y-1, bit 4 z-1, bit 5 z+1). Each mesh is a core cube of half-size CORE plus,
 * for every set bit, an arm of the core's cross-section reaching the cell face at +-0.5. The faces
 * where an arm meets the core are left out. A mesh has 6 + 4 * (set bits) faces of 4 vertices, so
 * mask 63 is the largest. Vertices are 3 floats, texture coordinates 2 floats per vertex, and the
 * indices count from 0 within one mesh.
 */
public class SplitterData {
	/**
	 * Half the width of the core and of every arm.
	 */
	private static final float CORE = 0.2f;

	/**
	 * Cube face, in ObjectData's face order +z, +x, -z, -x, +y, -y, that points toward each mask
	 * bit's neighbour.
	 */
	private static final int[] BIT_TO_FACE = { 3, 1, 4, 5, 2, 0 };

	/**
	 * Axis (0 x, 1 y, 2 z) and sign of each face's outward normal.
	 */
	private static final int[] FACE_AXIS = { 2, 0, 2, 0, 1, 1 };
	private static final int[] FACE_SIGN = { 1, 1, -1, -1, 1, -1 };

	/**
	 * The face on the other side of the cube from each face.
	 */
	private static final int[] OPPOSITE_FACE = { 2, 3, 0, 1, 5, 4 };

	private static SplitterData myInstance;

	/**
	 * Indexed by neighbour mask; 3 floats per vertex around the cell centre.
	 */
	public float[][] splitterVertices;

	/**
	 * Indexed by neighbour mask; triangles counter-clockwise from outside.
	 */
	public int[][] splitterIndices;

	/**
	 * Indexed by neighbour mask; 2 floats per vertex. Every face shows the part of the block
	 * texture it would cover on the full cube's face.
	 */
	public float[][] splitterTextureCoords;

	private SplitterData() {
		splitterVertices = new float[64][];
		splitterIndices = new int[64][];
		splitterTextureCoords = new float[64][];

		for (int aMask = 0; aMask < 64; aMask++) {
			int aFaceCount = 6 + 4 * Integer.bitCount(aMask);
			splitterVertices[aMask] = new float[aFaceCount * 12];
			splitterIndices[aMask] = new int[aFaceCount * 6];
			splitterTextureCoords[aMask] = new float[aFaceCount * 8];

			// The core keeps only the faces that have no arm in front of them.
			int aCoreSkip = 0;
			for (int aBit = 0; aBit < 6; aBit++) {
				if ((aMask & (1 << aBit)) != 0) {
					aCoreSkip |= 1 << BIT_TO_FACE[aBit];
				}
			}

			float[] aCoreMin = { -CORE, -CORE, -CORE };
			float[] aCoreMax = { CORE, CORE, CORE };
			int aFacesWritten = addBox(aMask, 0, aCoreMin, aCoreMax, aCoreSkip);

			for (int aBit = 0; aBit < 6; aBit++) {
				if ((aMask & (1 << aBit)) != 0) {
					int aFace = BIT_TO_FACE[aBit];
					int anAxis = FACE_AXIS[aFace];
					float[] anArmMin = aCoreMin.clone();
					float[] anArmMax = aCoreMax.clone();

					if (FACE_SIGN[aFace] > 0) {
						anArmMin[anAxis] = CORE;
						anArmMax[anAxis] = 0.5f;
					}
					else {
						anArmMin[anAxis] = -0.5f;
						anArmMax[anAxis] = -CORE;
					}

					// The arm leaves out its face against the core.
					aFacesWritten = addBox(aMask, aFacesWritten, anArmMin, anArmMax, 1 << OPPOSITE_FACE[aFace]);
				}
			}
		}
	}

	public static SplitterData getInstance() {
		if (myInstance == null) {
			myInstance = new SplitterData();
		}

		return myInstance;
	}

	/**
	 * Writes the faces of the box theMin to theMax that are not in theSkipFaces (one bit per face)
	 * into mask theMask's arrays, starting at face slot theFirstFace, and returns the next free
	 * slot. The box is ObjectData's unit cube scaled and moved, so it keeps the cube's corner order
	 * and winding.
	 */
	private int addBox(int theMask, int theFirstFace, float[] theMin, float[] theMax, int theSkipFaces) {
		float[] aCube = ObjectData.myObjectVertexData[0];
		float[] aVertices = splitterVertices[theMask];
		float[] aTexCoords = splitterTextureCoords[theMask];
		int[] anIndices = splitterIndices[theMask];
		int aSlot = theFirstFace;

		for (int aFace = 0; aFace < 6; aFace++) {
			if ((theSkipFaces & (1 << aFace)) != 0) {
				continue;
			}

			// Texture u runs from the cube face's corner 0 toward corner 1 and v toward corner 3,
			// each one unit long, so u and v are projections onto those edges.
			int aCubeFace = aFace * 12;
			for (int aCorner = 0; aCorner < 4; aCorner++) {
				float u = 0f;
				float v = 0f;

				for (int anAxis = 0; anAxis < 3; anAxis++) {
					float aUnit = aCube[aCubeFace + aCorner * 3 + anAxis];
					float aPosition = theMin[anAxis] + (aUnit + 0.5f) * (theMax[anAxis] - theMin[anAxis]);
					float aFromCorner0 = aPosition - aCube[aCubeFace + anAxis];

					aVertices[aSlot * 12 + aCorner * 3 + anAxis] = aPosition;
					u += aFromCorner0 * (aCube[aCubeFace + 3 + anAxis] - aCube[aCubeFace + anAxis]);
					v += aFromCorner0 * (aCube[aCubeFace + 9 + anAxis] - aCube[aCubeFace + anAxis]);
				}

				aTexCoords[aSlot * 8 + aCorner * 2] = u;
				aTexCoords[aSlot * 8 + aCorner * 2 + 1] = v;
			}

			for (int i = 0; i < 6; i++) {
				anIndices[aSlot * 6 + i] = ObjectData.myIndicesVboData[0][i] + aSlot * 4;
			}

			aSlot++;
		}

		return aSlot;
	}
}
