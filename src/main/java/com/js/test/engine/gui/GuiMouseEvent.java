/*
 * Holds one mouse event's screen position, button name and value; components hit-test with x and
 * y.
 */
package com.js.test.engine.gui;

public class GuiMouseEvent {

	public int x;
	public int y;
	public String button;
	public int value;

	public GuiMouseEvent(int x, int y, String button, int value) {
		this.x = x;
		this.y = y;
		this.button = button;
		this.value = value;
	}

}
