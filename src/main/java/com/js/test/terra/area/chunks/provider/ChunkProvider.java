/*
 * Abstract base for world storage that keeps the mega-chunk grid dimensions, the chunk edge
 * length, its square and the seed in protected fields for subclasses. Subclasses supply chunk
 * lookup by grid and world coordinates, reads and writes of packed block values and light,
 * world-to-coordinate conversion, and per-block maps keyed by String for metadata, inventories and
 * machines. They also supply saving and loading of these maps, and a listener for metadata
 * removal.
 */
package com.js.test.terra.area.chunks.provider;

import com.js.test.engine.player.BlockMaker;
import com.js.test.engine.player.Driller;
import com.js.test.engine.player.Grinder;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.player.ItemMaker;
import com.js.test.engine.player.Timer;
import com.js.test.terra.area.chunks.provider.impl.Coord;

import java.util.Map;

public abstract class ChunkProvider {

	protected int myMegaSizeX;
	protected int myMegaSizeY;
	protected int myMegaSizeZ;
	protected int myChunkSize;
	protected int myChunkSizePo2;
	protected long mySeed;

	public ChunkProvider(int theMegaX, int theMegaY, int theMegaZ, int theChunkSize, long theSeed) {
		myMegaSizeX = theMegaX;
		myMegaSizeY = theMegaY;
		myMegaSizeZ = theMegaZ;
		myChunkSize = theChunkSize;
		// Derived once here; for a chunk size of 16 it is 256.
		myChunkSizePo2 = myChunkSize * myChunkSize;
		mySeed = theSeed;
	}

	public abstract MegaChunk getMegaChunkAt(int x, int y, int z);

	public abstract Chunk getChunkAt( int x, int y, int z);
	
	public abstract Chunk getChunkByWorldCoord(int worldX, int worldY, int worldZ);

	public abstract boolean canBeVisible(int x, int y, int z);

	public abstract void addLightAt(int x, int y, int z, int lightVal);

	public abstract void removeLightAt(int x, int y, int z, int lightVal);

	public abstract void setLightAt(int x, int y, int z, int lightVal, int component);
	
	/**
	 * Chunk.getLightAt takes a component of the same form, selecting one 4-bit field of the twelve
	 * light bits.
	 */
	public abstract int getLightAt(int x, int y, int z, int component);

	public abstract int getBlockAt(int x, int y, int z);

	public abstract int getValueNonLightAt(int x, int y, int z);

	public abstract void setValueNonLightAt(int x, int y, int z, int value);
	
	public abstract int getTransparencyAt(int x, int y, int z);

	public abstract int getDirectionAt(int x, int y, int z);
	
	public abstract int getActiveAt(int x, int y, int z);
	
	public abstract int getMetaDataAt(int x, int y, int z);

	public abstract void setActiveAt(int x, int y, int z, int active);
	
	/**
	 * The shorter form takes only an id and a transparency flag; the longer one adds a direction
	 * and a metadata flag.
	 */
	public abstract void setBlockAt(int x, int y, int z, int blockId, boolean transparent);

	public abstract void setBlockAt(int x, int y, int z, int blockId, boolean transparent, int direction, boolean hasMetaData);

	/**
	 * These variants take the same arguments as setBlockAt. Each subclass decides how they treat light.
	 */
	public abstract void setBlockAtNoLightUpdate(int x, int y, int z, int blockId, boolean transparent);

	public abstract void setBlockAtNoLightUpdate(int x, int y, int z, int blockId, boolean transparent, int direction, boolean hasMetaData);

	/**
	 * Unlike the three-argument getChunkAt, this form takes six indices, split into a mega-chunk
	 * triple and a chunk triple.
	 */
	public abstract Chunk getChunkAt(int megaX, int megaY, int megaZ, int chunkX, int chunkY, int chunkZ);

	public abstract Coord fromWorldToMegaChunk(int worldX, int worldY, int worldZ);

	public abstract Coord fromWorldToChunkCoord(int worldX, int worldY, int worldZ);
	
	/**
	 * Each map type has a get and set pair here and a per-position getter and remover further
	 * down.
	 */
	public abstract Map<String, BlockMetaData> getMetaDataMap();
	
	public abstract void addMetaDataBlock(BlockMetaData metaData);
	
	public abstract void moveMetaDataBlock(int x, int y, int z, int x2, int y2, int z2);
	
	public abstract void setInventoryFor(int x, int y, int z, Inventory toSet);

	public abstract Inventory getInventoryFor(int x, int y, int z);
	
	public abstract Map<String, Inventory> getInventoriesMap();

	public abstract void removeInventoryFor(int x, int y, int z);


	public abstract Map<String, Grinder> getGrindersMap();

	public abstract Grinder getGrinderFor(int x, int y, int z);

	public abstract void removeGrinderFor(int x, int y, int z);


	public abstract Map<String, BlockMaker> getBlockMakersMap();

	public abstract BlockMaker getBlockMakerFor(int x, int y, int z);

	public abstract void removeBlockMakerFor(int x, int y, int z);


	public abstract Map<String, ItemMaker> getItemMakersMap();

	public abstract ItemMaker getItemMakerFor(int x, int y, int z);

	public abstract void removeItemMakerFor(int x, int y, int z);


	public abstract Map<String, Driller> getDrillersMap();

	public abstract Driller getDrillerFor(int x, int y, int z);

	public abstract void removeDrillerFor(int x, int y, int z);
	
	
	public abstract Map<String, Timer> getTimersMap();

	public abstract Timer getTimerFor(int x, int y, int z);

	public abstract void removeTimerFor(int x, int y, int z);
	


	public abstract void setMetaDataMap(Map<String, BlockMetaData> metaDataMap);

	public abstract void setInventoriesMap(Map<String, Inventory> inventoriesMap);

	public abstract void setBlockMakersMap(Map<String, BlockMaker> blockMakersMap);

	public abstract void setDrillersMap(Map<String, Driller> drillersMap);

	public abstract void setGrindersMap(Map<String, Grinder> grindersMap);

	public abstract void setItemMakersMap(Map<String, ItemMaker> itemMakersMap);

	public abstract void setTimersMap(Map<String, Timer> timersMap);

	public abstract String getMyMapName() ;

	public abstract void setMyMapName(String name);
	
	public abstract void addMetaDataRemovedListener(MetaDataRemovedListener listener);

	/**
	 * Saving and loadMetadataRelated are left entirely to the subclass.
	 */
	public abstract void save();
	
	public abstract void loadMetadataRelated();

	
	/**
	 * The mega sizes, chunk size and seed have plain accessors with no checks.
	 */
	public int getMyMegaSizeX() {
		return myMegaSizeX;
	}

	public void setMyMegaSizeX(int myMegaSizeX) {
		this.myMegaSizeX = myMegaSizeX;
	}

	public int getMyMegaSizeY() {
		return myMegaSizeY;
	}

	public void setMyMegaSizeY(int myMegaSizeY) {
		this.myMegaSizeY = myMegaSizeY;
	}

	public int getMyMegaSizeZ() {
		return myMegaSizeZ;
	}

	public void setMyMegaSizeZ(int myMegaSizeZ) {
		this.myMegaSizeZ = myMegaSizeZ;
	}

	public int getMyChunkSize() {
		return myChunkSize;
	}

	public void setMyChunkSize(int myChunkSize) {
		this.myChunkSize = myChunkSize;
	}

	public long getMySeed() {
		return mySeed;
	}

	public void setMySeed(long mySeed) {
		this.mySeed = mySeed;
	}

}
