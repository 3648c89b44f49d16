package com.js.test.terra.area.animatedgenerator;

import com.jogamp.opengl.util.GLBuffers;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.util.ObjectData;
import com.js.test.terra.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Grows a coral column downward through the cube's rows, from index myHeight-1 to 0. Blocks are
 * revealed over time and then merged into the grid, skipping air.
 */
public class CoralAnimatedGenerator extends AnimatedGenerator{

	/**
	 * Grid to add results to when finished
	 */
	private BigChunkDataGrid myGrid;
	
	/**
	 * List of block positions, in the order which they should be generated.<br/>
	 * This goes from top to bottom.
	 */
	private List<Vector3> myBlockOrderList;
	
	public CoralAnimatedGenerator(int aWidth, int aHeight, int aDepth, int atX, int atY, int atZ, int aBlockNumber, BigChunkDataGrid aGrid, GL2 aGl) {
		super(aWidth, aHeight, aDepth);
		
		//TODO: Maybe fix it so coral can grow on grass and otther ground blocks
		myBlockId = 15;
		
		//set up to add into this grid when finished
		myGrid = aGrid;
		
		// Coral only spawns when the grid cell above atY is air. Otherwise the generator is marked
		// invalid, no VBO is built, and doTick finishes immediately.
		if (aGrid.getBlockAt(atX, atY+1, atZ) == 0){

			myCenter = new Vector3(0,0,0);
			myCenter.x = atX;
			// Unlike the removal and elevator generators, this centre lies above atY.
			myCenter.y = atY + (float) aHeight/2 + 0.5f;
			myCenter.z = atZ;
			
			myRenderCenter = new Vector3(0,0,0);
			
			myX = atX;
			myY = atY;
			myZ = atZ;
			
			generateCoral();
			
			generateVBOForMyBlock(aGl);
		}else{
			isInvalid = true;
		}
	}

	/**
	 * Generate the actual coral generator
	 */
	private void generateCoral() {
		myBlockOrderList = new ArrayList<Vector3>();
		
		/* 
		 * Find starting point
		 */
		//Start in the middle so no drop off a cliff
		int startGenAtX = Math.round(myWidth/2);
		int startGenAtZ = Math.round(myDepth/2);
		int startGenAtY = myHeight - 1;//Start at the top
		
		Random aRandom = new Random();
		
		// The top-row pass below also reaches this cell through its noHit branch. In that pass
		// every j+1 lookup is outside the cube and reads 0.
		setCoralBlock(startGenAtX, startGenAtY, startGenAtZ);
		
		//Generate the stuff
		for (int j = myHeight - 1; j >= 0; j--){
			boolean noHit = true;
			for (int i = 0; i < myWidth; i++){
				
				for (int k = 0; k < myDepth; k++){
					//If block below, might grow
					int blockBelow = getBlockAt(i, j+1,k);

					// j+1 is the row handled in the previous pass. nextInt(100) > 40 accepts 59 of
					// the 100 values.
					if (blockBelow > 0 && aRandom.nextInt(100) > 40){
						setCoralBlock(i, j, k);
						noHit = false;
					}else{
						//is there coral already around me?
						boolean hasCoralClose = hasCoralAroundDown(i, j , k);

						if (hasCoralClose){
							//15% chance to co0ntinue growing
							int randomVal = aRandom.nextInt(100);
							// This accepts the values 86..99, which is 14 of 100.
							if (randomVal > 85){
								setCoralBlock(i, j, k);
								noHit = false;
							}
						}
					}
				}
			}
			// Forces at least one block per row at the start column, so the column never breaks.
			if (noHit){
				setCoralBlock(startGenAtX, j, startGenAtZ);
			}
		}
		
		// This counts list entries, not distinct cells. The start cell is added twice, by the seed
		// and by the top-row noHit branch.
		myAmountOfBlocks = myBlockOrderList.size();
	}

	/**
	 * Check if there is any coral under this block
	 * @param i starting x
	 * @param j starting y
	 * @param k starting z
	 * @return true if any coral physically under this block
	 */
	private boolean hasCoralAroundDown(int i, int j, int k) {
		// These are the eight neighbours in row j+1. The cell directly at (i, j+1, k) is left out
		// because the caller already checked it.
		int b = getBlockAt(i-1, j+1, k-1);
		int c = getBlockAt(i-1, j+1, k);
		int d = getBlockAt(i-1, j+1, k+1);
		
		int e = getBlockAt(i, j+1, k-1);
		int f = getBlockAt(i, j+1, k+1);
		int g = getBlockAt(i+1, j+1, k-1);
		
		int h = getBlockAt(i+1, j+1, k);
		int I = getBlockAt(i+1, j+1, k+1);
		
		// Values are only 0 or 15, so a positive sum means at least one neighbour is coral.
		return (b + c + d + e + f + g + h + I > 0);
	}

	/**
	 * Safe block at functionality
	 * @param i
	 * @param j
	 * @param k
	 * @return the block at this position, or 0 when outside the cube
	 */
	private int getBlockAt(int i, int j, int k){
		if (i >= 0 && i < myWidth 
			&& j >= 0 && j < myHeight
			&& k >= 0 && k < myDepth){
			// The layout is x fastest, then y, then z. For example, with width 5 and height 4,
			// (1,2,3) maps to 1 + 10 + 60 = 71. Cells outside the cube read as air, so lookups at
			// the edges count as empty.
			return myBlocks[i + (j * myWidth) + (k * (myWidth*myHeight))];
		}else{
			return 0;
		}
	}
	
	private void setCoralBlock(int i, int j, int k){
		// Same layout as getBlockAt but with no bounds check. Callers must pass in-range
		// coordinates.
		myBlocks[i + (j * myWidth) + (k * (myHeight*myWidth))] = 15;
		myBlockOrderList.add(new Vector3(i, j, k));
	}

	@Override
	public boolean doTick(GL2 aGl, GLU aGlu, float passedTime, BigChunkDataGrid aGrid) {
		if (isInvalid){
			return true;
		}
		//reveal blocks over time
		myAmountOfCurrentlyVisibleBlocks += passedTime * 50;
		
		if ((int) myAmountOfCurrentlyVisibleBlocks >= myAmountOfBlocks){
			
			//Add each block together into this element			
			myGrid.insertGeometrySkipAir(myBlocks, myWidth, myHeight, myDepth, (int) (myX- Math.floor((double)(myWidth)/2)), (int) (myY + Math.floor((double) (myHeight))), (int) (myZ - Math.floor((double)(myDepth)/2)), aGl, aGlu, false);
			
			return true;
		}
		return false;
	}
	
	

	/**
	 * Generate the vertex, color and index lists and fill buffers on the graphics card with them.<br/>
	 * <em>Generates for ALL sides</em>
	 */
	@Override
	protected void generateVBOForMyBlock(GL2 aGl) {
		// Each block takes 24 vertices (4 per face, 6 faces) at 3 floats each, 2 texture floats
		// per vertex, and 36 indices (12 triangles). For example, 10 blocks give 720 floats and
		// 360 indices. These sizes depend on myAmountOfBlocks, so generateCoral must run first.
		float[] myVerticesToAdd = new float[myAmountOfBlocks*24*3];
		float[] myColorsToAdd = new float[myAmountOfBlocks*24*3];
		float[] myCoordToAdd = new float[myAmountOfBlocks*24*2];
		int[] myIndexesToAdd = new int[myAmountOfBlocks*36];
		int dataIndex = 0;

		/*
		 * Get vertex data
		 */
		Block aBlockInfo = BlockLoader.getInstance().getMyBlocksAsArray()[myBlockId];
		//TODO - is this one good?
		float[] textureCoordListToUse = ObjectData.myObjectTexCoordData[0];
		if (aBlockInfo.isMultisided() == true){
			textureCoordListToUse = ObjectData.myObjectTexCoordMultisidedData[0];
		}

		// Every colour component is 1, so all cubes are white.
		for (int i = 0; i < myColorsToAdd.length; i++){
			myColorsToAdd[i] = 1f;
		}
		
		for (Vector3 aBlockPos : myBlockOrderList){
			int x = (int) aBlockPos.x;
			// Row j is drawn at height myHeight - j. With height 4, row 3 is drawn at 1 and row 0
			// at 4.
			int y = myHeight - (int) aBlockPos.y;//flip here
			
			int z = (int) aBlockPos.z;
			
			
			float[] blockVertices = ObjectData.getVertexesWithOffset(x - (float) Math.floor(myWidth/2), y - (float) Math.floor(myHeight/2) - 0.5f, z - (float) Math.floor(myDepth/2));
			// Each earlier block added 24 vertices, so block 2's indices start at 48.
			int[] blockIndexes = ObjectData.getIndexesWithOffset(dataIndex * 24);
			
			for (int i = dataIndex * 24 * 3, lI = 0; i < (dataIndex + 1) * 24 * 3; i++, lI++){
				myVerticesToAdd[i] = blockVertices[lI];
			}
			
			for (int i = dataIndex * 36, lI = 0; i < (dataIndex + 1) * 36; i++, lI++){
				myIndexesToAdd[i] = blockIndexes[lI];
			}
			
			for (int i = dataIndex * 24 * 2, lI = 0; i < (dataIndex + 1) * 24 * 2; i++, lI++){
				myCoordToAdd[i] = textureCoordListToUse[lI];
			}
			
			dataIndex++;
		}
		
		
        /*
         * Build the buffers
         */
        myVertexVboList = new int[1];
        // Byte sizes are length * Float.SIZE / 8, which is 4 bytes per float or int.
        myIndexVboList = new int[1];
        myTextureCoordVboList = new int[1];
        myColorVboList = new int[1];

        //Generate buffers for vertices, indexes, texture coordinates and colors
        aGl.glGenBuffers(1, myVertexVboList, 0);
        aGl.glGenBuffers(1, myIndexVboList, 0);
        aGl.glGenBuffers(1, myTextureCoordVboList, 0);
        aGl.glGenBuffers(1, myColorVboList, 0);

        //all othe future ops will be done on the buffer
        aGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, myVertexVboList[0]);
        
        //this is the data
        FloatBuffer fb = GLBuffers.newDirectFloatBuffer(myVerticesToAdd);
        
        //submit the data to the gpu
        aGl.glBufferData(GL2.GL_ARRAY_BUFFER, myVerticesToAdd.length * Float.SIZE / 8, fb, GL2.GL_STATIC_DRAW);


        //this is the data
        aGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, myColorVboList[0]);
        FloatBuffer fbc = GLBuffers.newDirectFloatBuffer(myColorsToAdd);
        aGl.glBufferData(GL2.GL_ARRAY_BUFFER, myColorsToAdd.length * Float.SIZE / 8, fbc, GL2.GL_STATIC_DRAW);


        //all the future ops will be done on the index buffer
        aGl.glBindBuffer(GL2.GL_ELEMENT_ARRAY_BUFFER, myIndexVboList[0]);

        //this is the data
        IntBuffer ib = GLBuffers.newDirectIntBuffer(myIndexesToAdd);

        //submit the data to the gpu
        aGl.glBufferData(GL2.GL_ELEMENT_ARRAY_BUFFER, myIndexesToAdd.length * Integer.SIZE / 8, ib, GL2.GL_STATIC_DRAW);


        //this is the data
        aGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, myTextureCoordVboList[0]);
        
        FloatBuffer ftb = GLBuffers.newDirectFloatBuffer(myCoordToAdd);

        aGl.glBufferData(GL2.GL_ARRAY_BUFFER, myCoordToAdd.length * Float.SIZE / 8, ftb, GL2.GL_STATIC_DRAW);
	}
}
