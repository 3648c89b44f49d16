/*
 * Ten-slot row of item stacks, with one selected slot index per hand; the left hand starts at slot
 * 0 and the right at slot 1.
 */
package com.js.test.engine.player;

import com.js.test.terra.area.item.ItemStack;

import java.io.Serializable;

public class Hotbar implements Serializable {

	private int activeLeftHand;
	private int activeRightHand;
	private ItemStack[] myItems;
	
	public Hotbar() {
		// Empty slots are null, so getActiveLeft and getActiveRight return null for an empty
		// selected slot.
		myItems = new ItemStack[10];
		activeLeftHand = 0;
		activeRightHand = 1;
	}
	
	public ItemStack getActiveLeft() {
		return myItems[activeLeftHand];
	}
	
	public ItemStack getActiveRight() {
		return myItems[activeRightHand];
	}
	
	/**
	 * Nulls the slot under the right-hand index; the index stays, so that hand now reads as empty.
	 */
	public void removeActiveRightHand(){
		myItems[activeRightHand] = null;
	}
	
	public void removeActiveLeftHand(){
		myItems[activeLeftHand] = null;
	}

	public int getActiveLeftHand() {
		return activeLeftHand;
	}

	/**
	 * Callers must keep the index in 0..9, because the getters and remove methods index the
	 * ten-slot array directly.
	 */
	public void setActiveLeftHand(int activeLeftHand) {
		this.activeLeftHand = activeLeftHand;
	}

	public int getActiveRightHand() {
		return activeRightHand;
	}

	public void setActiveRightHand(int activeRightHand) {
		this.activeRightHand = activeRightHand;
	}

	public ItemStack[] getItems() {
		return myItems;
	}

	public void setItems(ItemStack[] myItems) {
		this.myItems = myItems;
	}
	
}
