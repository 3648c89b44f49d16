/*
 * Stores the settings of an item-producing machine at block position x, y, z and contains no
 * behaviour. It has two separate 4 by 4 inventories for input and output. The remaining fields are
 * power, activation, target item id, index and make-amount values, which other code reads and
 * changes through plain getters and setters. Because the class is Serializable, both inventories
 * are saved together with the scalar fields.
 */
package com.js.test.engine.player;

import java.io.Serializable;

public class ItemMaker implements Serializable {

	/**
	 * Input inventory with 16 slots; its Hotbar is created by the Inventory constructor.
	 */
	private Inventory myInventory;
	/**
	 * Output inventory, distinct from the input, so produced stacks land in their own 16 slots.
	 */
	private Inventory myProducedItems;

	private int x, y, z;

	private boolean isPowered;

	private int myPowerLevel;
	/**
	 * Item id to produce; it starts at 0, and no check here limits it to known items.
	 */
	private int myItemToMake;
	private int myIndex;
	private boolean isActivated;

	/**
	 * myMakeAmount starts at 0 and myMakeInfinite at false; this class never relates the two, so
	 * their combined meaning rests with whatever reads them.
	 */
	private int myMakeAmount;
	private boolean myMakeInfinite;

	public ItemMaker(int x, int y, int z) {
		myInventory = new Inventory(4, 4);
		myProducedItems = new Inventory(4, 4);

		this.x = x;
		this.y = y;
		this.z = z;

		isPowered = false;

		myItemToMake = 0;
		myPowerLevel = 0;

		myIndex = 0;

		isActivated = false;

		myMakeAmount = 0;
		myMakeInfinite = false;
	}

	public Inventory getMyInventory() {
		return myInventory;
	}

	public void setMyInventory(Inventory myInventory) {
		this.myInventory = myInventory;
	}

	public Inventory getMyProducedItems() {
		return myProducedItems;
	}

	public void setMyProducedItems(Inventory myProducedItems) {
		this.myProducedItems = myProducedItems;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
	}

	public boolean isPowered() {
		return isPowered;
	}

	public void setPowered(boolean isPowered) {
		this.isPowered = isPowered;
	}

	public int getMyItemToMake() {
		return myItemToMake;
	}

	public void setMyItemToMake(int myItemToMake) {
		this.myItemToMake = myItemToMake;
	}

	public int getMyPowerLevel() {
		return myPowerLevel;
	}

	public void setMyPowerLevel(int myPowerLevel) {
		this.myPowerLevel = myPowerLevel;
	}

	public int getMyIndex() {
		return myIndex;
	}

	public void setMyIndex(int myIndex) {
		this.myIndex = myIndex;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}

	public int getMyMakeAmount() {
		return myMakeAmount;
	}

	public void setMyMakeAmount(int myMakeAmount) {
		this.myMakeAmount = myMakeAmount;
	}

	public boolean isMyMakeInfinite() {
		return myMakeInfinite;
	}

	public void setMyMakeInfinite(boolean myMakeInfinite) {
		this.myMakeInfinite = myMakeInfinite;
	}

}
