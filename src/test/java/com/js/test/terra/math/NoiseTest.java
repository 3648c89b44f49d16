/*
 * Samples 20000 random points in the cube -300..300 with 1 to 4 octaves. It expects repeated
 * simplex calls, and two separate PerlinNoise instances, to give the same value. Values must stay
 * within [-1, 1] and go past both -0.3 and 0.3. Seed 7 fixes the samples. The last test expects
 * offset to set the shift rather than add to it, and offset (1, 0, 0) to match sampling at x + 1.
 */
package com.js.test.terra.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class NoiseTest {
	private static final int SAMPLES = 20000;

	@Test
	public void simplexIsDeterministicBoundedAndTakesBothSigns() {
		Random aRandom = new Random(7);
		// Starting at the opposite bounds means the first sample replaces both.
		double aMin = 1, aMax = -1;
		for (int i = 0; i < SAMPLES; i++) {
			float x = aRandom.nextFloat() * 600 - 300, y = aRandom.nextFloat() * 600 - 300, z = aRandom.nextFloat() * 600 - 300;
			// Octave counts cycle 1, 2, 3, 4.
			int anOctaves = 1 + i % 4;
			double aValue = SimplexNoise.turbulentNoise(x, y, z, anOctaves);
			// A delta of 0 demands the identical value.
			assertEquals(aValue, SimplexNoise.turbulentNoise(x, y, z, anOctaves), 0);
			aMin = Math.min(aMin, aValue);
			aMax = Math.max(aMax, aValue);
		}
		assertTrue("in [-1, 1]: " + aMin + " " + aMax, aMin >= -1 && aMax <= 1);
		assertTrue("varies with both signs: " + aMin + " " + aMax, aMin < -0.3 && aMax > 0.3);
	}

	@Test
	public void perlinInstancesAgreeAndAreBoundedAndTakeBothSigns() {
		PerlinNoise aFirst = new PerlinNoise();
		PerlinNoise aSecond = new PerlinNoise();
		Random aRandom = new Random(7);
		double aMin = 1, aMax = -1;
		for (int i = 0; i < SAMPLES; i++) {
			float x = aRandom.nextFloat() * 600 - 300, y = aRandom.nextFloat() * 600 - 300, z = aRandom.nextFloat() * 600 - 300;
			int anOctaves = 1 + i % 4;
			double aValue = aFirst.turbulentNoise(x, y, z, anOctaves);
			// Two fresh instances must build the same state to agree here.
			assertEquals(aValue, aSecond.turbulentNoise(x, y, z, anOctaves), 0);
			aMin = Math.min(aMin, aValue);
			aMax = Math.max(aMax, aValue);
		}
		assertTrue("in [-1, 1]: " + aMin + " " + aMax, aMin >= -1 && aMax <= 1);
		assertTrue("varies with both signs: " + aMin + " " + aMax, aMin < -0.3 && aMax > 0.3);
	}

	@Test
	public void perlinOffsetSetsTheTranslation() {
		PerlinNoise aTwice = new PerlinNoise();
		aTwice.offset(3.5f, -2.25f, 7.75f);
		// Called twice, it must still equal the single call below.
		aTwice.offset(3.5f, -2.25f, 7.75f);
		PerlinNoise anOnce = new PerlinNoise();
		anOnce.offset(3.5f, -2.25f, 7.75f);
		PerlinNoise aShifted = new PerlinNoise();
		aShifted.offset(1, 0, 0);
		PerlinNoise aPlain = new PerlinNoise();
		// Steps of 0.37 from 0.1 give about 54 samples below 20.
		for (float x = 0.1f; x < 20; x += 0.37f) {
			assertEquals(anOnce.turbulentNoise(x, 0.3f, 0.6f, 3), aTwice.turbulentNoise(x, 0.3f, 0.6f, 3), 0);
			// A shift of 1 on x must equal the unshifted noise sampled at x + 1.
			assertEquals(aPlain.turbulentNoise(x + 1, 0.3f, 0.6f, 3), aShifted.turbulentNoise(x, 0.3f, 0.6f, 3), 0);
		}
	}
}
