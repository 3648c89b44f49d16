package com.js.test.terra.area.item;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This singleton class is responsible for loading all baseitems into its map
 * and provides it for use in the whole program. The base items can be used to
 * render items and set the new name, each item that
 * is saved somewhere should have only id and amount and is referenced to a base
 * item via the id
 * 
 */
public class BaseItemLoader {

	/**
	 * The only instance of the loader
	 */
	private static BaseItemLoader myInstance;

	/**
	 * This is the list where all items are saved as list
	 */
	private List<BaseItem> myItems;

	/**
	 * This is the map where all items are saved with name => item
	 */
	private Map<String, BaseItem> myNameToItemMap;

	/**
	 * The amount of items in total
	 */
	private int myAmountOfItems;

	/**
	 * Private constructor to load all items into a list with all properties
	 */
	private BaseItemLoader() {
		// A file that cannot be read or parsed throws, so no half-loaded instance is kept.
		try {

			/* Load the properties */
			final Properties someItemProperties = new Properties();
			// A relative path, so it is resolved against the working directory of the process.
			try (final FileInputStream fis = new FileInputStream(new File(
					"data/items.properties"))) {
				someItemProperties.load(fis);
			}

			/* Now load all properties and get values, NameToItemMap as well */
			myItems = new ArrayList<BaseItem>();
			myNameToItemMap = new HashMap<String, BaseItem>();

			boolean noMore = false;
			int count = 0;
			// Keys are read as item.0, item.1, item.2 and so on, and reading stops at the first
			// missing index, so a gap in the numbering hides every later entry.
			while (!noMore) {
				final String aPropertyValue = someItemProperties
						.getProperty("item." + count);
				final String aPropertyName = "item." + count;
				if (aPropertyValue != null) {
					final String name = aPropertyValue;
					final String asset = someItemProperties
							.getProperty(aPropertyName + ".asset");
					final String fancyName = someItemProperties
							.getProperty(aPropertyName + ".fancy_name");
					final String model = someItemProperties
							.getProperty(aPropertyName + ".model");
					final String stackableProperty = someItemProperties
							.getProperty(aPropertyName + ".stackable");
					boolean isStackable = false;
					if (stackableProperty != null
							&& stackableProperty.length() > 0) {
						// Only "true", in any letter case, gives a stackable item; any other text
						// means not stackable.
						isStackable = Boolean.parseBoolean(stackableProperty);
					}
					int usages = 9999;
					// Stackable items never read the usages key and always keep 9999.
					if (!isStackable) {
						final String usagesProperty = someItemProperties
								.getProperty(aPropertyName + ".usages");
						if (usagesProperty != null
								&& usagesProperty.length() > 0) {
							// A value that is not an integer throws here and ends loading early.
							usages = Integer.parseInt(usagesProperty);
						}
					}

					/* Now add an item to the list */
					final BaseItem aNewItem = new BaseItem(name, fancyName,
							count, asset, model, usages, isStackable);
					myItems.add(aNewItem);
					// A duplicate name replaces the earlier item in the map, while both items stay
					// in the list.
					myNameToItemMap.put(name, aNewItem);

					count++;
				} else {
					noMore = true;
				}
			}

			// Equals the number of loaded items, e.g. keys item.0 to item.4 give 5.
			myAmountOfItems = count;
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot load data/items.properties", e);
		}
	}

	/**
	 * Get the only instance of the class
	 * 
	 * @return the instance
	 */
	public static BaseItemLoader getInstance() {
		// The first call reads the file; a failed load throws and is tried again on the next call.
		if (myInstance == null) {
			myInstance = new BaseItemLoader();
			return myInstance;
		}
		return myInstance;
	}

	/**
	 * @return the myItems
	 */
	public List<BaseItem> getMyItems() {
		return myItems;
	}

	/**
	 * @param myItems
	 *            the myItems to set
	 */
	public void setMyItems(List<BaseItem> myItems) {
		this.myItems = myItems;
	}

	/**
	 * @return the myNameToItemMap
	 */
	public Map<String, BaseItem> getMyNameToItemMap() {
		return myNameToItemMap;
	}

	/**
	 * @param myNameToItemMap
	 *            the myNameToItemMap to set
	 */
	public void setMyNameToItemMap(Map<String, BaseItem> myNameToItemMap) {
		this.myNameToItemMap = myNameToItemMap;
	}

	/**
	 * @return the myAmountOfItems
	 */
	public int getMyAmountOfItems() {
		return myAmountOfItems;
	}

	/**
	 * @param myAmountOfItems
	 *            the myAmountOfItems to set
	 */
	public void setMyAmountOfItems(int myAmountOfItems) {
		this.myAmountOfItems = myAmountOfItems;
	}
}
