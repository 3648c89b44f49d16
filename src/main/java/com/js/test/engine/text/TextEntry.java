/*
 * A string paired with the x and y position to draw it at.
 */
package com.js.test.engine.text;

public class TextEntry {

	public String myText;
	public int myX, myY;
	public TextEntry(String myText, int myX, int myY){
		this.myText = myText;
		this.myX = myX;
		this.myY = myY;
	}
}
