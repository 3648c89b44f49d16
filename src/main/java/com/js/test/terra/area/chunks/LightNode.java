/*
 * Groups integer block coordinates with a light level in public mutable fields.
 */
package com.js.test.terra.area.chunks;

/**
 * helper obj for lighting code
 *
 */
public class LightNode
{
	public int x,y,z;
	public int lightVal;
	
	public LightNode(int theX, int theY, int theZ, int theLight)
	{
		this.x = theX;
		this.y = theY;
		this.z = theZ;
		this.lightVal = theLight;
	}
}
