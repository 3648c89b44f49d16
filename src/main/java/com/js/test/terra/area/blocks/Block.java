package com.js.test.terra.area.blocks;

/**
 * Block for ingame making.
 */
public class Block {
	/**
	 * ID of Block
	 */
	private int myId;
	/**
	 * Whether a block has multi-sided textures
	 */
	private boolean isMultisided;
	/**
	 * Name of resource
	 */
	private String myResource;
	/**
	 * Whether the Block is transparent
	 */
	private boolean isTransparent;
	/**
	 * whether the Block is part of the automatic terrain generation
	 */
	private boolean isPartOfTerrainGen;
	/**
	 * whether the block is a light-emitting block
	 */
	private boolean isLight;
	/**
	 * light strength value
	 */
	private int myLightStrength;
	/**
	 * light strength red
	 */
	private int myLightR;
	/**
	 * light strength green
	 */
	private int myLightG;
	/**
	 * light strength blue
	 */
	private int myLightB;
	/**
	 * if block is animated
	 */
	private boolean isAnimated;
	/**
	 * whether block is activatable
	 */
	private boolean isActivatable;
	/**
	 * whether block has metadata
	 */
	private boolean hasMetaData;
	/**
	 * if it has metadata, the metadata goes into this field
	 */
	private String metaData;
	/**
	 * if block has an objecttype, the objecttype is in this field
	 */
	private int objectType;
	/**
	 * strength of block
	 */
	private int blockStrength;
	/**
	 * whether block is activatable manually
	 */
	private boolean isManuallyActivatable;
	/**
	 * whether this block can be powered
	 */
	private boolean canBePowered;
	/**
	 * name of block
	 */
	private String myName;
	/**
	 * whether block is tunable
	 */
	private boolean isTunable;
	
	/**
	 * Stores every value as given, without checks. The name comes first and the id second, unlike
	 * the field order, so check argument positions when adding a parameter.
	 */
	public Block(String name, int id, boolean multiSided, String resource, boolean transparent, boolean isPartOfTerrainGen, 
			boolean isLight, int lightStrength, int lightR, int lightG, int lightB, boolean isAnimated, 
			boolean isActivatable,
			boolean hasMetaData,
			String metaData,
			int objectType,
			int blockStrength,
			boolean isManuallyActivatable,
			boolean canBePowered,
			boolean isTunable){
		// Neither this constructor nor any setter checks hasMetaData against metaData, so callers
		// must keep the two in step.
		this.myId = id;
		this.isMultisided = multiSided;
		this.myResource = resource;
		this.isTransparent = transparent;
		this.isPartOfTerrainGen = isPartOfTerrainGen;
		this.isLight = isLight;
		this.myLightStrength = lightStrength;
		this.myLightR = lightR;
		this.myLightG = lightG;
		this.myLightB = lightB;
		this.isAnimated = isAnimated;
		this.isActivatable = isActivatable;
		this.hasMetaData = hasMetaData;
		this.metaData = metaData;
		this.objectType = objectType;
		this.blockStrength = blockStrength;
		this.isManuallyActivatable = isManuallyActivatable;
		this.canBePowered = canBePowered;
		this.myName = name;
		this.isTunable = isTunable;
		
	}

	public boolean isMultisided() {
		return isMultisided;
	}

	public void setMultisided(boolean isMultisided) {
		this.isMultisided = isMultisided;
	}

	public String getMyResource() {
		return myResource;
	}

	public void setMyResource(String myResource) {
		this.myResource = myResource;
	}

	public boolean isTransparent() {
		return isTransparent;
	}

	public void setTransparent(boolean isTransparent) {
		this.isTransparent = isTransparent;
	}

	public int getMyId() {
		return myId;
	}

	/**
	 * BlockLoader sets each id to the block's index in the block.N sequence and in
	 * getMyBlocksAsArray. A new id here breaks that match.
	 */
	public void setMyId(int myId) {
		this.myId = myId;
	}

	public boolean isPartOfTerrainGen() {
		return isPartOfTerrainGen;
	}

	public void setPartOfTerrainGen(boolean isPartOfTerrainGen) {
		this.isPartOfTerrainGen = isPartOfTerrainGen;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	/**
	 * BlockLoader reads this, and the red, green and blue values, only when a non-empty light
	 * value exists; otherwise all four stay 0.
	 */
	public int getMyLightStrength() {
		return myLightStrength;
	}

	public void setMyLightStrength(int myLightStrength) {
		this.myLightStrength = myLightStrength;
	}

	public int getMyLightR() {
		return myLightR;
	}

	public void setMyLightR(int myLightR) {
		this.myLightR = myLightR;
	}

	public int getMyLightG() {
		return myLightG;
	}

	public void setMyLightG(int myLightG) {
		this.myLightG = myLightG;
	}

	public int getMyLightB() {
		return myLightB;
	}

	public void setMyLightB(int myLightB) {
		this.myLightB = myLightB;
	}

	public boolean isAnimated() {
		return isAnimated;
	}

	public void setAnimated(boolean isAnimated) {
		this.isAnimated = isAnimated;
	}

	public boolean isActivatable() {
		return isActivatable;
	}

	public void setActivatable(boolean isActivatable) {
		this.isActivatable = isActivatable;
	}

	/**
	 * BlockLoader sets this to true exactly when a non-empty metadata value exists, and the value
	 * is stored in metaData.
	 */
	public boolean isHasMetaData() {
		return hasMetaData;
	}

	public void setHasMetaData(boolean hasMetaData) {
		this.hasMetaData = hasMetaData;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	/**
	 * BlockLoader uses 1 when no non-empty strength value is given.
	 */
	public int getBlockStrength() {
		return blockStrength;
	}

	public void setBlockStrength(int blockStrength) {
		this.blockStrength = blockStrength;
	}

	/**
	 * BlockLoader makes every activatable block manually activatable unless told otherwise, and
	 * never sets this for a block that is not activatable.
	 */
	public boolean isManuallyActivatable() {
		return isManuallyActivatable;
	}

	public void setManuallyActivatable(boolean isManuallyActivatable) {
		this.isManuallyActivatable = isManuallyActivatable;
	}

	public boolean isCanBePowered() {
		return canBePowered;
	}

	public void setCanBePowered(boolean canBePowered) {
		this.canBePowered = canBePowered;
	}

	/**
	 * Holds the value of the block.N key itself.
	 */
	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public boolean isTunable() {
		return isTunable;
	}

	public void setTunable(boolean isTunable) {
		this.isTunable = isTunable;
	}
	
	
}
