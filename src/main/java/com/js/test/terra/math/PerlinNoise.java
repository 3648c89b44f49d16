package com.js.test.terra.math;

import java.util.Random;

/**
 * Three dimensional gradient noise on a unit cube lattice. offset sets the translation that is
 * added to every following sample.
 */
public class PerlinNoise {

	private int[] myPermutation;

	private float myOffsetX, myOffsetY, myOffsetZ;

	public PerlinNoise() {
		myPermutation = SimplexNoise.createPermutation(new Random(1));
	}

	/**
	 * Replaces the previous offset; calls do not add up.
	 */
	public void offset(float x, float y, float z) {
		myOffsetX = x;
		myOffsetY = y;
		myOffsetZ = z;
	}

	/**
	 * Sums octaves of doubling frequency and halving amplitude, divided by the sum of the
	 * amplitudes, so the result stays within the range of a single sample, about [-1, 1].
	 */
	public double turbulentNoise(float x, float y, float z, int octaves) {
		double aSum = 0;
		double anAmplitudeSum = 0;
		double aFrequency = 1;
		double anAmplitude = 1;
		for (int i = 0; i < octaves; i++) {
			aSum += noise((x + myOffsetX) * aFrequency, (y + myOffsetY) * aFrequency, (z + myOffsetZ) * aFrequency) * anAmplitude;
			anAmplitudeSum += anAmplitude;
			aFrequency *= 2;
			anAmplitude /= 2;
		}
		return aSum / anAmplitudeSum;
	}

	private double noise(double x, double y, double z) {
		int aFloorX = (int) Math.floor(x);
		int aFloorY = (int) Math.floor(y);
		int aFloorZ = (int) Math.floor(z);
		x -= aFloorX;
		y -= aFloorY;
		z -= aFloorZ;
		int i = aFloorX & 255;
		int j = aFloorY & 255;
		int k = aFloorZ & 255;
		double u = fade(x);
		double v = fade(y);
		double w = fade(z);

		// Each of the eight cube corners adds its gradient's dot product with the offset to it,
		// blended with the smooth fade weights.
		double aX00 = lerp(u, gradient(i, j, k, x, y, z), gradient(i + 1, j, k, x - 1, y, z));
		double aX10 = lerp(u, gradient(i, j + 1, k, x, y - 1, z), gradient(i + 1, j + 1, k, x - 1, y - 1, z));
		double aX01 = lerp(u, gradient(i, j, k + 1, x, y, z - 1), gradient(i + 1, j, k + 1, x - 1, y, z - 1));
		double aX11 = lerp(u, gradient(i, j + 1, k + 1, x, y - 1, z - 1), gradient(i + 1, j + 1, k + 1, x - 1, y - 1, z - 1));
		return lerp(w, lerp(v, aX00, aX10), lerp(v, aX01, aX11));
	}

	/**
	 * Picks one of twelve edge gradients, (±1, ±1) over x y, x z or y z, for the corner and takes its dot product with the offset.
	 */
	private double gradient(int i, int j, int k, double x, double y, double z) {
		int aHash = myPermutation[i + myPermutation[j + myPermutation[k]]] % 12;
		double u = aHash < 8 ? x : y;
		double v = aHash < 4 ? y : z;
		return ((aHash & 1) == 0 ? u : -u) + ((aHash & 2) == 0 ? v : -v);
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}
}
