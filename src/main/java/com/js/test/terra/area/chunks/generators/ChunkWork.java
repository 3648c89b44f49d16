/*
 * Bundles the arguments of one per-chunk generate call, so that DemoGenerator's worker thread can
 * run the same call later. The constructor sets every field and the worker only reads them.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.chunks.provider.Chunk;

public class ChunkWork {
	public Chunk myChunk;
	public int width, height, depth;
	public int offsetW, offsetH, offsetD;
	public int mcx, mcy, mcz;
	public long seed;

	public ChunkWork(Chunk theChunk, int theMcx, int theMcy, int theMcz, int theWidth, int theHeight, int theDepth, int theOffsetW,
			int theOffsetH, int theOffsetD, long theSeed) {
		this.myChunk = theChunk;
		this.width = theWidth;
		this.height = theHeight;
		this.depth = theDepth;
		this.offsetW = theOffsetW;
		this.offsetH = theOffsetH;
		this.offsetD = theOffsetD;
		this.seed = theSeed;

		this.mcx = theMcx;
		this.mcy = theMcy;
		this.mcz = theMcz;

	}
}
