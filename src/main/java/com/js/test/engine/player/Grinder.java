/*
 * Keeps the state of a grinding machine at block position x, y, z: input and output inventories of
 * 5 by 4 (20 slots each), a power flag and a power level. It has data only. Setters replace the
 * stored inventory references with the objects passed in.
 */
package com.js.test.engine.player;

import java.io.Serializable;

public class Grinder implements Serializable {
	
	/**
	 * This inventory is separate from myProducedItems, so input and output never share slots.
	 */
	private Inventory myInventory;
	private Inventory myProducedItems;
	
	private int x, y, z;
	
	private boolean isPowered;
	
	private int myPowerLevel;
	
	public Grinder(int x, int y, int z) {
		myInventory = new Inventory(5,4);
		myProducedItems = new Inventory(5,4);
		
		this.x = x;
		this.y = y;
		this.z = z;
		
		isPowered = false;
		
		myPowerLevel = 0;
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
	
	public int getMyPowerLevel() {
		return myPowerLevel;
	}

	public void setMyPowerLevel(int myPowerLevel) {
		this.myPowerLevel = myPowerLevel;
	}
	
	
	
}
