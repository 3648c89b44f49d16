package com.js.test.engine.player;

import java.io.Serializable;

/**
 * State of a timer block: its position and whether it is switched on. The interval and the time
 * of the last firing are kept in the block's metadata.
 */
public class Timer implements Serializable {
	
	private int x, y, z;
	
	private boolean isActive;
	
	public Timer(int x, int y, int z) {
		// A new timer starts switched off.
		this.x = x;
		this.y = y;
		this.z = z;
		
		isActive = false;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
}
