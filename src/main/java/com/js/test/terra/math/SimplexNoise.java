package com.js.test.terra.math;

import java.util.Random;

/**
 * Three dimensional simplex noise. The lattice is fixed, so the same point always gives the same
 * value; single samples lie in [-1, 1].
 */
public class SimplexNoise {

	private static final double F3 = 1.0 / 3.0;
	private static final double G3 = 1.0 / 6.0;

	/**
	 * The twelve gradients point from the center of a cube to the middles of its edges.
	 */
	private static final int[][] GRADIENTS = { { 1, 1, 0 }, { -1, 1, 0 }, { 1, -1, 0 }, { -1, -1, 0 }, { 1, 0, 1 },
			{ -1, 0, 1 }, { 1, 0, -1 }, { -1, 0, -1 }, { 0, 1, 1 }, { 0, -1, 1 }, { 0, 1, -1 }, { 0, -1, -1 } };

	/**
	 * A shuffled 0..255 written twice, so lookups of a sum of two entries need no wrap.
	 */
	private static final int[] PERMUTATION = createPermutation(new Random(0));

	static int[] createPermutation(Random theRandom) {
		int[] aTable = new int[512];
		for (int i = 0; i < 256; i++) {
			aTable[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int aSwap = theRandom.nextInt(i + 1);
			int aValue = aTable[i];
			aTable[i] = aTable[aSwap];
			aTable[aSwap] = aValue;
		}
		for (int i = 0; i < 256; i++) {
			aTable[i + 256] = aTable[i];
		}
		return aTable;
	}

	/**
	 * Sums octaves of doubling frequency and halving amplitude, divided by the sum of the
	 * amplitudes, so the result stays in [-1, 1]. With 1 octave it is the plain noise.
	 */
	public static double turbulentNoise(float x, float y, float z, int octaves) {
		double aSum = 0;
		double anAmplitudeSum = 0;
		double aFrequency = 1;
		double anAmplitude = 1;
		for (int i = 0; i < octaves; i++) {
			aSum += noise(x * aFrequency, y * aFrequency, z * aFrequency) * anAmplitude;
			anAmplitudeSum += anAmplitude;
			aFrequency *= 2;
			anAmplitude /= 2;
		}
		return aSum / anAmplitudeSum;
	}

	public static double noise(double x, double y, double z) {
		// Skew the input space to find the simplex cell: a cube split into six tetrahedra.
		double aSkew = (x + y + z) * F3;
		int i = fastFloor(x + aSkew);
		int j = fastFloor(y + aSkew);
		int k = fastFloor(z + aSkew);
		double anUnskew = (i + j + k) * G3;
		double x0 = x - (i - anUnskew);
		double y0 = y - (j - anUnskew);
		double z0 = z - (k - anUnskew);

		// The order of the offsets tells which tetrahedron holds the point; its second and third
		// corners are one and two unit steps along the largest offsets.
		int i1, j1, k1, i2, j2, k2;
		if (x0 >= y0) {
			if (y0 >= z0) {
				i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
			} else if (x0 >= z0) {
				i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
			} else {
				i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
			}
		} else {
			if (y0 < z0) {
				i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
			} else if (x0 < z0) {
				i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
			} else {
				i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
			}
		}

		int ii = i & 255;
		int jj = j & 255;
		int kk = k & 255;
		double aResult = corner(x0, y0, z0, hash(ii, jj, kk));
		aResult += corner(x0 - i1 + G3, y0 - j1 + G3, z0 - k1 + G3, hash(ii + i1, jj + j1, kk + k1));
		aResult += corner(x0 - i2 + 2 * G3, y0 - j2 + 2 * G3, z0 - k2 + 2 * G3, hash(ii + i2, jj + j2, kk + k2));
		aResult += corner(x0 - 1 + 3 * G3, y0 - 1 + 3 * G3, z0 - 1 + 3 * G3, hash(ii + 1, jj + 1, kk + 1));
		// The four falloff kernels sum to at most about 1/32 of a unit gradient.
		return 32.0 * aResult;
	}

	private static int hash(int i, int j, int k) {
		return PERMUTATION[i + PERMUTATION[j + PERMUTATION[k]]] % 12;
	}

	/**
	 * A corner adds its gradient's dot product with the offset, faded to 0 at distance sqrt(0.6).
	 */
	private static double corner(double x, double y, double z, int theGradient) {
		double aFade = 0.6 - x * x - y * y - z * z;
		if (aFade < 0) {
			return 0;
		}
		int[] aGradient = GRADIENTS[theGradient];
		aFade *= aFade;
		return aFade * aFade * (aGradient[0] * x + aGradient[1] * y + aGradient[2] * z);
	}

	private static int fastFloor(double theValue) {
		int anInt = (int) theValue;
		return theValue < anInt ? anInt - 1 : anInt;
	}
}
