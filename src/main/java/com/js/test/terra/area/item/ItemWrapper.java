package com.js.test.terra.area.item;

import java.io.Serializable;

/**
 * Items as a wrapper with all the necessary information, blocks can also be
 * dropped, they are wrapped into this item
 * 
 */
public class ItemWrapper implements Serializable {

	/** Boolean indicating if it is an item */
	public boolean isItem;

	/** Boolean indicating that it is a block */
	public boolean isBlock;

	/** Item id representing the item */
	public int itemId;

	/** The block id */
	public int blockId;

	/** Is the item stackable or not */
	public boolean isStackable;

	/**
	 * Constructor for an all in one information item
	 * 
	 * @param isItem
	 *            item
	 * @param isBlock
	 *            block
	 * @param itemId
	 *            id of the item
	 * @param blockId
	 *            id of the block
	 * @param isStackable
	 *            whether stackable or not
	 */
	public ItemWrapper(boolean isItem, boolean isBlock, int itemId, int blockId,
			boolean isStackable) {
		super();
		// Both flags are stored as given; nothing here keeps exactly one of isItem and isBlock
		// true, so callers decide which id applies.
		this.isItem = isItem;
		this.isBlock = isBlock;
		this.itemId = itemId;
		this.blockId = blockId;
		this.isStackable = isStackable;
	}

	@Override
	public String toString() {
		// Prints both flags, then item id and block id, e.g. (false|true  0|7).
		return "(" + isItem + "|" + isBlock + "  " + itemId + "|" + blockId
				+ ")";
	}

}
