package com.js.test.terra.area.item;

/**
 * This is a base item that is loaded in the BaseItemLoader and saved as an
 * example into a map of the loader. All Items that should have the same
 * appearance and fancy name are saved to this base item
 * 
 */
public class BaseItem {

	/** Name of the base item */
	private String myName;

	/** Fancy name of the item */
	private String myFancyName;

	/** ID of the base item */
	private int myId;

	/** This is the asset if known */
	private String myAsset;

	/** This is the model that has to be loaded from objloader */
	private String myModel;

	/** Usages for a non stackable item */
	private int myUsages;

	/** Items that are stackable */
	private boolean isStackable;

	/** Optional texture id */
	private int myTextureId;

	/**
	 * Constructor that resembles a base item
	 * 
	 * @param theName
	 *            name of the base item
	 * @param theFancyName
	 *            fancy name of the base item
	 * @param theId
	 *            id of the base item
	 * @param theAsset
	 *            optional asset that is known
	 * @param theModel
	 *            model that can be loaded from objloader
	 * @param theUsages
	 *            usages of the item
	 * @param isStackable
	 *            true if stackable
	 */
	public BaseItem(String theName, String theFancyName, int theId,
			String theAsset, String theModel, int theUsages,
			boolean isStackable) {
		// The texture id is not a constructor argument; it stays 0 until setMyTextureId is called.
		// Asset, fancy name and model are stored as given and are null when the loader finds no
		// key for them.
		myName = theName;
		// When built by BaseItemLoader the id equals the item's index in the loader's list, so
		// changing it through setMyId breaks that match.
		myId = theId;
		myAsset = theAsset;
		myFancyName = theFancyName;
		myModel = theModel;
		// The loader passes 9999 for every stackable item and for non stackable items without a
		// usages key.
		myUsages = theUsages;
		this.isStackable = isStackable;
	}

	/**
	 * @return the myName
	 */
	public String getMyName() {
		return myName;
	}

	/**
	 * @param myName
	 *            the myName to set
	 */
	public void setMyName(String myName) {
		this.myName = myName;
	}

	/**
	 * @return the myId
	 */
	public int getMyId() {
		return myId;
	}

	/**
	 * @param myId
	 *            the myId to set
	 */
	public void setMyId(int myId) {
		this.myId = myId;
	}

	/**
	 * @return the myAsset
	 */
	public String getMyAsset() {
		return myAsset;
	}

	/**
	 * @param myAsset
	 *            the myAsset to set
	 */
	public void setMyAsset(String myAsset) {
		this.myAsset = myAsset;
	}

	/**
	 * @return the myTextureId
	 */
	public int getMyTextureId() {
		return myTextureId;
	}

	/**
	 * @param myTextureId
	 *            the myTextureId to set
	 */
	public void setMyTextureId(int myTextureId) {
		// This setter is the only place a texture id is given to a base item.
		this.myTextureId = myTextureId;
	}

	/**
	 * @return the myFancyName
	 */
	public String getMyFancyName() {
		return myFancyName;
	}

	/**
	 * @param myFancyName
	 *            the myFancyName to set
	 */
	public void setMyFancyName(String myFancyName) {
		this.myFancyName = myFancyName;
	}

	/**
	 * @return the myModel
	 */
	public String getMyModel() {
		return myModel;
	}

	/**
	 * @param myModel
	 *            the myModel to set
	 */
	public void setMyModel(String myModel) {
		this.myModel = myModel;
	}

	/**
	 * @return the myUsages
	 */
	public int getMyUsages() {
		return myUsages;
	}

	/**
	 * @param myUsages
	 *            the myUsages to set
	 */
	public void setMyUsages(int myUsages) {
		this.myUsages = myUsages;
	}

	/**
	 * @return the isStackable
	 */
	public boolean isStackable() {
		return isStackable;
	}

	/**
	 * @param isStackable
	 *            the isStackable to set
	 */
	public void setStackable(boolean isStackable) {
		this.isStackable = isStackable;
	}

}
