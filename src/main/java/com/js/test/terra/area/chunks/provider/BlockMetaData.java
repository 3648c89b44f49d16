/*
 * Serializable record of a block position with a metadata string, a created timestamp the
 * constructor leaves at 0, and an initially empty string map for extra values.
 */
package com.js.test.terra.area.chunks.provider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BlockMetaData implements Serializable{

	public String metaData;
	public int x;
	public int y;
	public int z;
	public long created;
	public Map<String, String> extraData;
	
	
	public BlockMetaData(int x, int y, int z, String metaData) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
		this.metaData = metaData;
		this.extraData = new HashMap<String, String>();
	}
	
	
}
