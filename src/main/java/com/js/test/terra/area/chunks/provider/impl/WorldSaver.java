package com.js.test.terra.area.chunks.provider.impl;

import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.MegaChunk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldSaver {

	/**
	 * main data blob
	 * int megaChunkX, int megaChunkY, int megaChunkZ - the size of the megachunk
	 * int chunkSize - single size of the chunk
	 * int nonNullChunks - the number of chunks that are stored
	 * 
	 * then for every stored chunk:
	 * int index - index of the chunk in the megachunk
	 * int isEmpty - 1 true 
	 * 
	 * then for every stored chunk:
	 * int x,  - x position in the megachunk
	 * int y,  - y position in the megachunk
	 * int z, - z position in the megachunk
	 * int blockValue  - The raw block values of the chunk, only if it is not empty
	 *  
	 */ 
	public static void saveMegaChunk(MegaChunk theMegaChunkToSave, String theWorldName){
		FileChannel fc = null;
		try{

			String aDirName = "saves/"+theWorldName+"/";
			File aDirFile = new File(aDirName);
			if(!aDirFile.exists()){
				aDirFile.mkdir();
			}
		
		
			String aSaveFileName = "saves/"+theWorldName+"/"+theWorldName+"_"+theMegaChunkToSave.myXPos+"_"+theMegaChunkToSave.myYPos+"_"+theMegaChunkToSave.myZPos+".data";
			File aSaveToFile = new File(aSaveFileName);
			if(aSaveToFile.exists()){
				aSaveToFile.delete();
			}
			FileOutputStream aOutputStream = new FileOutputStream(aSaveToFile, false);
			fc = aOutputStream.getChannel();
			List<Integer> nonNullChunks = new ArrayList<Integer>();
			int aNumberOfNonNull = 0;
			int aNumberOfEmpty = 0;
			for(int i= 0; i<theMegaChunkToSave.myChunks.length;i++){
				if(theMegaChunkToSave.myChunks[i]!=null){
					nonNullChunks.add(i);
					aNumberOfNonNull++;
					if(theMegaChunkToSave.myChunks[i].isEmpty){
						aNumberOfEmpty++;
						nonNullChunks.add(1);
					}else{
						nonNullChunks.add(0);
					}
				}
			}

			int listSizeOfNonNullChunks = aNumberOfNonNull * 8; // int index and int empty
			int aSizeOfNonNullChunk = 12 + (theMegaChunkToSave.myChunkSize*theMegaChunkToSave.myChunkSize*theMegaChunkToSave.myChunkSize*4); //int x,int y, int z, int block
			int aSizeOfNonNullChunkThatIsEmpty = 12;
			ByteBuffer aByteBuffer = ByteBuffer.allocateDirect(5*4 + listSizeOfNonNullChunks + ((aNumberOfNonNull - aNumberOfEmpty) * aSizeOfNonNullChunk) + (aNumberOfEmpty * aSizeOfNonNullChunkThatIsEmpty)); //int megaX, int megaY, int megaZ, int chunkSize, int nonNullChunks
			IntBuffer anIntBuffer = aByteBuffer.asIntBuffer();
			anIntBuffer.put(theMegaChunkToSave.myMegaX);
			anIntBuffer.put(theMegaChunkToSave.myMegaY);
			anIntBuffer.put(theMegaChunkToSave.myMegaZ);
			anIntBuffer.put(theMegaChunkToSave.myChunkSize);
			anIntBuffer.put(aNumberOfNonNull);

			// index of everything not null
			for(Integer anIndex: nonNullChunks){
				anIntBuffer.put(anIndex);
			}
			
			for(int chunkNumber=0; chunkNumber< aNumberOfNonNull; chunkNumber++){
				int anIndex = nonNullChunks.get(chunkNumber*2);
				int isEmpty = nonNullChunks.get(chunkNumber*2+1);
							
				//int xPos, int yPos, int zPos
				int aXpos = theMegaChunkToSave.myChunks[anIndex].myChunkX;
				int aYpos = theMegaChunkToSave.myChunks[anIndex].myChunkY;
				int aZpos = theMegaChunkToSave.myChunks[anIndex].myChunkZ;
				
				anIntBuffer.put(aXpos);
				anIntBuffer.put(aYpos);
				anIntBuffer.put(aZpos);
				
				if(isEmpty == 0){// not empty write blocks
					anIntBuffer.put(theMegaChunkToSave.myChunks[anIndex].myBlocks, 0, theMegaChunkToSave.myChunks[anIndex].myBlocks.length);
				}
			}
			
			fc.write(aByteBuffer);
			fc.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fc!=null){
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}	
	
	/**
	 * tries to load the megachunk at the specified location from the world
	 * @param theWorldName - the name of the world
	 * @param theXPos - the x position of the megachunk
	 * @param theYPos - the y position of the megachunk
	 * @param theZPos - the z position of the megachunk
	 * @return null if loading not successfull otherwise a megachunk with all its data blobs
	 */
	public static MegaChunk loadMegaChunk(String theWorldName, int theXPos, int theYPos, int theZPos, ContiniousChunkProvider theProvider){

		String aSaveFileName = "saves/"+theWorldName+"/"+theWorldName+"_"+theXPos+"_"+theYPos+"_"+theZPos+".data";
		File aSaveToFile = new File(aSaveFileName);
		if(!aSaveToFile.exists()){
			return null;
		}
		FileChannel fc = null;
		
		try{
			FileInputStream aFileInputStream =  new FileInputStream(aSaveToFile);
			
			fc = aFileInputStream.getChannel();
	
			ByteBuffer aBufferToReadTo = ByteBuffer.allocate((int)aSaveToFile.length());
			int read = 0;
			while((read=read+fc.read(aBufferToReadTo)) < aSaveToFile.length()){
				System.out.println("read: "+read);
			}
			
			aBufferToReadTo.flip();
			IntBuffer aIntBuffer = aBufferToReadTo.asIntBuffer();
			
			int xRes = aIntBuffer.get();
			int yRes = aIntBuffer.get();
			int zRes = aIntBuffer.get();
			int chunkSize = aIntBuffer.get();
			int amountOfChunks = aIntBuffer.get();
			
			MegaChunk aMegaChunkToBuild = new MegaChunk(xRes, yRes, zRes, chunkSize, theXPos, theYPos, theZPos, theProvider);
			if(amountOfChunks>0){
				int[] listOfChunkIds = new int[amountOfChunks*2]; // index and isEmpty
				aIntBuffer.get(listOfChunkIds);
				
				for(int i=0;i<listOfChunkIds.length; i+=2){
					int aXpos = aIntBuffer.get();
					int aYpos = aIntBuffer.get();
					int aZpos = aIntBuffer.get();
					
					Chunk aNewChunk = new Chunk(chunkSize, aXpos, aYpos, aZpos, aMegaChunkToBuild);
					
					int isEmpty = listOfChunkIds[i+1];
					if(isEmpty == 0){// not empty
						aNewChunk.myBlocks = new int[chunkSize*chunkSize*chunkSize];
						aIntBuffer.get(aNewChunk.myBlocks);
						aNewChunk.isEmpty = false;
					}else{
						aNewChunk.isEmpty = true;
					}
					
					aNewChunk.isInitialized = true;
					
					aMegaChunkToBuild.myChunks[listOfChunkIds[i]] = aNewChunk;
				}
			}

			fc.close();
			return aMegaChunkToBuild;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fc!=null){
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

	public static void saveMetadataFor(ContiniousChunkProvider theProvider){
		OutputStream file = null;
		OutputStream buffer = null; 
		ObjectOutput output = null;
		try{
			file = new FileOutputStream("saves/"+theProvider.getMyMapName()+"/"+theProvider.getMyMapName()+"_metadata.data");
			buffer = new BufferedOutputStream(file);
			output = new ObjectOutputStream(buffer);
			output.writeObject(theProvider.getMySeed());
			output.writeObject(theProvider.getMetaDataMap());
			output.writeObject(theProvider.getInventoriesMap());
			output.writeObject(theProvider.getBlockMakersMap());
			output.writeObject(theProvider.getDrillersMap());
			output.writeObject(theProvider.getGrindersMap());
			output.writeObject(theProvider.getItemMakersMap());
			output.writeObject(theProvider.getTimersMap());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				output.close();
				buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static void loadMetadataFor(ContiniousChunkProvider theProvider){

		InputStream file = null;
		InputStream buffer = null; 
		ObjectInput input = null;
		try{
			file = new FileInputStream("saves/"+theProvider.getMyMapName()+"/"+theProvider.getMyMapName()+"_metadata.data");
			buffer = new BufferedInputStream(file);
			input = new ObjectInputStream(buffer);
			//deserialize the objects
			theProvider.setMySeed((Long)input.readObject());
			theProvider.setMetaDataMap((Map)input.readObject());
			theProvider.setInventoriesMap((Map) input.readObject());
			theProvider.setBlockMakersMap((Map) input.readObject());
			theProvider.setDrillersMap((Map) input.readObject());
			theProvider.setGrindersMap((Map) input.readObject());
			theProvider.setItemMakersMap((Map) input.readObject());
			theProvider.setTimersMap((Map) input.readObject());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				input.close();
				buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public static void writeInfoAbout(String theSaveGame, HashMap<String, String> writeThis){
        OutputStream file = null;
        OutputStream buffer = null;
        ObjectOutput output = null;
		try{
			file = new FileOutputStream("saves/"+theSaveGame+"/"+theSaveGame+"_info.data");
	        buffer = new BufferedOutputStream(file);
	        output = new ObjectOutputStream(buffer);
	        output.writeObject(writeThis);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				output.close();
				buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public static HashMap<String, String> loadInfoAbout(String theSavedGame){
        InputStream file = null;
        InputStream buffer = null;
        ObjectInput input = null;
        HashMap<String, String> aReturnMap = null;
		try{
			file = new FileInputStream("saves/"+theSavedGame+"/"+theSavedGame+"_info.data");
	        buffer = new BufferedInputStream(file);
	        input = new ObjectInputStream(buffer);
	        aReturnMap = (HashMap<String, String>) input.readObject();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				input.close();
				buffer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return aReturnMap;
	}
	
}
