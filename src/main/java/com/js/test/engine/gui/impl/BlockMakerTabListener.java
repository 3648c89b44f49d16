/*
 * Switches the visible chooser tab on click. It hides every panel in the shared list, then shows
 * its own target, leaving the target visible and every other panel in the list hidden. Hover and
 * leave events are ignored.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.gui.GuiPanel;

import java.util.List;

public class BlockMakerTabListener implements GuiMouseListener {

	private GuiPanel myTarget;
	private List<GuiPanel> allPanels;
	
	public BlockMakerTabListener(GuiPanel theTarget, List<GuiPanel> allPanels){
		myTarget = theTarget;
		this.allPanels = allPanels;
	}
	
	@Override
	public void mouseOver(GuiMouseEvent e) {
		// nothing
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		// nothing
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		
		for(GuiPanel aGuiPanel : allPanels){
			aGuiPanel.setVisible(false);
		}
		
		myTarget.setVisible(true);
	}

}
