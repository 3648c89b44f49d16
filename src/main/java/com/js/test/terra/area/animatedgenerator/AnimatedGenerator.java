/*
 * Base class for animations that build blocks into a BigChunkDataGrid over several frames. A
 * subclass's doTick advances the animation by a time amount and returns true once it is finished.
 * The render and VBO methods here have empty bodies for subclasses to override. The class holds
 * the size, origin, block id and a flat w*h*d block array.
 */
package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public abstract class AnimatedGenerator {
	protected int myWidth, myHeight, myDepth;
	protected int myX,myY,myZ;
	//center in block coordinates
	protected Vector3 myCenter;
	//center in render coordinates
	protected Vector3 myRenderCenter;
	protected int[] myBlocks;
	protected int myAmountOfBlocks = 0;
	protected int myBlockId;
	/**
	 * Kept as a float so that fractional progress from each tick builds up; subclasses compare its
	 * int part with myAmountOfBlocks.
	 */
	protected float myAmountOfCurrentlyVisibleBlocks = 0;
	protected int[] myVertexVboList, myIndexVboList, myTextureCoordVboList, myNormalVboList, myColorVboList;
	/**
	 * Set when construction cannot proceed, so that doTick can report the animation as done at
	 * once.
	 */
	protected boolean isInvalid = false;
	protected int[] myBoundingBoxVerticesVBO;
	protected int[] myBoundingBoxIndexVBO;
	private boolean isVisibleByOcclusion = true;
	
	public AnimatedGenerator(int w, int h, int d) {
		myWidth = w;
		myHeight = h;
		myDepth = d;
		
		// The block array has one entry per cell, so 3x3x3 gives 27 entries.
		myBlocks = new int[w*h*d];
	}
	
	public abstract boolean doTick(GL2 theGl, GLU theGlu, float amount, BigChunkDataGrid theGrid);
	
	public void render(GL2 theGl, GLU theGlu, int animationStep){
		
	}
	
	protected void generateBoundingBoxVbo(GL2 theGl){
		
	}
	
	public void renderAsBoundingBox(GL2 theGl, GLU theGlu){
		 
	}
	
	protected void releaseVBOs(GL2 theGl){
		
	}
	
	protected void generateVBOForMyBlock(GL2 theGl){
		
	}
	
	public boolean isInvalid() {
		return isInvalid;
	}

	public void setInvalid(boolean isInvalid) {
		this.isInvalid = isInvalid;
	}
	
	
}
