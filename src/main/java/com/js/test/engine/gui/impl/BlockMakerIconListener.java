/*
 * Forwards a click on a block icon to its overlay's switchToBlock, passing the block id fixed at
 * construction. Hover events do nothing.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;

public class BlockMakerIconListener implements GuiMouseListener {

	private int myBlockId;
	private BlockMakerOverlay myOverlay;
	
	public BlockMakerIconListener(BlockMakerOverlay theCallback, int theBlockId) {
		myBlockId = theBlockId;
		myOverlay = theCallback;
	}
	
	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		// The trigger component is not consulted.
		myOverlay.switchToBlock(myBlockId);

	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
	}

}
