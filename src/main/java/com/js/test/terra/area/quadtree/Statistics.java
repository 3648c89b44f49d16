/*
 * Lazily creates one shared instance holding a string-keyed map that engine parts read and write;
 * synchronizing getInstance keeps concurrent first calls from creating two instances.
 */
package com.js.test.terra.area.quadtree;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton for statistics exchange between different parts of the terrain engine.
 */
public class Statistics {

	private static Statistics myInstance;
	private Map<String, Object> myStats = new HashMap<String, Object>();

	private Statistics() {
	}

	public synchronized static Statistics getInstance() {
		if (myInstance == null) {
			myInstance = new Statistics();
		} else {
			return myInstance;
		}
		return myInstance;
	}

	public Map<String, Object> getMyStats() {
		return myStats;
	}
	
	public void setMyStats(Map<String, Object> theMyStats) {
		myStats = theMyStats;
	}

}
