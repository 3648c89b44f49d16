/*
 * Lazy singleton that reads data/block_maker.properties into block-maker entities keyed by block
 * id, with a group-name index. Entries are numbered convert.N with block, group and from keys, and
 * reading stops at the first N that has no block key. Each from value is a comma list of pipe
 * pairs of two ints. After parsing, the constructor builds an array of the block ids it kept and a
 * map from each group name to its block ids.
 */
package com.js.test.engine.machines;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BlockMakerConvertion {
	/**
	 * Created by the first getInstance call; a failed load leaves it null, so the next call tries
	 * again.
	 */
	private static BlockMakerConvertion myInstance;
	
	private Map<Integer,BlockMakerEntity> myConvertions;
	private Map<String,List<Integer>> myGroupConvertions;
	private int[] makableBlockList;
	
	/**
	 * A file that cannot be read or parsed throws, so no instance with missing maps is kept.
	 */
	private BlockMakerConvertion() {
		try {
			Properties someBlockProperties = new Properties();
			try (FileInputStream fis = new FileInputStream(new File("data/block_maker.properties"))) {
				someBlockProperties.load(fis);
			}
			
			myConvertions = new HashMap<Integer, BlockMakerEntity>();
			myGroupConvertions = new HashMap<String, List<Integer>>();
			boolean noMore = false;
			int count=0;
			// The scan stops at the first gap: with keys 0, 1 and 3 only entries 0 and 1 load.
			while(!noMore){
				String aPropertyValue = someBlockProperties.getProperty("convert."+count+".block");
				String aPropertyName = "convert."+count;
				if (aPropertyValue==null) {
					noMore = true;
				} else {
					String aFromProp = aPropertyName + ".from";
					String aGroup = someBlockProperties.getProperty(aPropertyName + ".group");
					// An entry with no group, or an empty one, is skipped, but the count still
					// advances so later entries load.
					if (aGroup == null || aGroup.length() == 0) {
						count++;
						continue;
					}
					int aBlockId = Integer.parseInt(aPropertyValue);
					BlockMakerEntity aNewEntity = new BlockMakerEntity(aBlockId,aGroup);
					// A missing from key makes this throw, which the catch turns into
					// IllegalStateException. For example, "5|2,7|1" gives {{5,2},{7,1}}, and a
					// part without exactly two pieces leaves a null row.
					String[] someConvs = someBlockProperties.getProperty(aFromProp).split(",");
					aNewEntity.myConvertions = new int[someConvs.length][];
					int index = 0;
					for(String aConv : someConvs){
						String[] splitConv = aConv.split("\\|");
						if (splitConv.length == 2) {
							aNewEntity.myConvertions[index] = new int[2];
							aNewEntity.myConvertions[index][0] = Integer.parseInt(splitConv[0]);
							aNewEntity.myConvertions[index][1] = Integer.parseInt(splitConv[1]);
						}
						index++;
					}
					
					// A repeated block id replaces the earlier entity.
					myConvertions.put(aNewEntity.blockId,aNewEntity);
					count++;
				}
			}
			
			// The order follows HashMap iteration, not the order in the file.
			makableBlockList = new int[myConvertions.values().size()];
			int index = 0;
			for(BlockMakerEntity anEntity : myConvertions.values()){
				makableBlockList[index] = anEntity.blockId;
				index++;
			}
			// Blocks with the same group are collected into one list, so groups A,B,A give A to
			// two ids and B to one.
			for(BlockMakerEntity anEntity : myConvertions.values()){
				String gName = anEntity.group;
				if(myGroupConvertions.get(gName)==null){
					myGroupConvertions.put(gName,new ArrayList<Integer>());
				}
				myGroupConvertions.get(gName).add(anEntity.blockId);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load data/block_maker.properties", e);
		}
	}
	
	public static BlockMakerConvertion getInstance(){
		if(myInstance==null){
			myInstance = new BlockMakerConvertion();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	public BlockMakerEntity getEntityForBlock(int theBlockId){
		return myConvertions.get(theBlockId);
	}
	
	public int[] getMakableBlocks(){
		// Returns the internal array itself, so a change to its contents shows in every later
		// call.
		return makableBlockList;
	}

	public Map<String,List<Integer>> getMyGroupConvertions() {
		return myGroupConvertions;
	}

	public void setMyGroupConvertions(Map<String,List<Integer>> myGroupConvertions) {
		this.myGroupConvertions = myGroupConvertions;
	}
}
