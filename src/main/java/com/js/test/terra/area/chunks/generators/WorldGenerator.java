/*
 * Generates voxel terrain for chunks on one background worker thread. createGenerationJob marks a
 * chunk as queued and puts a ChunkWork on a queue; run takes each job, calls the eleven-argument
 * generate, then sets isInitialized and clears isInQueue. generate skips any coordinate that
 * isSpace reports as space. For the rest, a fade toward the edge of an asteroid-sized cube plus
 * turbulent noise bounds the solid region, further noise carves caves and holes, block ids are
 * picked from noise, and plants or trees are placed on certain blocks below. The chunk's block
 * array is replaced only when at least one voxel was filled.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.math.Gradient;
import com.js.test.terra.math.SimplexNoise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WorldGenerator implements VoxelGenerator, Runnable {
	
	/**
	 * Unbounded queue filled on callers' threads and drained only by run, so jobs are generated
	 * one at a time in submission order.
	 */
	private BlockingQueue<ChunkWork> myChunksToDo  = new LinkedBlockingQueue<ChunkWork>();
	/**
	 * Replaced on every generate call by a generator seeded with offsetW+offsetH+offsetD, so
	 * chunks whose offsets have the same sum, e.g. (16,0,0) and (0,16,0), get the same sequence of
	 * decoration draws.
	 */
	private Random aRandom = new Random();
	/**
	 * Keys have the form x|y|z, built from generate's first three arguments; a present key means
	 * terrain is generated there.
	 */
	private Map<String, Boolean> myHasAstroid;
	/**
	 * Edge length of the cube that fadeFromCenter measures against; its center is at half this
	 * value on each axis of the absolute world coordinates.
	 */
	private int myAstroidSize;
	
	public WorldGenerator(int theSize) {
		new Thread(this).start();
		this.myAstroidSize = theSize;
		this.myHasAstroid = new HashMap<String, Boolean>();
		// This is the only key put in the map, so isSpace returns false only for 0,0,0.
		this.myHasAstroid.put("0|0|0", true);
	}

	/**
	 * Empty body: nothing is written to theData or lights.
	 */
	@Override
	public void generate(int width, int height, int depth, int[] theData, List<LightHolder> lights) {

	}
	
	/**
	 * When at least one voxel is solid or decorated, the chunk gets a new array and isEmpty
	 * becomes false; otherwise the chunk is left untouched.
	 */
	@Override
	public void generate(int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH, int offsetD, Chunk theData, long theSeed) {
		if(isSpace(mcx, mcy, mcz)){
			return;
		}
		
		int aMaxRandom = BlockLoader.getInstance().getMyAmountOfBlocksForTerrainGen();
		int[] someBlocks = new int[width * height * depth];
		Block[] blockList = BlockLoader.getInstance().getMyBlocksForTerrainGenAsArray();
		// A voxel picks from this list by index mod 3; 43 appears twice, so it wins for two of the
		// three residues.
		int[] debrisBlockList = {43,3,43};
		boolean isEmpty = true;

		
		boolean isSpacyRock = false;
		this.aRandom = new Random(offsetH+offsetD+offsetW);
		Random aRandomForWorld = new Random(theSeed);
		// Three offsets in [0,5) that depend only on theSeed; they are added to every noise
		// coordinate, so different seeds sample different parts of the same noise field.
		float aSeedOfsX = aRandomForWorld.nextFloat()*5;
		float aSeedOfsY = aRandomForWorld.nextFloat()*5;
		float aSeedOfsZ = aRandomForWorld.nextFloat()*5;
		// Advances aRandom by one draw; removing this call would shift every later decoration
		// outcome.
		aRandom.nextInt(5);
		
		System.out.println("wg o: "+offsetW+", "+offsetH+", "+offsetD+"|"+Math.abs(offsetW)+", "+Math.abs(offsetH)+", "+Math.abs(offsetD));
		
		for(int i = 0; i<width; ++i){
			for(int j=0; j<height; ++j){
				for(int k=0; k<depth; ++k){
					
					// Example with width=height=depth=16: (1,2,3) gives 1+32+768=801. Because j
					// steps by width, index-width is the voxel directly below and index+width the
					// one directly above.
					int index = i+j*width+k*height*height;
					// Math.abs folds negative world coordinates onto positive ones, so terrain at
					// -x mirrors terrain at +x.
					int realX = Math.abs(offsetW+i);
					int realY = Math.abs(offsetH+j);
					int realZ = Math.abs(offsetD+k);
					// This is zero unless a tree placed earlier in this call already wrote this
					// cell; that value is kept unless terrain replaces it below.
					int aBlockId = someBlocks[index];
					
					if(aBlockId == 0){
						// empty block with the visibility flag set
						aBlockId = 268435456;
					}
					
					
					float aNoiceVal = 0;
					double aSimplexNoise2 = 0;
					double aSimplexNoise3 = 0;


					
					// Example with myAstroidSize 256: at (128,128,128) the fade is 1, at (0,0,0)
					// it is 0. Noise then shifts it by up to 0.2 times its value before the 0.54
					// test.
					float boundsVal			= fadeFromCenter(realX, realY, realZ, myAstroidSize,myAstroidSize,myAstroidSize, 1.0f);
					double boundsValMod 	= SimplexNoise.turbulentNoise(realX/256.0f+aSeedOfsX, realY/256.0f+aSeedOfsY, realZ/256.0f+aSeedOfsZ,4);
					boundsVal += boundsValMod*0.2;
					
					if(boundsVal > 0.54f){
						double aGrandient 		= Gradient.gradientY01(realY, myAstroidSize);

						double aSimplexNoise1 = SimplexNoise.turbulentNoise(realX/256.0f+aSeedOfsX, realY/256.0f+aSeedOfsY, realZ/256.0f+aSeedOfsZ,3);
						aGrandient += aSimplexNoise1 * 0.1f;
						
						double aSmoothVal = aGrandient;
						
						double aStrangeFormations = 0;
						if(aSimplexNoise1 < 0.2){
							// The value is never above zero, so it can only lower aGrandient and
							// turn more voxels solid.
							aStrangeFormations = -Math.abs(SimplexNoise.turbulentNoise(realX/64.0f+78+aSeedOfsX, realY/256.0f+78+aSeedOfsY, realZ/128.0f+78+aSeedOfsZ,4));
						}
						
						aGrandient += aStrangeFormations * 0.1f;
						
						// A gradient below 0.5 means solid. Caves are carved only where the
						// gradient before the formation term was also below 0.5: after a shift of
						// -0.05 plus a tenth of the second noise, cave noise in the open band (0,
						// 0.062) empties the voxel.
						if(aGrandient< 0.5){
							aNoiceVal = 1;
							
							if(aSmoothVal < 0.5){
								double aCaveNoise = SimplexNoise.turbulentNoise(realX/256.0f+aSeedOfsX, 0.3f+realY/300.0f+aSeedOfsY, realZ/200.0f+aSeedOfsZ,2);
								double aCaveModNoise = SimplexNoise.turbulentNoise(0.1f+realX/128.0f+aSeedOfsX, 0.6f+realY/64.0f+aSeedOfsY, realZ/200.0f+aSeedOfsZ, 4);
								
								aCaveNoise += (aCaveModNoise*0.1)-0.05;
								if(aCaveNoise>0 && aCaveNoise<0.062){
									aNoiceVal = 0;
								}
							}
						}else{
							aNoiceVal = 0;
						}
						
						aSimplexNoise2 = SimplexNoise.turbulentNoise(realX/64.0f+aSeedOfsX, realY/128.0f+aSeedOfsY, (realZ/64.0f+aSeedOfsZ),3);
						// Above 0.6 the voxel is emptied whatever was decided before. Values from
						// 0.56 to 0.6 become block 12 further down, which lines these holes.
						if(aSimplexNoise2 >0.6){
							aNoiceVal = 0;
						}
						
						// Where the gradient is above 0.8, a separate noise above 0.6 adds
						// floating rock. isSpacyRock is never reset during this call, so every
						// later solid voxel in this chunk picks from the debris list.
						if(aGrandient>0.8){
							double aSimplexNoise4 = SimplexNoise.turbulentNoise(realX/128.0f+aSeedOfsX, realY/128.0f+aSeedOfsY, realZ/128.0f+aSeedOfsZ,3);
							if(aSimplexNoise4 >0.6){
								aNoiceVal = 1;
								isSpacyRock = true;
							}
						}
					}
					


					
					// aNoiceVal is only ever 0 or 1, so this test means the voxel is solid.
					if(aNoiceVal > 0.6){
						int aBlockToSet = 0;
						
						if(isSpacyRock){
							double aBlockNoise = SimplexNoise.turbulentNoise(realX/256.0f+aSeedOfsX, realY/256.0f+aSeedOfsY, realZ/256.0f+aSeedOfsZ,2);
							aBlockNoise *= 10;
							// Example: noise 0.34 times 10 gives 3.4, which rounds to 3; adding 1
							// gives 4, and 4%3=1 selects block 3. For 43, a fine noise above 0.6
							// swaps it to 44.
							int aBlockIndex = Math.abs(((int)Math.round(aBlockNoise)))+1;
							aBlockToSet = debrisBlockList[aBlockIndex%debrisBlockList.length];
					
							if(aBlockToSet == 43){
								aSimplexNoise3 = SimplexNoise.turbulentNoise(realX/32.0f+aSeedOfsX, realY/32.0f+aSeedOfsY, realZ/32.0f+aSeedOfsZ,2);
								if(aSimplexNoise3 >0.6){
									aBlockToSet = 44;
								}
							}
							
						}else{
							if(aSimplexNoise2<=0.6 && aSimplexNoise2>=0.56){
								aBlockToSet = 12;
							}else{
								
								double aBlockNoise = SimplexNoise.turbulentNoise(realX/256.0f+aSeedOfsX, realY/256.0f+aSeedOfsY, realZ/256.0f+aSeedOfsZ,2);
								aBlockNoise *= (aMaxRandom+1);
								// Example with aMaxRandom 4: noise 0.5 times 5 gives 2.5, which
								// rounds to 3; adding 1 gives 4, and 4%4=0 selects blockList[0].
								int aBlockIndex = Math.abs(((int)Math.round(aBlockNoise)))+1;
								aBlockToSet = blockList[aBlockIndex%aMaxRandom].getMyId();
								
								if(aBlockToSet == 5){
									aSimplexNoise3 = SimplexNoise.turbulentNoise(realX/32.0f+aSeedOfsX, realY/32.0f+aSeedOfsY, realZ/32.0f+aSeedOfsZ,2);
									if(aSimplexNoise3 >0.6){
										aBlockToSet = 42;
									}
								}
								// Chunk.canBeVisible treats a neighbour carrying this flag as
								// exposing a face.
								if(BlockLoader.getInstance().isLightOrTransparent(aBlockToSet)){
									// set the visibility flag
									aBlockToSet += 268435456;
								}
							}
							
						}
						aBlockId = aBlockToSet;
						isEmpty = false;
						
					}
					//decorator here
					else{
						// j!=0 keeps index-width inside the array. The block below is compared by
						// its raw id, so ids that carry the flag never match 12 or 6.
						if(j!=0){
							if(someBlocks[index-width] == 12){
								if(aRandom.nextInt(100)>95){
									// visibility flag + block 31
									aBlockId = 268435487;
									isEmpty = false;
								}
							}else if(someBlocks[index-width] == 6){
								if(aRandom.nextInt(100)>95){
									// visibility flag + block 32
									aBlockId = 268435488;
									isEmpty = false;
								}
							}else{
								//make the tree cube
								if(	someBlocks[index-width] != 268435456  
									&& someBlocks[index-width] != 268435496 
									&& someBlocks[index-width] != 268435497){
									// These bounds keep every written cell in range: up to two
									// rows above, and one step either way in i and k. With height
									// 16, j can be at most 11.
									if(j<height-4 && i>0 && i<width-1 && k>0 && k<depth-1){
										if(aRandom.nextInt(2000)>1995){
											// visibility flag + blocks 39, 40 and 41
											aBlockId = 268435495;
											// Cells with a larger i or j are visited later and
											// start from these values. The cell at i-1 was already
											// visited and keeps the value written here.
											someBlocks[index+width]=aBlockId;
											someBlocks[index+width+width]=268435496;
											someBlocks[index+width+width+1]=268435497;
											someBlocks[index+width+width-1]=268435497;
											someBlocks[index+width+width+height*height]=268435497;
											someBlocks[index+width+width-height*height]=268435497;
										}
									}
								}
							}
						}
					}
					
					someBlocks[index] = aBlockId;
				}
			}
		}
		// An empty result still leaves the chunk marked isInitialized by run, so reads from it
		// return flagged air.
		if(!isEmpty){
			theData.myBlocks=someBlocks;
			theData.isEmpty=false;
		}
	}
	
	
	/**
	 * Returns 1 minus the voxel's distance from the cube center divided by the half diagonal. With
	 * size 256, a distance of about 110.9 gives 0.5.
	 */
	private float fadeFromCenter(int x, int y, int z, int width, int height, int depth, float threshold) {
		
		int w2 = width/2;
		int h2 = height/2;
		int d2 = depth/2;

		int distX = x-w2;
		int distY = y-h2;
		int distZ = z-d2;
	
		double tlength = Math.sqrt(distX*distX + distY*distY + distZ*distZ);
		double flength = Math.sqrt(w2*w2 + h2*h2 + d2*d2);		
		double normalized = tlength/flength;
		
		return (float) (1-normalized);
	}

	/**
	 * isInQueue is set before the put, so code that checks it sees the chunk as pending before
	 * generation starts.
	 */
	@Override
	public void createGenerationJob(Chunk theChunkToDo, int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH, int offsetD, long theSeed) {
		System.out.println("putting job on queue");
		ChunkWork aWork = new ChunkWork(theChunkToDo, mcx, mcy, mcz, width, height, depth, offsetW, offsetH, offsetD, theSeed);
		try {
			theChunkToDo.isInQueue = true;
			myChunksToDo.put(aWork);
		} catch (InterruptedException ex) { 
			System.out.println("not good");
			ex.printStackTrace();
		}
		
	}

	/**
	 * Loops forever on the worker thread. The flags are set only after generate returns, so
	 * isInitialized also covers chunks left empty. An interrupt is printed and the loop continues.
	 */
	@Override
	public void run() {
		ChunkWork aWorkToDo;
		while(true){
			try {
				aWorkToDo = myChunksToDo.take();
				generate(aWorkToDo.mcx, aWorkToDo.mcy, aWorkToDo.mcz, aWorkToDo.width, aWorkToDo.height, aWorkToDo.depth, aWorkToDo.offsetW, aWorkToDo.offsetH, aWorkToDo.offsetD, aWorkToDo.myChunk, aWorkToDo.seed);
				aWorkToDo.myChunk.isInitialized = true;
				aWorkToDo.myChunk.isInQueue = false;
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Any coordinate whose key is absent from myHasAstroid counts as space.
	 */
	@Override
	public boolean isSpace(int mcx, int mcy, int mcz) {
		if(this.myHasAstroid.get(mcx +"|"+mcy+"|"+mcz) != null){
			return false;
		}
		return true;
	}

}
