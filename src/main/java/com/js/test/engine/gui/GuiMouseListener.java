/*
 * Callbacks for clicks, which also get the triggering component, and for hover start and end.
 */
package com.js.test.engine.gui;

public interface GuiMouseListener {

	public void click(GuiMouseEvent e, Component theTrigger);
	public void mouseOver(GuiMouseEvent e);
	public void mouseLeave(GuiMouseEvent e);

}
