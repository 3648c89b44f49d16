/*
 * Holds one key event's name, timestamp and state flag for keyEvent handlers.
 */
package com.js.test.engine.gui;

public class GuiKeyEvent {

	public String key;
	public long timestamp;
	public boolean state;

	public GuiKeyEvent(String key, long timestamp, boolean state) {
		this.key = key;
		this.timestamp = timestamp;
		this.state = state;
	}

}
