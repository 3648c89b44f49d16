/*
 * Holds a grindable block's id, amount and weighted outputs. getRandomizedItem draws 0 to 99 and
 * walks the cumulative weights: with weights 30 and 50, 0 to 29 picks the first output, 30 to 79
 * the second, and anything else gives 0x3.
 */
package com.js.test.engine.machines;

import java.util.Random;

public class GrindConvertionEntity {
	public int blockId;
	public int[][] myConvertions;
	public int amount;
	
	public GrindConvertionEntity(int theBlockId,int theAmount){
		blockId = theBlockId;
		amount = theAmount;
	}
	
	public int getRandomizedItem(Random theRandom){
		int randVal = theRandom.nextInt(100);
		
		int currentCount = 0;
		for(int i = 0;i<myConvertions.length;i++){
			currentCount += myConvertions[i][1];
			if(randVal<currentCount) return myConvertions[i][0];
		}
		return 0x3;
	}
}
