/*
 * Pairs a block with its position, held as a vector. AstroidGenerator adds one of these for each
 * torch it places.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.math.Vector3;

public class LightHolder {
	public Vector3 myPos;
	public Block myBlock;

	public LightHolder(double theX, double theY, double theZ, Block theBlock) {
		this.myPos = new Vector3(theX, theY, theZ);
		this.myBlock = theBlock;
	}
}
