/*
 * Lazily created shared holder for a list of text entries and a JOGL TextRenderer. Callers add
 * entries, read the live list that getList returns, and clear it. A renderer must be set before
 * getBounds is used.
 */
package com.js.test.engine.text;

import com.jogamp.opengl.util.awt.TextRenderer;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class TextHandler {
	
	private static TextHandler myInstance;
	
	private List<TextEntry> myTextEntries;
	private TextRenderer myTextRenderer;
	
	private TextHandler() {
		myTextEntries = new ArrayList<TextEntry>();
	}
	
	public static TextHandler getInstance(){
		if(myInstance == null){
			myInstance = new TextHandler();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	public void clearList(){
		myTextEntries.clear();
	}
	
	public List<TextEntry> getList(){
		return myTextEntries;
	}
	
	public void addEntry(TextEntry anEntry){
		myTextEntries.add(anEntry);
	}

	public TextRenderer getMyTextRenderer() {
		return myTextRenderer;
	}

	public void setMyTextRenderer(TextRenderer myTextRenderer) {
		this.myTextRenderer = myTextRenderer;
	}
	
	/**
	 * Throws NullPointerException until setMyTextRenderer has supplied a renderer.
	 */
	public Rectangle2D getBounds(String aString){
		return myTextRenderer.getBounds(aString);
	}
	
	
	
}
