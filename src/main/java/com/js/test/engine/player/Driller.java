package com.js.test.engine.player;

import java.io.Serializable;

/**
 * State of a downward driller block: its position, how deep its shaft reaches, whether it is
 * switched on and the power it gets from its neighbours.
 */
public class Driller implements Serializable {
	
	private int x, y, z;
	
	private int myLength;
	
	private boolean isActive;
	
	private boolean isPowered;
	
	private int myPowerLevel;
	
	public Driller(int x, int y, int z) {
		// A new driller has no shaft yet, is switched off and unpowered at power level 0.
		this.x = x;
		this.y = y;
		this.z = z;
		
		myLength = 0;
		isActive = false;
		isPowered = false;
		myPowerLevel = 0;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public int getLength() {
		return myLength;
	}

	public void setLength(int theLength) {
		this.myLength = theLength;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setPowered(boolean isPowered) {
		this.isPowered = isPowered;
	}

	public void setMyPowerLevel(int myPowerLevel) {
		this.myPowerLevel = myPowerLevel;
	}
}
