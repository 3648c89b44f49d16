package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Clears a box of the grid by inserting a cube made only of air (block 0), using insertGeometry
 * rather than the SkipAir variant used by the other generators here. The whole box is inserted on
 * the first tick.
 */
public class BlockRemovalGenerator extends AnimatedGenerator{

	/**
	 * Grid to add results to when finished
	 */
	private BigChunkDataGrid myGrid;
	
	
	public BlockRemovalGenerator(int aWidth, int aHeight, int aDepth, int atX, int atY, int atZ, int aBlockNumber, BigChunkDataGrid aGrid, GL2 aGl) {
		super(aWidth, aHeight, aDepth);
		myBlockId = aBlockNumber;
		
		//set up to add into this grid when finished
		myGrid = aGrid;
		
		myCenter = new Vector3(0,0,0);
		myCenter.x = atX;
		// The centre sits below atY. For example, atY = 10 and aHeight = 4 give 10 - 2 + 0.5 =
		// 8.5.
		myCenter.y = atY - (float) aHeight/2 + 0.5f;
		myCenter.z = atZ;
		
		myRenderCenter = new Vector3(0,0,0);
		
		myX = atX;
		myY = atY;
		myZ = atZ;

		// fillCube sets myBlocks and myAmountOfBlocks before the VBO is built from them.
		fillCube(aGrid);
		generateVBOForMyBlock(aGl);
	}

	/**
	 * Fill every block of the animated generator with air
	 * @param aGrid
	 */
	private void fillCube(BigChunkDataGrid aGrid) {
		int index = 0;
		for (int k = 0; k < myDepth; k++){
			for (int j = 0; j < myHeight; j++){
				for (int i = 0; i < myWidth; i++){
					myBlocks[index] = 0;
					index++;
				}
			}
		}
		// Every cell is counted, so this is width*height*depth. For example, 3x4x5 gives 60, and
		// myBlocks must hold at least that many entries.
		myAmountOfBlocks = index;
	}

	@Override
	public boolean doTick(GL2 aGl, GLU aGlu, float passedTime, BigChunkDataGrid aGrid) {
		if (isInvalid){
			return true;
		}
		//make all blocks visible at once
		myAmountOfCurrentlyVisibleBlocks += (float) myAmountOfBlocks;
		
		// The counter jumps by the full block count, so this holds on the first valid tick. It
		// also holds when the count is 0.
		if ((int) myAmountOfCurrentlyVisibleBlocks >= myAmountOfBlocks){
			
			//Insert all blocks into the grid
			
			myGrid.insertGeometry(myBlocks, myWidth, myHeight, myDepth, (int) (myX- Math.floor((double)(myWidth)/2)), myY, (int) (myZ - Math.floor((double)(myDepth)/2)), aGl, aGlu);
			
			return true;
		}
		return false;
	}

}
