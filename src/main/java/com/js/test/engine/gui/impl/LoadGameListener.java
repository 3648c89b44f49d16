package com.js.test.engine.gui.impl;

import com.js.test.Game;
import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.player.Player;

/**
 * A gui listener that loads either a savegame or a map by name.
 */
public class LoadGameListener implements GuiMouseListener {
	
	private Player myPlayer;
	private Game myGame;
	
	private String myMapName;
	
	/**
	 * Creates a maplisting entry.
	 * 
	 * @param thePlayer - the player.
	 * @param theGame - the game interface
	 * @param aMapName - the name of the map to load.
	 */
	public LoadGameListener(Player thePlayer, Game theGame, String aMapName) {
		this.myPlayer = thePlayer;
		this.myGame = theGame;
		
		this.myMapName = aMapName;
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		// Nothing is loaded here. The map name is stored and loadGame is raised for the game to
		// act on later. The name is set first, so it is in place once the flag is seen.
		this.myGame.loadGameName = this.myMapName;
		this.myGame.loadGame = true;
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		
	}
}
