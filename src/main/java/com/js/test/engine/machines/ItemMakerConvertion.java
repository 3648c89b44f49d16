/*
 * Lazy singleton that reads data/item_maker.properties into item-maker entities keyed by item id.
 * Entries are numbered convert.N with item and from keys, and the scan stops at the first N that
 * has no item key. Each from value is a comma list of pipe pairs of two ints, so "2|3,8|1" becomes
 * {{2,3},{8,1}}. A missing from key or a bad number throws, and the catch turns it into
 * IllegalStateException.
 */
package com.js.test.engine.machines;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ItemMakerConvertion {
	private static ItemMakerConvertion myInstance;
	
	private Map<Integer,ItemMakerEntity> myConvertions;
	private int[] makableItemList;
	
	/**
	 * A file that cannot be read or parsed throws, so no instance with a missing map is kept.
	 */
	private ItemMakerConvertion() {
		try {
			Properties someBlockProperties = new Properties();
			try (FileInputStream fis = new FileInputStream(new File("data/item_maker.properties"))) {
				someBlockProperties.load(fis);
			}
			
			myConvertions = new HashMap<Integer, ItemMakerEntity>();
			boolean noMore = false;
			int count=0;
			while(!noMore){
				String aPropertyValue = someBlockProperties.getProperty("convert."+count+".item");
				String aPropertyName = "convert."+count;
				if (aPropertyValue==null) {
					noMore = true;
				} else {
					String aFromProp = aPropertyName + ".from";
					int aItemId = Integer.parseInt(aPropertyValue);
					ItemMakerEntity aNewEntity = new ItemMakerEntity(aItemId);
					String[] someConvs = someBlockProperties.getProperty(aFromProp).split(",");
					aNewEntity.myConvertions = new int[someConvs.length][];
					int index = 0;
					for(String aConv : someConvs){
						String[] splitConv = aConv.split("\\|");
						// A part without exactly two pieces leaves a null row, but the index still
						// moves on so later pairs keep their positions.
						if (splitConv.length == 2) {
							aNewEntity.myConvertions[index] = new int[2];
							aNewEntity.myConvertions[index][0] = Integer.parseInt(splitConv[0]);
							aNewEntity.myConvertions[index][1] = Integer.parseInt(splitConv[1]);
						}
						index++;
					}
					
					// A repeated item id replaces the earlier entity.
					myConvertions.put(aNewEntity.itemId,aNewEntity);
					count++;
				}
			}
			
			// The ids follow HashMap iteration order, and getMakableItems hands back this same
			// array.
			makableItemList = new int[myConvertions.values().size()];
			int index = 0;
			for(ItemMakerEntity anEntity : myConvertions.values()){
				makableItemList[index] = anEntity.itemId;
				index++;
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load data/item_maker.properties", e);
		}
	}
	
	public static ItemMakerConvertion getInstance(){
		// A failed load leaves this null, so the next call retries the file.
		if(myInstance==null){
			myInstance = new ItemMakerConvertion();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	public ItemMakerEntity getEntityForItem(int theItemId){
		return myConvertions.get(theItemId);
	}
	
	public int[] getMakableItems(){
		return makableItemList;
	}
}
