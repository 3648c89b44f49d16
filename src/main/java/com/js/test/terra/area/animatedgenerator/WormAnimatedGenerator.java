/*
 * Carves a worm-shaped tube of block 12 into the grid, adding one disc-shaped slice every half
 * second while stepping along one axis. Each slice is thinner than the last, its center wiggles
 * around a circle of radius 5, and doTick returns true once count passes 50.
 */
package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import java.util.List;
import java.util.Random;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class WormAnimatedGenerator extends AnimatedGenerator{

	/**
	 * Grid to add results to when finished
	 */
	private BigChunkDataGrid myGrid;
	
	
	private List<Vector3> centers;
	
	/**
	 * Starts at 0, so the first doTick call always draws a slice.
	 */
	private long lastBlobTick;
		
	private int count;
	
	/**
	 * A nonzero myDirectionX moves the worm along x; otherwise myDirectionY is used as the step
	 * along z.
	 */
	private int myDirectionX;
	private int myDirectionY;
	
	public WormAnimatedGenerator(int aWidth, int aHeight, int aDepth, int atX, int atY, int atZ, int aBlockNumber, BigChunkDataGrid aGrid, GL2 aGl, int aDirectionX, int aDirectionY) {
		super(aWidth, aHeight, aDepth);
		myBlockId = aBlockNumber;
		
		//set up to add into this grid when finished
		myGrid = aGrid;
		
		myDirectionX = aDirectionX;
		myDirectionY = aDirectionY;
				
		myCenter = new Vector3(0,0,0);
		myCenter.x = atX;
		myCenter.y = atY;
		myCenter.z = atZ;
		
		myRenderCenter = new Vector3(0,0,0);
		
		count = 0;
	}

	/**
	 * Set a fixed amount of blocks
	 * @param aGrid
	 */
	private void fillCube(BigChunkDataGrid aGrid) {
		
		myAmountOfBlocks = 100;
	}

	@Override
	public boolean doTick(GL2 aGl, GLU aGlu, float passedTime, BigChunkDataGrid aGrid) {
		
		long now = System.currentTimeMillis();
		
		// Only one id is listed, so the random pick always yields block 12.
		int[] blockList = {12};
		Random aRandom = new Random();
		
		int lenght = 50;
		if (now > lastBlobTick + 500){
			lastBlobTick = now;
			count++;
			
			//the worm gets thinner as it grows
			int size = lenght/2 - count/2;
			
			//wiggle the worm along a circle
			int ofs1 = (int) (Math.sin((double) count * 0.3) * 5);
			// For count 1, ofs1 = (int)(sin 0.3 * 5) = 1 and ofs2 = (int)(cos 0.3 * 5) = 4,
			// shifting that slice by those amounts.
			int ofs2 = (int) (Math.cos((double) count * 0.3) * 5);
			
			// Stepping along x, slices span y and z; otherwise they span x and y. Sizes: count 1
			// gives 25 - 0 = 25, count 2 gives 24, count 49 gives 1, and counts 50 and 51 give 0.
			if (myDirectionX != 0){
				for (int i = - size; i < size + 1; i++){
					for (int j = - size; j < size + 1; j++){
						// The strict test keeps only cells inside a disc of radius size; with size
						// 1 only the center cell passes, with size 0 none.
						int dist = i*i + j*j;
						if (dist < size*size){
							Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[blockList[aRandom.nextInt(blockList.length)]];
							myGrid.addBlockWithUpdates((int)(myCenter.x + count * myDirectionX), (int) (myCenter.y + i + ofs1), (int) (myCenter.z + j + ofs2), aBlock, aGl, aGlu, 0);
						}
					}
				}
			}else{
				for (int i = - size; i < size + 1; i++){
					for (int j = - size; j < size + 1; j++){
						int dist = i*i + j*j;
						if (dist < size*size){
							Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[blockList[aRandom.nextInt(blockList.length)]];
							myGrid.addBlockWithUpdates((int) (myCenter.x + j + ofs1), (int) (myCenter.y + i + ofs2), (int) (myCenter.z + count * myDirectionY), aBlock, aGl, aGlu, 0);
						}
					}
				}
			}
		}

		// The 51st step draws nothing because its size is 0, and ends the generator.
		if (count > lenght){
			return true;
		}
		return false;
	}
}
