package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Fills cells with myBlockId while the grid is air, working from myY+1 upward. Filling stops at
 * the first occupied cell. The result is merged into the grid in one tick.
 */
public class ElevatorGenerator extends AnimatedGenerator{

	/**
	 * Grid to add results to when finished
	 */
	private BigChunkDataGrid myGrid;
	
	
	public ElevatorGenerator(int aWidth, int aHeight, int aDepth, int atX, int atY, int atZ, int aBlockNumber, BigChunkDataGrid aGrid, GL2 aGl) {
		super(aWidth, aHeight, aDepth);
		myBlockId = aBlockNumber;
		
		//set up to add into this grid when finished
		myGrid = aGrid;
		
		myCenter = new Vector3(0,0,0);
		myCenter.x = atX;
		// The centre lies below atY, matching BlockRemovalGenerator.
		myCenter.y = atY - (float) aHeight/2 + 0.5f;
		myCenter.z = atZ;
		
		myRenderCenter = new Vector3(0,0,0);
		
		myX = atX;
		myY = atY;
		myZ = atZ;

		fillCube(aGrid);
		generateVBOForMyBlock(aGl);
	}

	/**
	 * Fill the blocks with the correct block data.
	 * @param aGrid the grid to get block data from
	 */
	private void fillCube(BigChunkDataGrid aGrid) {
		int blockCount = 0;
		boolean keepDoingIt = true;
		for (int k = 0; k < myDepth; k++){
			// Row j maps to grid y = myY + myHeight - j, so j = myHeight-1 checks myY+1.
			for (int j = myHeight - 1; j >= 0; j--){
				for (int i = 0; i < myWidth; i++){
					// Once any visited cell is not air, keepDoingIt stays false for all remaining
					// i, j and k. For example, a 1x1 column of height 5 with solid ground at myY+3
					// fills only 2 blocks.
					if(aGrid.getBlockAt(myX + i, myY + myHeight - j, myZ + k) == 0 && keepDoingIt){
						
						
						
						myBlocks[i + (j * myWidth) + (k * (myWidth*myHeight))] = myBlockId;
						blockCount++;
					}else{
						keepDoingIt = false;
					}
				}
			}
		}
		// Only the filled cells are counted.
		myAmountOfBlocks = blockCount;
	}

	@Override
	public boolean doTick(GL2 aGl, GLU aGlu, float passedTime, BigChunkDataGrid aGrid) {
		if (isInvalid){
			return true;
		}
		//make all blocks visible at once
		myAmountOfCurrentlyVisibleBlocks += (float) myAmountOfBlocks;
		
		// The counter jumps by the full count, so the column is inserted on the first valid tick.
		if ((int) myAmountOfCurrentlyVisibleBlocks >= myAmountOfBlocks){
			
			//Add each block together into this element
			
			myGrid.insertGeometrySkipAir(myBlocks, myWidth, myHeight, myDepth, (int) (myX- Math.floor((double)(myWidth)/2)), (int) (myY + Math.floor((double) (myHeight))), (int) (myZ - Math.floor((double)(myDepth)/2)), aGl, aGlu, true);
			return true;
		}
		return false;
	}

}
