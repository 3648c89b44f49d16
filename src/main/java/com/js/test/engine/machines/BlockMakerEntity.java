/*
 * Plain holder for one makable block: its id, its group name and the pipe pairs parsed from its
 * from key.
 */
package com.js.test.engine.machines;

public class BlockMakerEntity {
	public int blockId;
	public int[][] myConvertions;
	public String group;
	
	public BlockMakerEntity(int theBlockId, String theGroup){
		blockId = theBlockId;
		group = theGroup;
	}
}
