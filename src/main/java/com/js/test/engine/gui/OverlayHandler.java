/*
 * Holds one shared registry of overlays keyed by name, plus the subset currently active and the
 * item being dragged. An overlay must be registered with addOverlay before addActiveOverlay can
 * activate it by that name. Resizing reaches every registered overlay, whether active or not.
 */
package com.js.test.engine.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverlayHandler {

	private static OverlayHandler myInstance;
	Map<String, Overlay> myOverlays = new HashMap<String, Overlay>();
	private Map<String, Overlay> myActiveOverlays = new HashMap<String, Overlay>();

	private Draggable myDraggable;
	
	private OverlayHandler() {
	}
	
	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static OverlayHandler getInstance() {
		if (myInstance == null) {
			myInstance = new OverlayHandler();
			return myInstance;
		}
		return myInstance;
	}

	public void addOverlay(Overlay theOverlay) {
		// A second overlay with the same name replaces the first in the registry, but an existing
		// active entry still holds the old object.
		myOverlays.put(theOverlay.getName(), theOverlay);
	}
	
	public Overlay getOverlay(String theName) {
		return myOverlays.get(theName);
	}
	
	public void resizeOverlays(int theNewW, int theNewH) {
		for (Overlay anOverlay : myOverlays.values()) {
			anOverlay.resize(theNewW, theNewH);
		}
	}
	
	public void addActiveOverlay(String theName) {
		Overlay anOverlay = myOverlays.get(theName);
		// Unknown names are ignored silently.
		if (anOverlay != null) {
			myActiveOverlays.put(theName, anOverlay);
		}
	}
	
	public void removeActiveOverlay(String theName) {
		myActiveOverlays.remove(theName);
	}
	
	public List<Overlay> getActiveOverlays() {
		// Returns a new list, so callers can reorder it without touching the active map; its order
		// follows the HashMap and is not defined.
		List<Overlay> anReturnList = new ArrayList<Overlay>();
		for (Overlay anOverlay : myActiveOverlays.values()) {
			anReturnList.add(anOverlay);
		}
		return anReturnList;
	}

	public Draggable getMyDraggable() {
		return myDraggable;
	}

	public void setMyDraggable(Draggable myDraggable) {
		this.myDraggable = myDraggable;
	}
}
