/*
 * Defines the base for named GUI overlays. Subclasses supply setup, resizing, OpenGL rendering and
 * mouse and key handling. The base keeps a fixed name and a stacking index by which overlays
 * compare.
 */
package com.js.test.engine.gui;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public abstract class Overlay implements Comparable<Overlay> {
	private String myName;
	private int zIndex;
	
	public Overlay(String theName) {
		myName = theName;
		// Every new overlay starts at index 1, so overlays compare as equal until setzIndex
		// changes one.
		zIndex = 1;
	}
	
	public String getName() {
		return myName;
	}

	public abstract void init(int theWidth, int theHeight);
	
	public abstract void resize(int theNewW, int theNewH);
	
	public abstract void render(GL2 theGl,GLU theGlu);

	public abstract void mouseMove(GuiMouseEvent theEvent);
	
	public abstract void click(GuiMouseEvent theEvent);
	
	public abstract void mouseOver(GuiMouseEvent theEvent);
	
	public abstract void mouseLeave(GuiMouseEvent theEvent);
	
	public abstract void mousePressed(GuiMouseEvent theEvent);
	
	public abstract void mouseReleased(GuiMouseEvent theEvent);
	
	public abstract void keyEvent(GuiKeyEvent theEvent);

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	@Override
	public int compareTo(Overlay o) {
		// Ascending order: with zIndex 1 against 3 the result is negative, so the overlay at 1
		// sorts first.
		return Integer.compare(zIndex, o.zIndex);
	}
	
}
