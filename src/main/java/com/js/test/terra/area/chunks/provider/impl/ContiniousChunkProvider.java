/*
 * Stores a voxel world as a grid of mega chunks, cached by index, and packs each voxel into one
 * int: bits 0-15 hold the block id, bits 16-27 hold a 12-bit light value made of three 4-bit
 * components, and bits 28, 29, 30 and 31 are the transparency, direction, active and metadata
 * flags. World coordinates are shifted by half the mega-chunk size, floor-divided to pick the mega
 * chunk, and floor-modded to a local position, which is then split into a chunk index and an
 * offset inside that chunk. Every voxel read and write goes through getValueAt or setValueAt, and
 * these load or create mega chunks on demand. Blocks that carry metadata are also tracked in
 * string-keyed maps ("x|y|z" of world coordinates), with a machine object created for each known
 * metadata kind; save and loadMetadataRelated hand this state to WorldSaver.
 */
package com.js.test.terra.area.chunks.provider.impl;

import com.js.test.engine.player.BlockMaker;
import com.js.test.engine.player.Driller;
import com.js.test.engine.player.Grinder;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.player.ItemMaker;
import com.js.test.engine.player.Timer;
import com.js.test.terra.area.chunks.generators.VoxelGenerator;
import com.js.test.terra.area.chunks.provider.BlockMetaData;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.chunks.provider.MegaChunk;
import com.js.test.terra.area.chunks.provider.MetaDataRemovedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * myMegaSizeX/Y/Z, myChunkSize and myChunkSizePo2 are inherited from ChunkProvider and are filled
 * by the super constructor.
 */
public class ContiniousChunkProvider extends ChunkProvider {

	public VoxelGenerator myVoxelGenerator;
	/**
	 * Loaded or created mega chunks, keyed by mega indices "mcx|mcy|mcz". Nothing in this class
	 * removes entries, so every mega chunk touched stays in memory and is written by save.
	 */
	private Map<String, MegaChunk> myMegaChunks;
	/**
	 * Metadata blocks, keyed by world coordinates "x|y|z". The per-kind maps below use the same
	 * key for the same block.
	 */
	private Map<String, BlockMetaData> myMetaDataBlocks;
	private Map<String, Inventory> myInventories;
	private Map<String, Grinder> myGrinders;
	private Map<String, BlockMaker> myBlockMakers;
	private Map<String, ItemMaker> myItemMakers;
	private Map<String, Driller> myDrillersMap;
	private Map<String, Timer> myTimersMap;
	/**
	 * Notified by setBlockAt when it overwrites a voxel whose metadata bit is set.
	 */
	private List<MetaDataRemovedListener> myMetaDataListners;
	
	private String myMapName;

	/**
	 * @param theGenerator
	 * @param theSeed
	 * @param theName 
	 */
	public ContiniousChunkProvider(int theMegaX, int theMegaY, int theMegaZ, int theChunkSize, VoxelGenerator theGenerator, int theSeed, String theName) {
		super(theMegaX, theMegaY, theMegaZ, theChunkSize, theSeed);
		this.myVoxelGenerator = theGenerator;
		this.myMapName = theName;
		this.myMegaChunks = new HashMap<String, MegaChunk>();
		this.myMetaDataBlocks = new HashMap<String, BlockMetaData>();
		this.myInventories = new HashMap<String, Inventory>();
		this.myGrinders = new HashMap<String, Grinder>();
		this.myBlockMakers = new HashMap<String, BlockMaker>();
		this.myItemMakers = new HashMap<String, ItemMaker>();
		this.myDrillersMap = new HashMap<String, Driller>();
		this.myTimersMap = new HashMap<String, Timer>();
		this.myMetaDataListners = new ArrayList<MetaDataRemovedListener>();
	}

	@Override
	public Coord fromWorldToMegaChunk(int worldX, int worldY, int worldZ) {
		// Mega chunk 0 is centred on the origin. With size 64, world 0 gives offset 32 and mega
		// chunk 0, world 31 gives offset 63 and still 0, and world 32 gives offset 64 and mega
		// chunk 1.
		int worldXOffset = worldX + (this.myMegaSizeX / 2);
		int worldYOffset = worldY + (this.myMegaSizeY / 2);
		int worldZOffset = worldZ + (this.myMegaSizeZ / 2);

		int chunkX = 0;
		int chunkY = 0;
		int chunkZ = 0;

		// Java integer division truncates toward zero, so negative offsets need their own branch.
		// With size 64, world -40 gives offset -8 and mega chunk -1, and so does world -96 (offset
		// -64).
		if (worldXOffset < 0) {
			chunkX = -1 - ((-worldXOffset - 1) / this.myMegaSizeX);
		} else {
			chunkX = worldXOffset / this.myMegaSizeX;
		}
		if (worldYOffset < 0) {
			chunkY = -1 - ((-worldYOffset - 1) / this.myMegaSizeY);
		} else {
			chunkY = worldYOffset / this.myMegaSizeY;
		}
		if (worldZOffset < 0) {
			chunkZ = -1 - ((-worldZOffset - 1) / this.myMegaSizeZ);
		} else {
			chunkZ = worldZOffset / this.myMegaSizeZ;
		}

		Coord aReturnCoord = new Coord(chunkX, chunkY, chunkZ);
		return aReturnCoord;
	}

	/**
	 * This will convert the world coordinates to the local MegaChunk
	 * coordinates.<br>
	 * 
	 * @param worldX
	 * @param worldY
	 * @param worldZ
	 * @return
	 */
	public Coord fromWorldToMegaChunkCoords(int worldX, int worldY, int worldZ) {
		// Gives the position inside the mega chunk that fromWorldToMegaChunk picks, in 0..size-1
		// on each axis.
		int worldXOffset = worldX + (this.myMegaSizeX / 2);
		int worldYOffset = worldY + (this.myMegaSizeY / 2);
		int worldZOffset = worldZ + (this.myMegaSizeZ / 2);

		worldXOffset %= this.myMegaSizeX;
		worldYOffset %= this.myMegaSizeY;
		worldZOffset %= this.myMegaSizeZ;

		// Java's % keeps the sign of the dividend, so negative remainders are raised by the size.
		// With size 64, world -40 gives offset -8, remainder -8 and local 56; mega -1 times 64,
		// plus 56, minus 32 gives back -40.
		if (worldXOffset < 0) {
			worldXOffset = this.myMegaSizeX + worldXOffset;
		}
		if (worldYOffset < 0) {
			worldYOffset = this.myMegaSizeY + worldYOffset;
		}
		if (worldZOffset < 0) {
			worldZOffset = this.myMegaSizeZ + worldZOffset;
		}

		return new Coord(worldXOffset, worldYOffset, worldZOffset);
	}

	/**
	 * This will convert the world coordinates to the local Chunk coordinates.<br>
	 * 
	 * @param worldX
	 * @param worldY
	 * @param worldZ
	 * @return
	 */
	@Override
	public Coord fromWorldToChunkCoord(int worldX, int worldY, int worldZ) {
		// Repeats the floor-mod of fromWorldToMegaChunkCoords, then divides by the chunk size to
		// get the chunk index within the mega chunk. With chunk size 16, local 56 gives chunk 3.
		int worldXOffset = worldX + (this.myMegaSizeX / 2);
		int worldYOffset = worldY + (this.myMegaSizeY / 2);
		int worldZOffset = worldZ + (this.myMegaSizeZ / 2);

		worldXOffset %= this.myMegaSizeX;
		worldYOffset %= this.myMegaSizeY;
		worldZOffset %= this.myMegaSizeZ;

		if (worldXOffset < 0) {
			worldXOffset = this.myMegaSizeX + worldXOffset;
		}
		if (worldYOffset < 0) {
			worldYOffset = this.myMegaSizeY + worldYOffset;
		}
		if (worldZOffset < 0) {
			worldZOffset = this.myMegaSizeZ + worldZOffset;
		}

		int chunkX = worldXOffset / this.myChunkSize;
		int chunkY = worldYOffset / this.myChunkSize;
		int chunkZ = worldZOffset / this.myChunkSize;
		return new Coord(chunkX, chunkY, chunkZ);

	}

	@Override
	public MegaChunk getMegaChunkAt(int mcx, int mcy, int mcz) {
		// The lookup order is cache, then WorldSaver, then a fresh MegaChunk. Whichever one is
		// found is cached, so later calls return the same instance.
		MegaChunk aMegaChunk = this.myMegaChunks.get(mcx + "|" + mcy + "|" + mcz);
		if (aMegaChunk == null) {
			aMegaChunk = WorldSaver.loadMegaChunk(this.myMapName, mcx, mcy, mcz, this);
			if (aMegaChunk == null) {
				// The fresh mega chunk gets the sizes, its own indices and a reference back to
				// this provider.
				aMegaChunk = new MegaChunk(this.myMegaSizeX, this.myMegaSizeY, this.myMegaSizeZ, this.myChunkSize, mcx, mcy, mcz, this);
			}
			this.myMegaChunks.put(mcx + "|" + mcy + "|" + mcz, aMegaChunk);
		}
		return aMegaChunk;
	}

	@Override
	public Chunk getChunkAt(int mcx, int mcy, int mcz, int cx, int cy, int cz) {
		// The arguments are mega-chunk and chunk indices, not world coordinates.
		MegaChunk aMegaChunk = getMegaChunkAt(mcx, mcy, mcz);
		return aMegaChunk.getChunkAt(cx, cy, cz);
	}

	@Override
	public Chunk getChunkAt(int worldX, int worldY, int worldZ) {
		Coord aMegaCoord = fromWorldToMegaChunk(worldX, worldY, worldZ);
		MegaChunk aMegaChunk = getMegaChunkAt(aMegaCoord.x, aMegaCoord.y, aMegaCoord.z);
		Coord myLocalCoord = fromWorldToMegaChunkCoords(worldX, worldY, worldZ);
		int chunkX = myLocalCoord.x / this.myChunkSize;
		int chunkY = myLocalCoord.y / this.myChunkSize;
		int chunkZ = myLocalCoord.z / this.myChunkSize;

		int x = myLocalCoord.x % this.myChunkSize;
		int y = myLocalCoord.y % this.myChunkSize;
		int z = myLocalCoord.z % this.myChunkSize;

		Chunk aChunk = aMegaChunk.getChunkAt(chunkX, chunkY, chunkZ);
		return aChunk;
	}

	/**
	 * Returns the whole packed int; the typed getters below mask fields out of it. Reading a voxel
	 * in a mega chunk not yet cached loads or creates that mega chunk.
	 */
	public int getValueAt(int worldX, int worldY, int worldZ) {
		Coord aMegaCoord = fromWorldToMegaChunk(worldX, worldY, worldZ);
		MegaChunk aMegaChunk = getMegaChunkAt(aMegaCoord.x, aMegaCoord.y, aMegaCoord.z);
		Coord myLocalCoord = fromWorldToMegaChunkCoords(worldX, worldY, worldZ);
		// The local position splits into a chunk index and an offset inside the chunk. With chunk
		// size 16, local 56 is chunk 3, offset 8.
		int chunkX = myLocalCoord.x / this.myChunkSize;
		int chunkY = myLocalCoord.y / this.myChunkSize;
		int chunkZ = myLocalCoord.z / this.myChunkSize;

		int x = myLocalCoord.x % this.myChunkSize;
		int y = myLocalCoord.y % this.myChunkSize;
		int z = myLocalCoord.z % this.myChunkSize;

		Chunk aChunk = aMegaChunk.getChunkAt(chunkX, chunkY, chunkZ);
		return aChunk.getValueAt(x, y, z);
	}

	public void setValueAt(int worldX, int worldY, int worldZ, int value) {

		Coord aMegaCoord = fromWorldToMegaChunk(worldX, worldY, worldZ);
		MegaChunk aMegaChunk = getMegaChunkAt(aMegaCoord.x, aMegaCoord.y, aMegaCoord.z);
		Coord myLocalCoord = fromWorldToMegaChunkCoords(worldX, worldY, worldZ);
		int chunkX = myLocalCoord.x / this.myChunkSize;
		int chunkY = myLocalCoord.y / this.myChunkSize;
		int chunkZ = myLocalCoord.z / this.myChunkSize;

		int x = myLocalCoord.x % this.myChunkSize;
		int y = myLocalCoord.y % this.myChunkSize;
		int z = myLocalCoord.z % this.myChunkSize;

		Chunk aChunk = aMegaChunk.getChunkAt(chunkX, chunkY, chunkZ);
		// Only writes do this. A chunk still marked empty is filled with air before the first
		// value goes into myBlocks.
		if (aChunk.isEmpty) {
			aChunk.fillWithAir();
		}
		// Flat index: x varies fastest, y strides by myChunkSize and z by myChunkSizePo2.
		aChunk.myBlocks[x + (y * this.myChunkSize) + (z * this.myChunkSizePo2)] = value;
	}

	@Override
	public Chunk getChunkByWorldCoord(int worldX, int worldY, int worldZ) {
		return null;

	}

	@Override
	public boolean canBeVisible(int worldX, int worldY, int worldZ) {
		// Block id 0 is never visible, whatever its neighbours are. Neighbour reads may cross into
		// another chunk or mega chunk, and that one is then loaded or created.
		int blockValue = getValueAt(worldX, worldY, worldZ);
		if ((blockValue & 0xffff) == 0) {
			return false;
		}
		// Visible if any neighbour is transparent.
		if ((getValueAt(worldX, worldY, worldZ - 1) & 0x10000000) > 0) {
			return true;
		}
		if ((getValueAt(worldX, worldY, worldZ + 1) & 0x10000000) > 0) {
			return true;
		}
		if ((getValueAt(worldX - 1, worldY, worldZ) & 0x10000000) > 0) {
			return true;
		}
		if ((getValueAt(worldX + 1, worldY, worldZ) & 0x10000000) > 0) {
			return true;
		}
		if ((getValueAt(worldX, worldY + 1, worldZ) & 0x10000000) > 0) {
			return true;
		}
		if ((getValueAt(worldX, worldY - 1, worldZ) & 0x10000000) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void addLightAt(int worldX, int worldY, int worldZ, int lightVal) {
		// Cleared value.
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// Light value of the voxel.
		int oldValueLightValue = (blockValue >> 16) & 0xfff;

		int newValue = oldValueLightValue + lightVal;
		// The sum is clamped to the 12-bit field. For example, 0xff0 plus 0x20 gives 0x1010, which
		// is stored as 0xfff.
		if (newValue > 0xfff) {
			newValue = 0xfff;
		}
		// Masking with 0xf000ffff keeps the block id and the four flag bits and clears bits 16-27,
		// so adding the shifted light cannot mix with the old light bits.
		setValueAt(worldX, worldY, worldZ, (blockValue & 0xf000ffff) + (newValue << 16));
	}

	@Override
	public void removeLightAt(int worldX, int worldY, int worldZ, int lightVal) {
		// Cleared value.
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// Light value of the voxel.
		int oldValueLightValue = (blockValue >> 16) & 0xfff;

		int newValue = oldValueLightValue - lightVal;
		// The result is clamped at zero. For example, old 0x005 minus 8 gives -3, which is stored
		// as 0.
		if (newValue < 0) {
			newValue = 0;
		}
		setValueAt(worldX, worldY, worldZ, (blockValue & 0xf000ffff) + (newValue << 16));
	}

	@Override
	public void setLightAt(int worldX, int worldY, int worldZ, int lightVal, int component) {
		// Cleared.
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// Light value of the voxel.
		int myOldValue = (blockValue >> 16) & 0xfff;
		// The mask for not affected part of the light.
		int mask = 0xf << component * 4;
		// component picks a nibble: 0 is bits 0-3, 1 is bits 4-7 and 2 is bits 8-11. With light
		// 0x3a5 and component 1, the mask is 0x0f0 and the old nibble is 0x0a0, leaving 0x305;
		// lightVal 7 then gives 0x375. Only a lightVal of 0..15 stays inside its nibble.
		int myOldComponent = myOldValue & mask;
		// The value after clearing the one part of the light.
		myOldValue = myOldValue - myOldComponent;
		// Set the new value for the light component.
		setValueAt(worldX, worldY, worldZ, (blockValue & 0xf000ffff) + ((myOldValue + (lightVal << component * 4)) << 16));
	}

	@Override
	public int getLightAt(int worldX, int worldY, int worldZ, int component) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// Mask the light value of the specified voxel depending on the
		// component.
		int mask = 0xf << component * 4;
		// Masking with 0xfff0000 first keeps the sign bit out of the shift. For light 0x375 and
		// component 1, the mask yields 0x070, and shifting right by 4 gives 7.
		return (((blockValue & 0xfff0000) >> 16) & mask) >> component * 4;
	}

	@Override
	public int getBlockAt(int worldX, int worldY, int worldZ) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// The low 16 bits, so ids range from 0 to 65535.
		return blockValue & 0xffff;
	}

	@Override
	public int getTransparencyAt(int worldX, int worldY, int worldZ) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// The flag getters return the masked bit unshifted, so a result is 0 or the bit value
		// (here 0x10000000), not 0 or 1.
		return blockValue & 0x10000000;
	}

	@Override
	public int getDirectionAt(int worldX, int worldY, int worldZ) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		return blockValue & 0x20000000;
	}

	@Override
	public int getActiveAt(int worldX, int worldY, int worldZ) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		return blockValue & 0x40000000;
	}

	@Override
	public int getMetaDataAt(int worldX, int worldY, int worldZ) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// 0x80000000 is Integer.MIN_VALUE, so a set flag comes back negative. Test it with != 0,
		// not > 0.
		return blockValue & 0x80000000;
	}

	@Override
	public void setActiveAt(int worldX, int worldY, int worldZ, int active) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// 0xbfffffff clears only bit 30, and 1073741824 is 0x40000000, the same bit getActiveAt
		// reads. Any active > 0 sets the bit; zero or a negative value clears it.
		int myClearedValue = blockValue & 0xbfffffff;
		int myActiveMask = 0;
		if (active > 0) {
			myActiveMask = 1073741824;
		}

		setValueAt(worldX, worldY, worldZ, myClearedValue + myActiveMask);
	}

	@Override
	public void setBlockAt(int worldX, int worldY, int worldZ, int blockId, boolean transparent, int direction, boolean hasMetaData) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		
		if ((blockValue & 0x80000000) != 0) {
			// Has some meta data, remove it.

			String key = worldX + "|" + worldY + "|" + worldZ;
			// If the flag is set but the map has no entry at this key, no listener is called.
			BlockMetaData amb = this.myMetaDataBlocks.get(key);
			if (amb != null) {
				// Listeners get the metadata string before the entry is dropped, so during the
				// callback it is still in getMetaDataMap. Only the metadata map entry is removed
				// here.
				for (MetaDataRemovedListener aMdr : this.myMetaDataListners) {
					aMdr.metaDataRemoved(worldX, worldY, worldZ, amb.metaData);
				}
				this.myMetaDataBlocks.remove(worldX + "|" + worldY + "|" + worldZ);
			}
		}

		// The light value, preserve it.
		int oldValueLightValue = blockValue & 0xfff0000;
		int transMask = 0x10000000; // 268435456;
		int directionMask = 0;
		int metadataMask = 0;
		if (direction > 0) {
			directionMask = 0x20000000; // 536870912;
		}
		if (hasMetaData) {
			// The fields do not overlap, so + acts like |. Adding 0x80000000 only sets bit 31,
			// which makes the int negative. A blockId above 0xffff would spill into the light
			// bits.
			metadataMask = 0x80000000; // -2147483648;
		}
		// Air (id 0) and transparent blocks keep the old light and always get the transparency
		// bit; opaque blocks lose both. Neither branch carries the active bit over. For example,
		// id 0 over old light 0x00370000 stores 0x10370000.
		if (blockId == 0 || transparent) {
			setValueAt(worldX, worldY, worldZ, blockId + oldValueLightValue + transMask + directionMask + metadataMask);
		} else {
			setValueAt(worldX, worldY, worldZ, blockId + directionMask + metadataMask);
		}
	}

	@Override
	public void setBlockAt(int worldX, int worldY, int worldZ, int blockId, boolean transparent) {
		// Uses no direction and no metadata flag.
		setBlockAt(worldX, worldY, worldZ, blockId, transparent, 0, false);
	}

	@Override
	public void setBlockAtNoLightUpdate(int worldX, int worldY, int worldZ, int blockId, boolean transparent, int direction, boolean hasMetaData) {
		int blockValue = getValueAt(worldX, worldY, worldZ);
		// Unlike setBlockAt, this drops the metadata entry without notifying listeners.
		if ((blockValue & 0x80000000) != 0) {
			// Has some meta data, remove it.
			this.myMetaDataBlocks.remove(worldX + "|" + worldY + "|" + worldZ);
		}
		int transMask = 0;
		int directionMask = 0;
		int metadataMask = 0;

		// Transparency here follows only the flag, so id 0 with transparent false is stored
		// without the bit. Light is kept in every case.
		if (transparent) {
			transMask = 0x10000000; // 268435456;
		}
		if (direction > 0) {
			directionMask = 0x20000000; // 536870912;
		}
		if (hasMetaData) {
			metadataMask = 0x80000000; // -2147483648;
		}

		int oldValueLightValue = blockValue & 0xfff0000;

		setValueAt(worldX, worldY, worldZ, blockId + oldValueLightValue + transMask + directionMask + metadataMask);
	}

	@Override
	public void setBlockAtNoLightUpdate(int worldX, int worldY, int worldZ, int blockId, boolean transparent) {
		setBlockAtNoLightUpdate(worldX, worldY, worldZ, blockId, transparent, 0, false);
	}

	@Override
	public void save() {
		// Every cached mega chunk is written, including ones created fresh and never changed.
		// Metadata follows, then the info entry, whose "size" records myMegaSizeX only.
		for (MegaChunk aMegaToSave : this.myMegaChunks.values()) {
			WorldSaver.saveMegaChunk(aMegaToSave, this.myMapName);
		}

		WorldSaver.saveMetadataFor(this);

		HashMap<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("size", Integer.toString(this.myMegaSizeX));

		WorldSaver.writeInfoAbout(getMyMapName(), infoMap);
	}

	@Override
	public Map<String, BlockMetaData> getMetaDataMap() {
		// Returns the live map, not a copy, so changes the caller makes affect this provider; the
		// same holds for the other map getters.
		return this.myMetaDataBlocks;
	}

	@Override
	public void addMetaDataBlock(BlockMetaData theBlockToAdd) {
		// The per-kind maps reuse this key, and an existing entry at that key is replaced.
		// Unrecognised metaData strings are stored only in this map, and a null metaData throws
		// NullPointerException at equals.
		this.myMetaDataBlocks.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, theBlockToAdd);
		if (theBlockToAdd.metaData.equals("grinder")) {
			Grinder aNewGrinder = new Grinder(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z);
			this.myGrinders.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, aNewGrinder);
		} else if (theBlockToAdd.metaData.equals("blockmaker")) {
			BlockMaker aNewBlockMaker = new BlockMaker(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z);
			this.myBlockMakers.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, aNewBlockMaker);
		} else if (theBlockToAdd.metaData.equals("itemmaker")) {
			ItemMaker aNewItemMaker = new ItemMaker(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z);
			this.myItemMakers.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, aNewItemMaker);
		} else if (theBlockToAdd.metaData.equals("driller_down")) {
			// A driller also gets an Inventory(15, 4) registered under the same world key.
			Inventory anInventory = new Inventory(15, 4);
			setInventoryFor(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z, anInventory);
			Driller aNewDriller = new Driller(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z); 
			this.myDrillersMap.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, aNewDriller);
		} else if (theBlockToAdd.metaData.equals("timer")) {
			Timer aNewTimer = new Timer(theBlockToAdd.x, theBlockToAdd.y, theBlockToAdd.z); 
			this.myTimersMap.put(theBlockToAdd.x + "|" + theBlockToAdd.y + "|" + theBlockToAdd.z, aNewTimer);
		}
	}

	@Override
	public Inventory getInventoryFor(int worldX, int worldY, int worldZ) {

		// Returns null when no inventory is registered at that position.
		return this.myInventories.get(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void removeInventoryFor(int worldX, int worldY, int worldZ) {
		this.myInventories.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void setInventoryFor(int worldX, int worldY, int worldZ, Inventory theInventory) {
		// Replaces any inventory already stored at that position.
		this.myInventories.put(worldX + "|" + worldY + "|" + worldZ, theInventory);
	}

	@Override
	public Map<String, Inventory> getInventoriesMap() {
		return this.myInventories;
	}

	@Override
	public Map<String, Grinder> getGrindersMap() {
		return this.myGrinders;
	}

	@Override
	public void removeGrinderFor(int worldX, int worldY, int worldZ) {
		this.myGrinders.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public Grinder getGrinderFor(int worldX, int worldY, int worldZ) {
		return this.myGrinders.get(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public Map<String, BlockMaker> getBlockMakersMap() {
		return this.myBlockMakers;
	}

	@Override
	public BlockMaker getBlockMakerFor(int worldX, int worldY, int worldZ) {
		return this.myBlockMakers.get(worldX + "|" + worldY + "|" + worldZ);

	}

	@Override
	public void removeBlockMakerFor(int worldX, int worldY, int worldZ) {
		this.myBlockMakers.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public Map<String, ItemMaker> getItemMakersMap() {
		return this.myItemMakers;
	}

	@Override
	public ItemMaker getItemMakerFor(int worldX, int worldY, int worldZ) {
		return this.myItemMakers.get(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void removeItemMakerFor(int worldX, int worldY, int worldZ) {
		this.myItemMakers.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public Map<String, Driller> getDrillersMap() {
		return this.myDrillersMap;
	}

	@Override
	public Driller getDrillerFor(int worldX, int worldY, int worldZ) {
		return this.myDrillersMap.get(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void removeDrillerFor(int worldX, int worldY, int worldZ) {
		this.myDrillersMap.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public Map<String, Timer> getTimersMap() {
		return this.myTimersMap;
	}

	@Override
	public Timer getTimerFor(int worldX, int worldY, int worldZ) {
		return this.myTimersMap.get(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void removeTimerFor(int worldX, int worldY, int worldZ) {
		this.myTimersMap.remove(worldX + "|" + worldY + "|" + worldZ);
	}

	@Override
	public void moveMetaDataBlock(int fromX, int fromY, int fromZ, int toX, int toY, int toZ) {
		// Nothing happens unless an entry exists at the from key. The BlockMetaData object itself
		// is re-keyed and its coordinates are rewritten.
		String fromKey = fromX + "|" + fromY + "|" + fromZ;
		BlockMetaData aMeta = this.myMetaDataBlocks.get(fromKey);
		if (aMeta != null) {
			this.myMetaDataBlocks.remove(fromKey);
			aMeta.x = toX;
			aMeta.y = toY;
			aMeta.z = toZ;
			String toKey = toX + "|" + toY + "|" + toZ;
			this.myMetaDataBlocks.put(toKey, aMeta);

			// Grinders, block makers, item makers and timers are re-keyed and their coordinates
			// updated. A machine missing from its map is skipped, while the metadata still moves.
			// Any entry already at toKey is replaced.
			if (aMeta.metaData.equals("grinder")) {
				Grinder aGrinder = this.myGrinders.get(fromKey);
				if (aGrinder != null) {
					this.myGrinders.remove(fromKey);
					aGrinder.setX(toX);
					aGrinder.setY(toY);
					aGrinder.setZ(toZ);
					this.myGrinders.put(toKey, aGrinder);
				}
			} else if (aMeta.metaData.equals("blockmaker")) {
				BlockMaker aBlockMaker = this.myBlockMakers.get(fromKey);
				if (aBlockMaker != null) {
					this.myBlockMakers.remove(fromKey);
					aBlockMaker.setX(toX);
					aBlockMaker.setY(toY);
					aBlockMaker.setZ(toZ);
					this.myBlockMakers.put(toKey, aBlockMaker);
				}
			} else if (aMeta.metaData.equals("itemmaker")) {
				ItemMaker anItemMaker = this.myItemMakers.get(fromKey);
				if (anItemMaker != null) {
					this.myItemMakers.remove(fromKey);
					anItemMaker.setX(toX);
					anItemMaker.setY(toY);
					anItemMaker.setZ(toZ);
					this.myItemMakers.put(toKey, anItemMaker);
				}
			} else if (aMeta.metaData.equals("timer")) {
				Timer aTimer = this.myTimersMap.get(fromKey);
				if (aTimer != null) {
					this.myTimersMap.remove(fromKey);
					aTimer.setX(toX);
					aTimer.setY(toY);
					aTimer.setZ(toZ);
					this.myTimersMap.put(toKey, aTimer);
				}
			}
		}
	}

	@Override
	public int getValueNonLightAt(int rx, int ry, int rz) {
		int blockValue = getValueAt(rx, ry, rz);
		// Keeps the block id and flags and clears the light bits 16-27.
		return blockValue & 0xf000ffff;
	}

	@Override
	public void setValueNonLightAt(int rx, int ry, int rz, int value) {
		// Stores value unchanged, light bits included.
		setValueAt(rx, ry, rz, value);
	}

	/**
	 * @return the myMapName
	 */
	@Override
	public String getMyMapName() {
		return this.myMapName;
	}

	/**
	 * @param myMapName
	 *            the myMapName to set
	 */
	@Override
	public void setMyMapName(String myMapName) {
		this.myMapName = myMapName;
	}

	@Override
	public void loadMetadataRelated() {
		// Loading is done by WorldSaver with this provider passed in.
		WorldSaver.loadMetadataFor(this);
	}

	/**
	 * Add a listener that will be informed when a meta data block is removed,
	 * due to destroying the block.
	 * 
	 * @param mdr
	 */
	@Override
	public void addMetaDataRemovedListener(MetaDataRemovedListener mdr) {
		// The list allows duplicates, so a listener added twice is notified twice per removal.
		this.myMetaDataListners.add(mdr);
	}

	/**
	 * Set the map for the meta data blocks.
	 * 
	 * @param theMap
	 */
	@Override
	public void setMetaDataMap(Map<String, BlockMetaData> theMap) {
		// The given map becomes the live store. It is not copied, so the caller and this provider
		// share it; the map setters below do the same.
		this.myMetaDataBlocks = theMap;
	}

	
	/**
	 * Set the map for inventories.
	 * 
	 * @param theMap
	 */
	@Override
	public void setInventoriesMap(Map<String, Inventory> theMap) {
		this.myInventories = theMap;
	}
	
	/**
	 * Sets the map for block makers.
	 * 
	 * @param theMap
	 */
	@Override
	public void setBlockMakersMap(Map<String, BlockMaker> theMap) {
		this.myBlockMakers = theMap;
	}

	/**
	 * Sets the drillers map.
	 * 
	 * @param theMap
	 */
	@Override
	public void setDrillersMap(Map<String, Driller> theMap) {
		this.myDrillersMap = theMap;
	}
	
	/**
	 * Sets the grinders map.
	 * 
	 * @param theMap
	 */
	@Override
	public void setGrindersMap(Map<String, Grinder> theMap) {
		this.myGrinders = theMap;
	}
	
	/**
	 * Sets the item makers map.
	 * 
	 * @param theMap
	 */
	@Override
	public void setItemMakersMap(Map<String, ItemMaker> theMap) {
		this.myItemMakers = theMap;
	}

	/**
	 * Sets the timers map.
	 * 
	 * @param theMap
	 */
	@Override
	public void setTimersMap(Map<String, Timer> theMap) {
		this.myTimersMap = theMap;
	}

	

}
