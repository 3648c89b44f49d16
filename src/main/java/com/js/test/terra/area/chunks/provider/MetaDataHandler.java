/*
 * Creates one shared MetaDataHandler lazily on first request and returns it.
 */
package com.js.test.terra.area.chunks.provider;

public class MetaDataHandler {

	private static MetaDataHandler myInstance = null; 
	
	private MetaDataHandler() {}
	
	public static MetaDataHandler getInstance(){
		if(myInstance == null){
			myInstance = new MetaDataHandler();
			return myInstance;
		}else{
			return myInstance;
		}
	}
	
	
}
