/*
 * Holds one cube of packed block values in a flat array indexed x + y*size + z*size². The getters
 * split each int into a block id (low 16 bits), twelve light bits (three 4-bit fields from bit
 * 16), and single flags for transparency/visibility, direction, active and metadata. Reads outside
 * the cube are forwarded to the neighbouring chunk through MegaChunk. Empty or uninitialized
 * chunks read as flagged air.
 */
package com.js.test.terra.area.chunks.provider;

public class Chunk {
	/**
	 * Null until fillWithAir runs or a generator assigns it.
	 */
	public int[] myBlocks;
	public int myChunkSize;
	/**
	 * Size squared, which is the z stride; for size 16 it is 256.
	 */
	public int myChunkSizePo2;
	/**
	 * isInitialized and isInQueue are set by the generator's worker thread.
	 */
	public boolean isInitialized;
	public boolean isInQueue;
	public boolean isEmpty;
	
	public int myChunkX;
	public int myChunkY;
	public int myChunkZ;
	

	public MegaChunk myMegaChunk;


	
	public Chunk(int theChunkSize, int chunkX, int chunkY, int chunkZ, MegaChunk theMegaChunk){
		this.myChunkSize = theChunkSize;
		this.myChunkSizePo2 = theChunkSize * theChunkSize;
		this.isInitialized = false;
		this.isInQueue = false;
		this.isEmpty = true; 
		this.myChunkX = chunkX;
		this.myChunkY = chunkY;
		this.myChunkZ = chunkZ;
		this.myMegaChunk = theMegaChunk;
	}
	
	/**
	 * This leaves isInitialized unchanged, so getValueAt still returns air until that flag is set.
	 */
	public void fillWithAir(){
		myBlocks = new int[myChunkSize*myChunkSizePo2];
		this.isEmpty = false;
		for(int i=0; i<myBlocks.length; ++i){
			// empty block with the visibility flag set
			myBlocks[i] = 268435456;
		}
	}
	
	/**
	 * A coordinate outside the cube is moved at most one chunk per axis. A coordinate further out
	 * wraps into that neighbour instead of going further.
	 */
	public int getValueAt(int x, int y, int z) {
		if(this.isEmpty || !this.isInitialized){
			// empty block with the visibility flag set
			return 268435456;
		}else{
			if(x>=0 && x<myChunkSize && y>=0 && y<myChunkSize && z>=0 && z<myChunkSize){
				return myBlocks[x+y*myChunkSize+z*myChunkSizePo2];
			}else{
				int modX = 0;
				int modY = 0;
				int modZ = 0;
				if(x<0){
					modX = -1;
				}
				if(x>=myChunkSize){
					modX = 1;
				}
				if(y<0){
					modY = -1;
				}
				if(y>=myChunkSize){
					modY = 1;
				}
				if(z<0){
					modZ = -1;
				}
				if(z>=myChunkSize){
					modZ = 1;
				}
				Chunk aBorderChunk = this.myMegaChunk.getChunkAt(this.myChunkX+modX, this.myChunkY+modY, this.myChunkZ+modZ);
				// Example with size 16: x=-1 uses the chunk at myChunkX-1 and (16+(-1%16))%16=15;
				// x=16 uses myChunkX+1 and local 0.
				return aBorderChunk.getValueAt((myChunkSize+x%myChunkSize)%myChunkSize, (myChunkSize+y%myChunkSize)%myChunkSize, (myChunkSize+z%myChunkSize)%myChunkSize);
			}
		}
	}

	public boolean getFreeToTop(int x, int y, int z) {
		return this.myMegaChunk.checkFreeToTop(this.myChunkX, this.myChunkY, this.myChunkZ, x, y, z);
	}
	
	/**
	 * False for block id 0. Otherwise true as soon as any of the six face neighbours carries the
	 * 0x10000000 flag, including neighbours read across chunk borders.
	 */
	public boolean canBeVisible(int x, int y, int z) {
		int blockValue = 0;

		blockValue = getValueAt(x, y, z);
		
		if((blockValue & 0xffff) == 0){
			return false;
		}
		
		if((getValueAt(x, y, z - 1) & 0x10000000)> 0){
			return true;
		}
		if((getValueAt(x, y, z + 1) & 0x10000000)> 0){
			return true;
		}
		if((getValueAt(x - 1, y, z) & 0x10000000)> 0){
			return true;
		}
		if((getValueAt(x + 1, y, z) & 0x10000000)> 0){
			return true;
		}
		if((getValueAt(x, y + 1, z) & 0x10000000)> 0){
			return true;
		}
		if((getValueAt(x, y - 1, z) & 0x10000000)> 0){
			return true;
		}
		
		return false;
	}

	
	/**
	 * The shift is applied before the mask. Example: light bits 0xA5 with component 1 give mask
	 * 0xF0, then 0xA0, shifted down to 10.
	 */
	public int getLightAt(int x, int y, int z, int component) {
		int blockValue = getValueAt(x, y, z);
		int mask = 15 << (component*4);
		return ((blockValue & 0xfff0000) >> 16 & mask)>>(component*4);		
	}
	
	public int getFullLightAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return (blockValue & 0xfff0000) >> 16;		
	}
	
	public int getBlockAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return blockValue & 0xffff;	
	}
	
	/**
	 * The bit is returned unshifted, so callers test for nonzero.
	 */
	public int getDirectionAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return blockValue & 0x20000000;	
	}	
	
	public int getTransparencyAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return blockValue & 0x10000000;	
	}
	
	public int getActiveAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return blockValue & 0x40000000;	
	}
	
	/**
	 * When set, the result is Integer.MIN_VALUE, so callers must test != 0, not > 0.
	 */
	public int getMetaDataAt(int x, int y, int z) {
		int blockValue = getValueAt(x, y, z);
		return blockValue & 0x80000000;	
	}
	
}
