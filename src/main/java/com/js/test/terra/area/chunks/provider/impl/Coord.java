/*
 * Mutable integer triple whose getHash builds a string key.
 */
package com.js.test.terra.area.chunks.provider.impl;

public class Coord {

	public int x;
	public int y; 
	public int z;
	
	public Coord(int theX, int theY, int theZ) {
		this.x = theX; 
		this.y = theY;
		this.z = theZ;
	}
	
	/**
	 * (1,-2,3) gives "1|-2|3".
	 */
	public String getHash(){
		return x + "|" + y + "|" + z;
	}
	
	
}
