/*
 * Terrain producers must provide a whole-volume fill into a flat array that also collects light
 * sources, a per-chunk fill into a Chunk, a per-chunk space test, and an entry point that queues
 * per-chunk work for later.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.chunks.provider.Chunk;

import java.util.List;

public interface VoxelGenerator {
	public void generate(int theWidth, int theHeight, int theDepth, int[] theData, List<LightHolder> theLightSources);

	public void generate(int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH, int offsetD,
			Chunk theData,
			long theSeed);

	public boolean isSpace(int mcx, int mcy, int mcz);

	void createGenerationJob(Chunk theChunkToDo, int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH,
			int offsetD, long theSeed);

}
