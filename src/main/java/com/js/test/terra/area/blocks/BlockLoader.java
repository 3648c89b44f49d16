/*
 * Reads the block definitions from data/blocks.properties once and turns each numbered entry into
 * a Block whose id is its index, then builds filtered views of that set: a full list and array, an
 * array for terrain generation, an array of light blocks and an id list of light-or-transparent
 * blocks. The private constructor does all parsing in a single pass that also counts each
 * category, and later passes use those counts to size their arrays exactly. getInstance builds the
 * instance lazily on first call and returns the same one afterwards, and isLightOrTransparent
 * answers lookups from the precomputed id list.
 */
package com.js.test.terra.area.blocks;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Loads all blocks from blocks.properties
 */
public class BlockLoader {
	
	private static BlockLoader myInstance;
	private List<Block> myBlockList;
	/**
	 * Filled in list order, and since each Block's id equals its position, index i holds the block
	 * with id i.
	 */
	private Block[] myBlocksAsArray;
	//blocks to use in the terrain generation
	private Block[] myBlocksForTerrainGenAsArray;
	private Block[] myLightBlocks;
	private int myAmountOfBlocks;
	private int myAmountOfBlocksForTerrainGen;
	private int myAmountOfAnimatedBlocks;
	
	/**
	 * Holds block ids, not Block objects, in ascending id order; for example, if block 0 is
	 * transparent, block 1 is neither and block 2 is light, this becomes [0, 2].
	 */
	private int[] myQuickIsLightOrTransparentList;
	
	/**
	 * Reads data/blocks.properties relative to the working directory. Keys must run block.0,
	 * block.1 and so on with no gap, because loading stops at the first missing index. A file
	 * that cannot be read or parsed throws, so no half-loaded instance is kept.
	 */
	private BlockLoader(){
		try{
			Properties someBlockProperties = new Properties();
			try(FileInputStream fis = new FileInputStream(new File("data/blocks.properties"))){
				someBlockProperties.load(fis);
			}
			
			myBlockList = new ArrayList<Block>();
			
			boolean noMore = false;
			int count = 0;
			int countPartOfTerrainGen = 0;
			int countTransparentAndLight = 0;
			int countLight = 0;
			int countAnimatedBlocks = 0;
			
			while(!noMore){
				// The value of block.N is the block's name, and all of its other settings come
				// from keys with that same prefix, such as block.N.transparent.
				String aPropertyValue = someBlockProperties.getProperty("block." + count);
				String aPropertyName = "block." + count;
				if(aPropertyValue != null){
					// A missing key gives null and Boolean.parseBoolean(null) is false, so these
					// three flags default to false when absent.
					boolean isTransparent = Boolean.parseBoolean(someBlockProperties.getProperty(aPropertyName +  ".transparent"));
					boolean isMultisided = Boolean.parseBoolean(someBlockProperties.getProperty(aPropertyName + ".multisided"));
					boolean isPartOfTerrainGen = Boolean.parseBoolean(someBlockProperties.getProperty(aPropertyName + ".in_natural_terrain"));
					
					boolean isLight = false;
					boolean isAnimated = false;
					boolean isActivatable = false;
					boolean hasMetaData = false;
					boolean isTunable = false;
					
					String metaData = null;
					
					int objectType = 0;
					
					int lightStrength = 0;
					int lightR = 0;
					int lightG = 0;
					int lightB = 0;
					
					// Strength defaults to 1, not 0, when no .strength key is given.
					int blockStrength = 1;
					
					boolean isManuallyActivatable = false;
					boolean canBePowered = false;
					
					
					String isLightProp = someBlockProperties.getProperty(aPropertyName + ".light");
					// The four numeric light keys are read whenever .light is present and
					// non-empty, even if it parses to false; any of them missing or non-numeric
					// makes parseInt throw, which aborts the whole load.
					if(isLightProp != null && isLightProp.length()> 0){
						isLight = Boolean.parseBoolean(someBlockProperties.getProperty(aPropertyName + ".light"));
						lightStrength = Integer.parseInt(someBlockProperties.getProperty(aPropertyName + ".light_value"));
						lightR = Integer.parseInt(someBlockProperties.getProperty(aPropertyName + ".light_r"));
						lightG = Integer.parseInt(someBlockProperties.getProperty(aPropertyName + ".light_g"));
						lightB = Integer.parseInt(someBlockProperties.getProperty(aPropertyName + ".light_b"));
					}
					
					String isAnimatedProp = someBlockProperties.getProperty(aPropertyName + ".animated");
					if(isAnimatedProp != null && isAnimatedProp.length() > 0){
						isAnimated = Boolean.parseBoolean(isAnimatedProp);
						if(isAnimated){
							countAnimatedBlocks ++;
						}
					}
					
					String isActivatableProp = someBlockProperties.getProperty(aPropertyName + ".activatable");
					if(isActivatableProp != null && isActivatableProp.length() > 0){
						isActivatable = Boolean.parseBoolean(isActivatableProp);
					}
					// An activatable block counts as manually activatable unless
					// .manually_activatable says otherwise, while a non-activatable block stays
					// false whatever that key holds.
					if(isActivatable){
						isManuallyActivatable = true;
						String isManuallyActivatableProp = someBlockProperties.getProperty(aPropertyName + ".manually_activatable");
						if(isManuallyActivatableProp != null && isManuallyActivatableProp.length() > 0){
							isManuallyActivatable = Boolean.parseBoolean(isManuallyActivatableProp);							
						}
					}
					
					String hasMetaDataProp = someBlockProperties.getProperty(aPropertyName + ".metadata");
					// Any non-empty value turns metadata on and is stored as the raw string, so a
					// value such as "false" still sets hasMetaData to true.
					if(hasMetaDataProp != null && hasMetaDataProp.length() > 0){
						hasMetaData = true;
						metaData = hasMetaDataProp;
					}
					
					String hasObjectTypeProp = someBlockProperties.getProperty(aPropertyName + ".objecttype");
					if(hasObjectTypeProp != null && hasObjectTypeProp.length() > 0){
						objectType = Integer.parseInt(hasObjectTypeProp);
					}
					
					String hasStrengthProp = someBlockProperties.getProperty(aPropertyName + ".strength");
					if(hasStrengthProp != null && hasStrengthProp.length() > 0){
						blockStrength = Integer.parseInt(hasStrengthProp);
					}
					
					String canBePoweredProp = someBlockProperties.getProperty(aPropertyName + ".powerable");
					if(canBePoweredProp != null && canBePoweredProp.length() > 0){
						canBePowered = Boolean.parseBoolean(canBePoweredProp);
					}
					
					String canBeTunableProp = someBlockProperties.getProperty(aPropertyName + ".tunable");
					if(canBeTunableProp != null && canBeTunableProp.length() > 0){
						isTunable = Boolean.parseBoolean(canBeTunableProp);
					}
				
					String asset = someBlockProperties.getProperty(aPropertyName + ".asset");
					
					Block aNewBlock = new Block(aPropertyValue, count, isMultisided, asset, isTransparent, 
							isPartOfTerrainGen, isLight, lightStrength, lightR, lightG, lightB, isAnimated, 
							isActivatable, hasMetaData, metaData, objectType, blockStrength, isManuallyActivatable,
							canBePowered, isTunable);
					// These counters must use the same tests as the filter loops below, because
					// they size those arrays; a mismatch would throw
					// ArrayIndexOutOfBoundsException or leave null slots.
					if(isPartOfTerrainGen){
						countPartOfTerrainGen++;
					}
					if(isLight || isTransparent){
						countTransparentAndLight ++;
					}
					if(isLight){
						countLight ++;
					}
					
					myBlockList.add(aNewBlock);
					// Incrementing only here keeps ids contiguous and makes the next key checked
					// block.(N+1).
					count++;
				} else {
					noMore = true;
				}
			}
			
			// myAmountOfBlocks equals one past the highest loaded id, since ids start at 0 with no
			// gaps.
			myAmountOfBlocks = myBlockList.size();
			myAmountOfBlocksForTerrainGen = countPartOfTerrainGen;
			myBlocksAsArray = new Block[myAmountOfBlocks];
			
			for(int i = 0; i < myAmountOfBlocks; i++){
				myBlocksAsArray[i] = myBlockList.get(i);
			}
			
			myQuickIsLightOrTransparentList = new int[countTransparentAndLight];
			int index = 0;
			for(Block aBlock: myBlockList){
				if(aBlock.isTransparent() || aBlock.isLight()){
					myQuickIsLightOrTransparentList[index] = aBlock.getMyId();
					index++;
				}
			}
			
			myBlocksForTerrainGenAsArray = new Block[myAmountOfBlocksForTerrainGen];
			index = 0;
			for(Block aBlock: myBlockList){
				if(aBlock.isPartOfTerrainGen()){
					myBlocksForTerrainGenAsArray[index] = aBlock;
					index++;
				}
			}
			
			myLightBlocks = new Block[countLight];
			index = 0;
			for(Block aBlock: myBlockList){
				if(aBlock.isLight()){
					myLightBlocks[index] = aBlock;
					index++;
				}
			}
			// Only blocks whose .animated value parsed to true were counted, so this is a count of
			// animated blocks, not a list of them.
			myAmountOfAnimatedBlocks = countAnimatedBlocks;
			
		} catch(Exception e){
			// Any failure, including a missing file or a bad number, surfaces as this unchecked
			// exception with the cause attached.
			throw new IllegalStateException("Cannot load data/blocks.properties", e);
		}
	}
	
	/**
	 * A failed load throws and leaves myInstance unset, so the next call tries again.
	 */
	public static BlockLoader getInstance(){
		// The instance is assigned only after the constructor returns normally.
		if(myInstance == null){
			myInstance = new BlockLoader();
			return myInstance;
		} else {
			return myInstance;
		}
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it affect every later
	 * caller.
	 */
	public List<Block> getMyBlockList() {
		return myBlockList;
	}

	/**
	 * The setters here replace one field only; the derived arrays, counts and id list are not
	 * rebuilt to match.
	 */
	public void setMyBlockList(List<Block> myBlockList) {
		this.myBlockList = myBlockList;
	}

	public Block[] getMyBlocksAsArray() {
		return myBlocksAsArray;
	}

	public void setMyBlocksAsArray(Block[] myBlocksAsArray) {
		this.myBlocksAsArray = myBlocksAsArray;
	}

	public int getMyAmountOfBlocks() {
		return myAmountOfBlocks;
	}

	public void setMyAmountOfBlocks(int myAmountOfBlocks) {
		this.myAmountOfBlocks = myAmountOfBlocks;
	}

	public Block[] getMyBlocksForTerrainGenAsArray() {
		return myBlocksForTerrainGenAsArray;
	}

	public void setMyBlocksForTerrainGenAsArray(Block[] myBlocksForTerrainGenAsArray) {
		this.myBlocksForTerrainGenAsArray = myBlocksForTerrainGenAsArray;
	}

	public int getMyAmountOfBlocksForTerrainGen() {
		return myAmountOfBlocksForTerrainGen;
	}

	public void setMyAmountOfBlocksForTerrainGen(
			int myAmountOfBlocksForTerrainGen) {
		this.myAmountOfBlocksForTerrainGen = myAmountOfBlocksForTerrainGen;
	}

	public int[] getMyQuickIsLightOrTransparentList() {
		return myQuickIsLightOrTransparentList;
	}

	public void setMyQuickIsLightOrTransparentList(
			int[] myQuickIsLightOrTransparentList) {
		this.myQuickIsLightOrTransparentList = myQuickIsLightOrTransparentList;
	}

	public int getMyAmountOfAnimatedBlocks() {
		return myAmountOfAnimatedBlocks;
	}

	public void setMyAmountOfAnimatedBlocks(int myAmountOfAnimatedBlocks) {
		this.myAmountOfAnimatedBlocks = myAmountOfAnimatedBlocks;
	}

	public Block[] getMyLightBlocks() {
		return myLightBlocks;
	}

	public void setMyLightBlocks(Block[] myLightBlocks) {
		this.myLightBlocks = myLightBlocks;
	}
	
	
	/**
	 * determines whether a given blockid is either a light-emitting block or a transparent one.
	 * block id 0 always counts as light or transparent.
	 * @param theBlockId the id of the block to check
	 * @return true if the block is light-emitting or transparent
	 */
	public boolean isLightOrTransparent(int theBlockId){
		if(theBlockId == 0){
			return true;
		}else {
			// Linear scan over the stored ids, so lookup cost grows with the number of light or
			// transparent blocks; ids never loaded simply fall through to false.
			for(int i = 0; i < myQuickIsLightOrTransparentList.length; i++){
				if(myQuickIsLightOrTransparentList[i] == theBlockId){
					return true;
				}
			}
		return false;
		}
	}	
}
