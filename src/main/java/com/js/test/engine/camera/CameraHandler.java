/*
 * Keeps one shared registry of named Camera objects, built on the first getInstance call, and the
 * synchronized getter keeps that to a single instance across threads. Four names are preset with
 * identical settings, and getCamera returns null for any other name.
 */
package com.js.test.engine.camera;

import java.util.HashMap;
import java.util.Map;

public class CameraHandler {

	private Map<String, Camera> myCameras;
	
	private static CameraHandler myInstance;
	
	private CameraHandler()
	{
		myCameras = new HashMap<String, Camera>();
		myCameras.put("player", new Camera(0, 0, -130, 0, 0, 1, 0, 0));
		myCameras.put("emitter", new Camera(0, 0, -130, 0, 0, 1, 0, 0));
		myCameras.put("emitter2", new Camera(0, 0, -130, 0, 0, 1, 0, 0));
		myCameras.put("painter", new Camera(0, 0, -130, 0, 0, 1, 0, 0));
	}
	
	public static synchronized CameraHandler getInstance()
	{
		if(myInstance == null)
		{
			myInstance = new CameraHandler();
			return myInstance;
		}
		else
		{
			return myInstance;
		}
	}
	
	public void applyCamera(String theCamera)
	{
	}
	
	public Camera getCamera(String theCamera)
	{
		return myCameras.get(theCamera);
	}
}
