/*
 * Slot-based item store for a w by h grid, kept as one flat array of w*h stacks in which null
 * means empty. addBlock and addItemStackable first look for a stack of the same kind and raise its
 * amount. Only when none matches do they build a new stack and pass it to addStack, which takes
 * the first free slot. Each inventory also owns a Hotbar.
 */
package com.js.test.engine.player;

import com.js.test.terra.area.item.ItemStack;
import com.js.test.terra.area.item.ItemWrapper;

import java.io.Serializable;

public class Inventory implements Serializable {

	private ItemStack[] myItems;
	
	private int myW;
	private int myH;
	
	private Hotbar myHotbar;
	
	public Inventory(int w, int h) {
		myItems = new ItemStack[w*h];
		myW = w;
		myH = h;
		
		myHotbar = new Hotbar();
	}

	public ItemStack[] getMyItems() {
		return myItems;
	}

	public void setMyItems(ItemStack[] myItems) {
		this.myItems = myItems;
	}
	
	/**
	 * Returns false and places nothing when no slot is null; this method never merges stacks.
	 */
	public boolean addStack(ItemStack theStack){
		for(int i = 0; i < myItems.length; i++){
			if(myItems[i] == null){
				myItems[i] = theStack;
				return true;
			}
		}
		return false;
	}
	
	public boolean addBlock(int blockId, int amount){
		for(int i = 0; i < myItems.length; i++){
			if(myItems[i] != null){
				// Only the first matching stack grows: adding 5 and then 2 of the same block id
				// leaves one stack, whose amount goes from 5 to 7.
				if(myItems[i].getMyItem().isBlock && myItems[i].getMyItem().blockId == blockId){
					myItems[i].setMyAmount(myItems[i].getMyAmount() + amount);
					return true;
				}
			} 
		}
		
		ItemWrapper aWrapper = new ItemWrapper(false, true, 0, blockId, true);
		ItemStack aNewStack = new ItemStack(aWrapper, amount, true);
		// The result is false only when the inventory has no matching stack and no empty slot.
		return addStack(aNewStack);
	}
	
	public boolean addItemStackable(int itemId, int amount){
		for(int i = 0; i < myItems.length; i++){
			if(myItems[i] != null){
				if(myItems[i].getMyItem().isItem && myItems[i].getMyItem().itemId == itemId){
					myItems[i].setMyAmount(myItems[i].getMyAmount() + amount);
					return true;
				}
			} 
		}
		
		ItemWrapper aWrapper = new ItemWrapper(true, false, itemId, 0, true);
		ItemStack aNewStack = new ItemStack(aWrapper, amount, true);
		return addStack(aNewStack);
	}

	
	public int getMyW() {
		return myW;
	}

	public void setMyW(int myW) {
		this.myW = myW;
	}

	public int getMyH() {
		return myH;
	}

	public void setMyH(int myH) {
		this.myH = myH;
	}

	public Hotbar getMyHotbar() {
		return myHotbar;
	}

	public void setMyHotbar(Hotbar myHotbar) {
		this.myHotbar = myHotbar;
	}
	
}
