/*
 * Callback receiving an x, y, z position and a class name.
 */
package com.js.test.terra.area.chunks.provider;

public interface MetaDataRemovedListener {

	void metaDataRemoved(int x, int y, int z, String className);
	
}
