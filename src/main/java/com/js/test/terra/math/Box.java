package com.js.test.terra.math;

/**
 * Layout rectangle of a GUI component in screen pixels: x and y are the top left corner, y grows
 * downward.
 */
public class Box {

	public float x, y, w, h;

	public Box(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * The left and top edges are inside, the right and bottom edges are not: a box at 0 with width
	 * 10 holds the pixels 0 to 9.
	 */
	public boolean isInside(int px, int py) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}
}
