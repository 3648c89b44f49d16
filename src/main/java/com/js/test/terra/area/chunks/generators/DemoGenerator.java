/*
 * Makes per-chunk terrain on a background thread. createGenerationJob marks the chunk as queued
 * and puts a ChunkWork into a blocking queue. The worker started by the constructor takes each
 * job, runs generate, then marks the chunk initialized and no longer queued. generate does nothing
 * for chunk coordinates missing from myHasAstroid, where only "0|0|0" is present. Otherwise it
 * fills a new array, marking solid every cell whose distance fade plus simplex turbulence passes a
 * threshold. The chunk gets the array only if at least one cell is solid.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.math.SimplexNoise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DemoGenerator implements VoxelGenerator, Runnable {
	private BlockingQueue<ChunkWork> myChunksToDo = new LinkedBlockingQueue<>();

	private Random aRandom = new Random();
	private Map<String, Boolean> myHasAstroid;
	private int myAstroidSize;

	public DemoGenerator(int theSize) {
		new Thread(DemoGenerator.this).start();

		this.myAstroidSize = theSize;

		this.myHasAstroid = new HashMap<>();

		myHasAstroid.put("0|0|0", true);
	}

	@Override
	public void generate(int theWidth, int theHeight, int theDepth, int[] theData, List<LightHolder> theLightSources) {

	}

	@Override
	public void generate(int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH, int offsetD,
			Chunk theData,
			long theSeed) {
		// The early return leaves the chunk's blocks and isEmpty as they were; the worker still
		// marks it initialized afterwards.
		if (isSpace(mcx, mcy, mcz))
			return;
		double aNoiceVal = 0;
		double aSimplexNoise2 = 0;
		double aSimplexNoise3 = 0;

		BlockLoader.getInstance().getMyAmountOfBlocksForTerrainGen();

		int[] someBlocks = new int[width * height * depth];

		BlockLoader.getInstance().getMyBlocksForTerrainGenAsArray();

		int[] debrisBlockList = new int[] { 43, 3, 43 };
		boolean isEmpty = true;
		boolean isSpacyRock = false;
		aRandom = new Random(offsetH + offsetD + offsetW);
		// A fixed seed gives every chunk the same three noise offsets, each in [0, 5), so the
		// noise field lines up across chunk borders.
		Random aRandomForWorld = new Random(120120);
		float aSeedOfsX = aRandomForWorld.nextFloat() * 5, aSeedOfsY = aRandomForWorld.nextFloat() * 5, aSeedOfsZ = aRandomForWorld
				.nextFloat() * 5;

		aRandom.nextInt(5);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				for (int k = 0; k < depth; k++) {
					int aBlockId;
					int index = (i) + ((j) * width) + ((k) * height * height);
					// Taking the absolute value mirrors negative world coordinates onto positive
					// ones, so the shape is symmetric about each axis origin.
					int realX = Math.abs(offsetW + i);
					int realY = Math.abs(offsetH + j);
					int realZ = Math.abs(offsetD + k);

					// The array is newly allocated and all zero, so each cell starts as the air
					// value here.
					if (someBlocks[index] == 0)
						aBlockId = 268435456;// air block
					else
						aBlockId = someBlocks[index];

					aNoiceVal = 0.0f;
					// Unlike AstroidGenerator there is no 1.5 factor: for size 256 the center is
					// at 128 and the half-diagonal is about 221.7, so without noise a cell passes
					// 0.54 only when it is closer than about 102 cells.
					float boundsVal = fadeFromCenter(realX, realY, realZ, this.myAstroidSize, this.myAstroidSize,
							this.myAstroidSize, 1.0f);

					double boundsValMod = SimplexNoise.turbulentNoise(realX / 256f + aSeedOfsX, realY / 256f
							+ aSeedOfsY,
							realZ / 256f + aSeedOfsZ, 4);

					aSimplexNoise2 = 0;
					aSimplexNoise3 = 0;

					// The turbulence moves the fade by up to 0.2 × its value, which makes the
					// sphere's surface uneven.
					boundsVal = (float) (boundsVal + 0.2 * boundsValMod);

					if (boundsVal > 0.54f)
						aNoiceVal = 1.0f;

					if (aNoiceVal > 0.6) {
						int aBlockToSet = 5;

						aBlockId = aBlockToSet;
						isEmpty = false;
					}

					someBlocks[index] = aBlockId;
				}
			}
		}

		// A chunk with no solid cell keeps its previous data and isEmpty flag.
		if (isEmpty == false) {
			theData.myBlocks = someBlocks;
			theData.isEmpty = false;
		}
	}

	private float fadeFromCenter(int x, int y, int z, int theWidth, int theHeight, int theDepth, float theThreshold) {
		int w2 = theWidth / 2;
		int h2 = theHeight / 2;
		int d2 = theDepth / 2;
		int distX = x - w2;
		int distY = y - h2;
		int distZ = z - d2;
		double tlength = Math.sqrt(distX * distX + distY * distY + distZ * distZ);
		double flength = Math.sqrt(w2 * w2 + h2 * h2 + d2 * d2);
		double normalized = tlength / flength;
		return (float) (1.0 - normalized);
	}

	@Override
	public void createGenerationJob(Chunk theChunkToDo, int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW,
			int offsetH, int offsetD, long theSeed) {
		ChunkWork aWork = new ChunkWork(theChunkToDo, mcx, mcy, mcz, width, height, depth, offsetW, offsetH, offsetD, theSeed);
		try {
			// The flag is set before the put, so the caller sees the chunk as queued even while
			// put is waiting.
			theChunkToDo.isInQueue = true;
			this.myChunksToDo.put(aWork);

		} catch (InterruptedException e) {
			System.out.println("not good");
			e.printStackTrace();
		}
	}

	@Override
	public void run() {

		// Jobs run one at a time in queue order; an interrupt is only printed and the loop goes
		// on.
		while (true) {
			try {
				ChunkWork aWorkToDo = this.myChunksToDo.take();
				this.generate(aWorkToDo.mcx, aWorkToDo.mcy, aWorkToDo.mcz, aWorkToDo.width, aWorkToDo.height, aWorkToDo.depth,
						aWorkToDo.offsetW, aWorkToDo.offsetH, aWorkToDo.offsetD,
						aWorkToDo.myChunk, aWorkToDo.seed);

				aWorkToDo.myChunk.isInitialized = true;

				aWorkToDo.myChunk.isInQueue = false;
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public boolean isSpace(int mcx, int mcy, int mcz) {
		// The key format "x|y|z" must match the one used when entries are added; any coordinates
		// without an entry count as space.
		Boolean aHasAstroidAnswer = this.myHasAstroid.get("" + mcx + "|" + mcy + "|" + mcz);
		if (aHasAstroidAnswer != null)
			return false;
		return true;
	}

}
