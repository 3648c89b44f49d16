/*
 * Keeps a fixed 3D grid of chunks for one region, stored flat in myChunks and created lazily.
 * getChunkAt builds a missing chunk, queues a generation job for it with its world origin and the
 * provider's seed, then caches it. Coordinates outside the grid are passed to the neighbouring
 * MegaChunk from the provider. checkFreeToTop walks chunks upward through that lookup.
 */
package com.js.test.terra.area.chunks.provider;

import com.js.test.terra.area.chunks.provider.impl.ContiniousChunkProvider;

public class MegaChunk {

	public Chunk[] myChunks;
	public int myChunkListWidth;
	public int myChunkListHeight;
	public int myChunkListDepth;
	public int myChunkSize;
	
	public int myXPos; 
	public int myYPos; 
	public int myZPos; 
	
	public int myMegaX; 
	public int myMegaY; 
	public int myMegaZ; 
	
	public boolean isSpace;
	
	private ContiniousChunkProvider myProvider;
	
	/**
	 * the width, height and depth of the whole structure
	 */
	public MegaChunk(int theMegaX, int theMegaY, int theMegaZ, int theChunkSize, int theXPos, int theYPos, int theZPos, ContiniousChunkProvider theProvider) {
		// Integer division drops any remainder, so a size of 70 with chunk size 16 gives 4 chunks.
		this.myChunkListWidth = theMegaX /theChunkSize;
		this.myChunkListHeight = theMegaY /theChunkSize;
		this.myChunkListDepth = theMegaZ /theChunkSize;
		
		myChunks = new Chunk[myChunkListWidth * myChunkListHeight * myChunkListDepth];
		
		myXPos = theXPos;
		myYPos = theYPos;
		myZPos = theZPos;
		
		myMegaX = theMegaX;
		myMegaY = theMegaY;
		myMegaZ = theMegaZ;
		
		isSpace = false;
		
		myChunkSize = theChunkSize;
		
		myProvider = theProvider;
	}
	
	/**
	 * Scans column (x, z) upward from local y in chunk theCY to the top of this region. Returns
	 * false at the first cell with transparency 0, and true otherwise.
	 */
	public boolean checkFreeToTop(int theCX, int theCY, int theCZ, int x, int y, int z){
		
		for(int cy = theCY; cy<myChunkListHeight; cy++){
			Chunk aChunkToInvestigate = this.getChunkAt(theCX, cy, theCZ);
			
			if(!aChunkToInvestigate.isInitialized || aChunkToInvestigate.isEmpty){
				// Uninitialized or empty chunks are skipped without any check, and later chunks
				// start again from y 0.
				y = 0;
				continue;
			}
			
			for(int cly = y; cly<myChunkSize ; cly++){
				int aTrans = aChunkToInvestigate.getTransparencyAt(x, cly, z );
				
				if(aTrans==0){
					return false;
				}
			}
			//for all following chunks (if there are any below the 0 is enough)
			y = 0;
		}
		return true;
	}
	
	
	public Chunk getChunkAt(int theCX, int theCY, int theCZ ){
		
		if(theCX>=0 && theCX < myChunkListWidth && theCY >=0 && theCY < myChunkListHeight && theCZ >=0 && theCZ<myChunkListDepth){
			
			// The index runs x fastest; with width 4 and height 4, cell (1,2,3) gives 1+8+48=57.
			int chunkIndex = theCX + theCY * (myChunkListWidth) + theCZ * (myChunkListHeight) * myChunkListWidth;
			Chunk aChunk = myChunks[chunkIndex];
			if(aChunk==null){
				aChunk = new Chunk(myChunkSize, theCX, theCY, theCZ, this);
					
				// World origin of the chunk is the region position times the region size, plus the
				// chunk offset.
				int gx = (myXPos * myMegaX) + (theCX * myChunkSize); 
				int gy = (myYPos * myMegaY) + (theCY * myChunkSize); 
				int gz = (myZPos * myMegaZ) + (theCZ * myChunkSize);
					
				myProvider.myVoxelGenerator.createGenerationJob(aChunk, myXPos,  myYPos,  myZPos, myChunkSize, myChunkSize, myChunkSize, gx, gy, gz, myProvider.getMySeed());
				myChunks[chunkIndex] = aChunk;
			}
			return aChunk;
		}else{
			MegaChunk aBorderMegaChunk = null;
			int modX = 0; 
			int modY = 0;
			int modZ  = 0; 
			
			if(theCX < 0){
				 modX = -1;
			}
			if(theCX >= myChunkListWidth){
				modX = 1;
			}
			
			if(theCY < 0){
				modY = -1;
			}
			if(theCY >= myChunkListHeight){
				modY = 1;
			}
			
			if(theCZ < 0){
				modZ = -1;
			}
			if(theCZ >= myChunkListDepth){
				modZ = 1;
			}
			
			aBorderMegaChunk = myProvider.getMegaChunkAt(myXPos +modX, myYPos + modY, myZPos+modZ);

			// Wraps each index into the neighbour's range; with width 4, theCX -1 gives (4-1)%4=3,
			// and theCX 4 gives 0.
			return aBorderMegaChunk.getChunkAt((myChunkListWidth + (theCX % myChunkListWidth)) % myChunkListWidth, (myChunkListHeight + (theCY % myChunkListHeight)) % myChunkListHeight, ( myChunkListDepth+ (theCZ % myChunkListDepth))% myChunkListDepth);
		}
	}

	
}
