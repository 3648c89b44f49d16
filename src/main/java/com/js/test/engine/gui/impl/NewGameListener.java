/*
 * Mouse listener that sets the Game's createNewGame flag on every click it receives and ignores
 * hover and leave events.
 */
package com.js.test.engine.gui.impl;

import com.js.test.Game;
import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;

public class NewGameListener implements GuiMouseListener {
	
	private Game myGame;
	
	public NewGameListener(Game theGame) {
		myGame = theGame;
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		myGame.createNewGame = true;
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		
	}

}
