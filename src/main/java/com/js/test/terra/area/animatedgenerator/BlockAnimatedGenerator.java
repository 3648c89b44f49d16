/*
 * Animates a solid w by h by d cuboid of one block id and then writes it into the grid with a
 * single insertGeometry call. If the cell above the target is occupied when the object is built,
 * it marks itself invalid and finishes on its first tick.
 */
package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class BlockAnimatedGenerator extends AnimatedGenerator {
	private BigChunkDataGrid myGrid;
	
	public BlockAnimatedGenerator(int w, int h, int d, int x, int y, int z, int blockId, BigChunkDataGrid theGrid, GL2 theGl) {
		super(w,h,d);
		myBlockId = blockId;
		myGrid = theGrid;
		
		if(theGrid.getBlockAt(x, y+1, z) == 0){
			myCenter = new Vector3(0,0,0);
			myCenter.x = x;
			myCenter.y = (y+(h/2f)+0.5f);
			myCenter.z = z;
			myRenderCenter = new Vector3(0,0,0);
			
			myX = x;
			myY = y;
			myZ = z;
			
			fillCube(theGrid);
			generateVBOForMyBlock(theGl);
		} else {
			this.isInvalid = true;
		}
		
	}
	
	private void fillCube(BigChunkDataGrid theGrid) {
		int index = 0;
		for (int k = 0; k < myDepth; k++) {
			for (int j = 0; j < myHeight; j++) {
				// Fills x fastest, then y, then z, and the final index equals w*h*d.
				for (int i = 0; i < myWidth; i++) {
					myBlocks[index] = myBlockId;
					index++;
				}
			}
		}
		myAmountOfBlocks = index;
	}

	@Override
	public boolean doTick(GL2 theGl, GLU theGlu, float amount, BigChunkDataGrid theGrid) {
		if(isInvalid == true){
			return true;
		}
		
		// Progress grows by 27 per unit of amount; a 3x3x3 cuboid of 27 blocks is inserted once
		// the amounts total 1.
		myAmountOfCurrentlyVisibleBlocks += amount*27f;
		if(((int) myAmountOfCurrentlyVisibleBlocks) >= myAmountOfBlocks){
			// x and z are shifted back by half the size, so the cuboid is centred on myX and myZ;
			// its y starts h above myY.
			myGrid.insertGeometry(myBlocks, myWidth, myHeight, myDepth, (int) (myX-Math.floor(myWidth/2)), (int) ((myY+Math.floor(myHeight))), (int) (myZ-Math.floor(myDepth/2)),theGl, theGlu);
			return true;
		}
		
		return false;
	}

	
}
