package com.js.test.terra.area.item;

import java.io.Serializable;

/**
 * This is an item that can be placed in an ItemContainer and can be dropped in
 * the world. It has got an ItemWrapper that has all necessary attributes and
 * an amount
 * 
 */
public class ItemStack implements Serializable {

	/** The item of the itemstack */
	private ItemWrapper myItem;

	/** Amount of the item */
	private int myAmount;

	/** Whether or not the item can be multiplied */
	private boolean myCanBeMultiple;

	/**
	 * Constructor for an ItemStack
	 * 
	 * @param theItem
	 *            item
	 * @param theAmount
	 *            amount
	 * @param canBeMultiple
	 *            whether the item can be multiplied
	 */
	public ItemStack(ItemWrapper theItem, int theAmount, boolean canBeMultiple) {
		// The amount is stored unchecked, and nothing here ties myCanBeMultiple to the wrapper's
		// isStackable flag.
		myItem = theItem;
		myAmount = theAmount;
		myCanBeMultiple = canBeMultiple;
	}

	/**
	 * @return the myItem
	 */
	public ItemWrapper getMyItem() {
		return myItem;
	}

	/**
	 * @param myItem
	 *            the myItem to set
	 */
	public void setMyItem(ItemWrapper myItem) {
		this.myItem = myItem;
	}

	/**
	 * @return the myAmount
	 */
	public int getMyAmount() {
		return myAmount;
	}

	/**
	 * @param myAmount
	 *            the myAmount to set
	 */
	public void setMyAmount(int myAmount) {
		this.myAmount = myAmount;
	}

	/**
	 * @return the myCanBeMultiple
	 */
	public boolean isMyCanBeMultiple() {
		return myCanBeMultiple;
	}

	/**
	 * @param myCanBeMultiple
	 *            the myCanBeMultiple to set
	 */
	public void setMyCanBeMultiple(boolean myCanBeMultiple) {
		this.myCanBeMultiple = myCanBeMultiple;
	}

	@Override
	public String toString() {
		// Uses the wrapper's own text, e.g. [(true|false  3|0) amount: 5].
		return "[" + myItem + " amount: " + myAmount + "]";
	}

}
