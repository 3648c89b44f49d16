/*
 * Plain holder for one makable item id and its parsed from pairs.
 */
package com.js.test.engine.machines;

public class ItemMakerEntity {
	public int itemId;
	public int[][] myConvertions;
	
	public ItemMakerEntity(int theItemId){
		itemId = theItemId;
	}
}
