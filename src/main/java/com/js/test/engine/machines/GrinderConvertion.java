/*
 * Lazy singleton that reads data/grinder_convert.properties into grinder entities keyed by the
 * input block id. Entries are numbered convert.N with block, amount and to keys, and reading stops
 * at the first N that has no block key. Each to value is a comma list of pipe pairs, which
 * GrindConvertionEntity reads as output id and weight. A missing amount or to key, or any bad
 * number, throws, and the catch turns it into IllegalStateException.
 */
package com.js.test.engine.machines;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GrinderConvertion {
	private static GrinderConvertion myInstance;
	
	private Map<Integer,GrindConvertionEntity> myConvertions;
	private int[] convertableBlockList;
	
	/**
	 * A file that cannot be read or parsed throws, so no instance with a missing map is kept.
	 */
	private GrinderConvertion() {
		try {
			Properties someBlockProperties = new Properties();
			try (FileInputStream fis = new FileInputStream(new File("data/grinder_convert.properties"))) {
				someBlockProperties.load(fis);
			}
			
			myConvertions = new HashMap<Integer, GrindConvertionEntity>();
			boolean noMore = false;
			int count=0;
			// With keys 0, 1 and 3, only 0 and 1 load, because entry 2 is missing.
			while(!noMore){
				String aPropertyValue = someBlockProperties.getProperty("convert."+count+".block");
				String aPropertyName = "convert."+count;
				if (aPropertyValue==null) {
					noMore = true;
				} else {
					String anAmountProp = aPropertyName + ".amount";
					String anToProp = aPropertyName + ".to";
					int aBlockId = Integer.parseInt(aPropertyValue);
					int anAmount = Integer.parseInt(someBlockProperties.getProperty(anAmountProp));
					GrindConvertionEntity aNewEntity = new GrindConvertionEntity(aBlockId,anAmount);
					// "4|60,9|40" becomes {{4,60},{9,40}}, and a part that does not split into
					// exactly two pieces leaves its row null.
					String[] someConvs = someBlockProperties.getProperty(anToProp).split(",");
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
			
			// Ids come in HashMap iteration order, not file order.
			convertableBlockList = new int[myConvertions.values().size()];
			int index = 0;
			for(GrindConvertionEntity anEntity : myConvertions.values()){
				convertableBlockList[index] = anEntity.blockId;
				index++;
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load data/grinder_convert.properties", e);
		}
	}
	
	/**
	 * The first call loads the file; if that throws, myInstance stays null and the next call loads
	 * again.
	 */
	public static GrinderConvertion getInstance(){
		if(myInstance==null){
			myInstance = new GrinderConvertion();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	public GrindConvertionEntity getEntityForBlock(int theBlockId){
		return myConvertions.get(theBlockId);
	}
}
