/*
 * Builds the start-screen menu as one full-screen root panel holding three sub-panels: start
 * buttons, a save list and new-game options. The click handler keeps exactly one of these
 * sub-panels visible at a time. Input events reach the overlay and are forwarded to the root
 * panel, and buttons report back through click(e, trigger). That handler switches panels, fills
 * the save list from the saves/ directory, quits, or sets new-game flags on the Game. Positions
 * are recomputed in resize() from the latest screen size, and createButtonList() reuses that
 * stored size, so resize() should have run before the save list is opened.
 */
package com.js.test.engine.gui.impl;

import com.js.test.Game;
import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiButton;
import com.js.test.engine.gui.GuiCheckbox;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiLabel;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.player.Player;
import com.js.test.terra.math.Vector3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Main menu. The start screen menu.
 */
public class MainMenuOverlay extends Overlay implements GuiMouseListener {

	/**
	 * Full-screen root panel; rendering and all input go through it, and it holds the three
	 * sub-panels.
	 */
	private GuiPanel myPanel;
	private GuiButton myNewGameButton;
	private GuiButton myLoadGameButton;
	private GuiButton mySettingsButton;
	private GuiButton myQuitButton;
	/**
	 * Queried on quit to decide whether the world is saved before exiting.
	 */
	private Player myPlayer;
	private Game myGame;
	
	private GuiPanel myStartPanel;
	private GuiPanel myLoadGamePanel;
	private List<GuiButton> myLoadGameSavesButtons;
	private GuiButton myLoadGameNextButton;
	private GuiButton myLoadGamePrevButton;
	private GuiButton myLoadGameExitButton;
	/**
	 * Position of the first save shown in the list; reset to 0 each time the load panel opens.
	 */
	private int myLoadGameIndex;
	/**
	 * Number of subdirectories found in saves/ when the load panel was last opened.
	 */
	private int myLoadGameSaveLength;
	
	private GuiPanel myNewGamePanel;
	private GuiCheckbox myLargeWorldOption;
	private GuiButton myCreateNewGame;
	private GuiLabel myLargeWorldOptionLabel;
	private GuiButton myNewGameExitButton;
	
	/**
	 * Screen size from the last resize(); zero until resize() is first called, and used by
	 * resize() and createButtonList() for layout.
	 */
	private int myNewH, myNewW;
	
	/**
	 * init() runs before myLoadGameSavesButtons exists, so init must not touch that list; resize()
	 * and createButtonList() use it and need construction to have finished.
	 */
	public MainMenuOverlay(int sw, int sh, Player player, Game theGame) {
		super("mainmenu");
		myPlayer = player;
		myGame = theGame;
		init(sw, sh);
		this.setzIndex(100);
		myLoadGameSavesButtons = new ArrayList<GuiButton>();
	}
	
	@Override
	public void init(int sw, int sh) {
		
		// Panels start at the constructor's size; resize() later changes only their width and
		// height.
		myPanel = new GuiPanel(0, 0, sw, sh, new Vector3(1.0, 1.0, 1.0), 0.0f);
		
		myStartPanel = new GuiPanel(0, 0, sw, sh, new Vector3(1.0, 1.0, 1.0), 0.0f);
		myLoadGamePanel = new GuiPanel(0, 0, sw, sh, new Vector3(1.0, 1.0, 1.0), 0.0f);
		myNewGamePanel = new GuiPanel(0, 0, sw, sh, new Vector3(1.0, 1.0, 1.0), 0.0f);
		
		// Four 400x60 buttons centred horizontally at x = sw/2 - 200, in 70-pixel steps from sh/2
		// - 100; with sh=720 they sit at y 260, 330, 400 and 470.
		myNewGameButton = new GuiButton(sw/2 - 200, sh/2 - 100, 400, 60, "new game", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		myLoadGameButton = new GuiButton(sw/2 - 200, sh/2 - 30, 400, 60, "load game", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		mySettingsButton = new GuiButton(sw/2 - 200, sh/2 + 40, 400, 60, "settings", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		myQuitButton = new GuiButton(sw/2 - 200, sh/2 + 110, 400, 60, "quit", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		
		// The overlay listens to these buttons itself; click(e, trigger) tells them apart by
		// identity.
		myNewGameButton.addMouseListener(this);
		myLoadGameButton.addMouseListener(this);
		myQuitButton.addMouseListener(this);
		
		myStartPanel.addComponent(myNewGameButton);
		myStartPanel.addComponent(myLoadGameButton);
		myStartPanel.addComponent(mySettingsButton);
		myStartPanel.addComponent(myQuitButton);
		
		// Load-game and new-game controls are created with zero size; resize() and
		// createButtonList() give them real boxes.
		myLoadGamePanel.setVisible(false);
		myLoadGameNextButton = new GuiButton(0, 0, 0, 0, ">", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		myLoadGamePrevButton = new GuiButton(0, 0, 0, 0, "<", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		myLoadGameExitButton = new GuiButton(0, 0, 0, 0, "back", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		myLoadGameIndex = 0;
		
		myLoadGameExitButton.addMouseListener(this);
		myLoadGameNextButton.addMouseListener(this);
		myLoadGamePrevButton.addMouseListener(this);
		
		myNewGamePanel.setVisible(false);
		myLargeWorldOption = new GuiCheckbox(0, 0, 0, 0,false);
		myLargeWorldOptionLabel = new GuiLabel(0, 0, 0, 0, "Use 512 mega chunks. Not for the fainthearted gpu", new Vector3(0.3, 0.3, 0.3));
		myCreateNewGame = new GuiButton(0, 0, 0, 0, "create world", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		
		myNewGameExitButton = new GuiButton(0, 0, 0, 0, "back", new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
		
		myCreateNewGame.addMouseListener(this);
		myNewGameExitButton.addMouseListener(this);
		
		myNewGamePanel.addComponent(myLargeWorldOption);
		myNewGamePanel.addComponent(myLargeWorldOptionLabel);
		myNewGamePanel.addComponent(myCreateNewGame);
		myNewGamePanel.addComponent(myNewGameExitButton);
		
		myPanel.addComponent(myStartPanel);
		myPanel.addComponent(myLoadGamePanel);
		myPanel.addComponent(myNewGamePanel);
	}

	@Override
	public void resize(int newW, int newH) {
		// Stored so createButtonList() can lay out save buttons later, when the load panel opens.
		myNewH = newH;
		myNewW = newW;
		
		// The panels keep their origin at 0,0; only their width and height follow the screen.
		myPanel.getBox().w = newW;
		myPanel.getBox().h = newH;
		
		myStartPanel.getBox().w = newW;
		myStartPanel.getBox().h = newH;
		
		myLoadGamePanel.getBox().w = newW;
		myLoadGamePanel.getBox().h = newH;
		
		myNewGamePanel.getBox().w = newW;
		myNewGamePanel.getBox().h = newH;
		
		myNewGameButton.getBox().x = newW/2-200;
		myNewGameButton.getBox().y = newH/2-100;
		
		myLoadGameButton.getBox().x = newW/2-200;
		myLoadGameButton.getBox().y = newH/2-30;
		
		mySettingsButton.getBox().x = newW/2-200;
		mySettingsButton.getBox().y = newH/2+40;
		
		myQuitButton.getBox().x = newW/2-200;
		myQuitButton.getBox().y = newH/2+110;
		
		// The bottom row sits at 600+h/10, below the five 100-high save rows that start at h/10.
		// With w=1280 the exit button is at x=128 and is 256 wide, and the next column starts at
		// x=434, as in createButtonList().
		myLoadGameExitButton.getBox().x = (int) (myNewW*0.1f);
		myLoadGameExitButton.getBox().y = 600+myNewH/10;
		myLoadGameExitButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGameExitButton.getBox().h = 90.0f;
		
		myLoadGamePrevButton.getBox().x = (int) (myNewW*0.1f) + 50 + (int)(myNewW*0.2f);
		myLoadGamePrevButton.getBox().y = 600+myNewH/10;
		myLoadGamePrevButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGamePrevButton.getBox().h = 90.0f;
		
		myLoadGameNextButton.getBox().x = (int) (myNewW*0.1f) + 50 + (int)(myNewW*0.2f) + 50 + (int)(myNewW*0.2f);
		myLoadGameNextButton.getBox().y = 600+myNewH/10;
		myLoadGameNextButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGameNextButton.getBox().h = 90.0f;
		
		int index = 0;
		// Existing save buttons are moved to the new size: row i goes to y = i*100 + h/10 at x =
		// w/10 with width 0.8w, so at 1280x720 row 1 lands at y=172, x=128, width 1024.
		for(GuiButton aButton : myLoadGameSavesButtons) {
			int y = (index*100) + myNewH/10;
			int x = (int)(myNewW*0.1f);
			int w = (int)(myNewW*0.8f);
			int h = 90;
			
			aButton.getBox().x = x;
			aButton.getBox().y = y;
			aButton.getBox().w = w;
			aButton.getBox().h = h;
			index++;
		}
		
		// New-game layout at 1280x720: checkbox at x=256, y=72; label 128 pixels to its right at
		// x=384, 640 wide; create button at y=200 and back button at y=328, both 768 wide.
		myLargeWorldOption.getBox().x = (int)(myNewW*0.2f);
		myLargeWorldOption.getBox().y = myNewH/10;
		myLargeWorldOption.getBox().w = 64.0f;
		myLargeWorldOption.getBox().h = 64.0f;
		
		myLargeWorldOptionLabel.getBox().x = (int)(myNewW*0.2f) + 128;
		myLargeWorldOptionLabel.getBox().y = myNewH/10;
		myLargeWorldOptionLabel.getBox().w = myNewW*0.5f;
		myLargeWorldOptionLabel.getBox().h = 64.0f;
		
		myCreateNewGame.getBox().x = (int)(myNewW*0.2f);
		myCreateNewGame.getBox().y = myNewH/10+128;
		myCreateNewGame.getBox().w = (int)(myNewW*0.6f);
		myCreateNewGame.getBox().h = 64.0f;
		
		myNewGameExitButton.getBox().x = (int)(myNewW*0.2f);
		myNewGameExitButton.getBox().y = myNewH/10+256;
		myNewGameExitButton.getBox().w = (int)(myNewW*0.6f);
		myNewGameExitButton.getBox().h = 64.0f;
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {
		
		myPanel.render(theGl, theGlu);
	}

	@Override
	public void click(GuiMouseEvent e) {
		// Clicks go to the root panel, which delivers button clicks back to this overlay through
		// click(e, trigger).
		myPanel.click(e);
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		myPanel.mouseOver(e);
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		myPanel.mouseLeave(e);
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {
		myPanel.keyEvent(e);
	}
	
	@Override
	public void mouseMove(GuiMouseEvent e) {
		// Mouse movement is forwarded as a hover to the root panel, so buttons update their hover
		// state as the pointer moves.
		myPanel.mouseOver(e);
	}
	
	@Override
	public void mousePressed(GuiMouseEvent e) {
		myPanel.mousePressed(e);
	}
	
	@Override
	public void mouseReleased(GuiMouseEvent e) {
		myPanel.mouseReleased(e);
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		
		// Opening the load panel hides the start panel, counts save directories and builds the
		// first page of up to five save buttons.
		if (trigger == myLoadGameButton) {
			myStartPanel.setVisible(false);
			myLoadGamePanel.setVisible(true);
			File aDirectoryOfSaves = new File("saves/");
			myLoadGameIndex = 0;
			myLoadGameSaveLength = 0;
			File[] files = aDirectoryOfSaves.listFiles();
			// listFiles() returns null when the saves directory does not exist
			if (files != null) {
				// Only subdirectories of saves/ count as saves; plain files there are skipped.
				for(File aSaveDir : files) {
					if (aSaveDir.isDirectory())
						myLoadGameSaveLength++;
				}
			}
			createButtonList(myLoadGameIndex, 5);
			return;
		}
		
		if (trigger == myLoadGameExitButton) {
			myStartPanel.setVisible(true);
			myLoadGamePanel.setVisible(false);
			return;
		}
		
		if (trigger == myLoadGameNextButton || trigger == myLoadGamePrevButton)
			return;
		
		// Quitting saves the chunk provider only while a game is being played, then exits; this
		// branch has no return, but none of the later checks match the quit button.
		if (trigger == myQuitButton) {
			if (myPlayer.isPlaying())
				myGame.myChunkProvider.save();
			myGame.exit();
		}
		
		if (trigger == myCreateNewGame) {
			// A checked box gives a world size of 512 and an unchecked one 256; only flags on the
			// Game are set here, and the panels stay as they are.
			myGame.createNewGameSize = myLargeWorldOption.isMyState() ? 512 : 256;
			myGame.createNewGame = true;
		}
		
		if (trigger == myNewGameButton) {
			myStartPanel.setVisible(false);
			myNewGamePanel.setVisible(true);
		}
		
		if (trigger == myNewGameExitButton) {
			myStartPanel.setVisible(true);
			myNewGamePanel.setVisible(false);
			return;
		}
	}
	
	/**
	 * Rebuilds the load panel from scratch: all components are removed, then one button is added
	 * per save directory whose position among directories lies in [from, from+length), followed by
	 * the back, next and previous buttons. With from=0, length=5 and seven save directories,
	 * directories 0 to 4 get buttons in rows 0 to 4 and the other two are skipped. Directory order
	 * is whatever File.listFiles() returns, which carries no ordering guarantee.
	 */
	private void createButtonList(int from, int length) {
		myLoadGameSavesButtons.clear();
		// Clearing the panel's component list is required; otherwise buttons from an earlier
		// opening would stay on screen next to the new ones.
		myLoadGamePanel.getMyComponents().clear();
		File aDirectoryOfSaves = new File("saves/");
		int index = 0;
		File[] files = aDirectoryOfSaves.listFiles();
		if (files == null)
			files = new File[0];
		for(File aSaveDir : files) {
			if (aSaveDir.isDirectory()) {
				if (index >= from && index < from + length) {
					// Rows are counted from the first shown save, so each page starts at y = h/10.
					int y = ((index-from)*100) + myNewH/10;
					int x = (int)(myNewW*0.1f);
					int w = (int)(myNewW*0.8f);
					int h = 90;
					
					GuiButton aNewButton = new GuiButton(x, y, w, h, aSaveDir.getName(), 
							new Vector3(0.3, 0.3, 0.3), new Vector3(0.6, 0.6, 0.6));
					// Each save button gets its own listener carrying the directory name, so
					// loading does not pass through this overlay's click handler.
					LoadGameListener aListener = new LoadGameListener(myPlayer, myGame, aSaveDir.getName());
					aNewButton.addMouseListener(aListener);
					myLoadGamePanel.addComponent(aNewButton);
					myLoadGameSavesButtons.add(aNewButton);
				}
				
				// index counts every save directory, shown or not, so it stays a position in the
				// full list.
				index++;
			}
		}
		
		// The bottom row is placed here as well, with the same formulas as resize(), using the
		// size stored at the last resize.
		myLoadGameExitButton.getBox().x = (int) (myNewW*0.1f);
		myLoadGameExitButton.getBox().y = 600+myNewH/10;
		myLoadGameExitButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGameExitButton.getBox().h = 90.0f;
		
		myLoadGamePrevButton.getBox().x = (int) (myNewW*0.1f) + 50 + (int)(myNewW*0.2f);
		myLoadGamePrevButton.getBox().y = 600+myNewH/10;
		myLoadGamePrevButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGamePrevButton.getBox().h = 90.0f;
		
		myLoadGameNextButton.getBox().x = (int) (myNewW*0.1f) + 50 + (int)(myNewW*0.2f) + 50 + (int)(myNewW*0.2f);
		myLoadGameNextButton.getBox().y = 600+myNewH/10;
		myLoadGameNextButton.getBox().w = (int) (myNewW*0.2f);
		myLoadGameNextButton.getBox().h = 90.0f;
		
		// Re-added after the clear above; without this the load panel would lose its back and
		// paging buttons.
		myLoadGamePanel.addComponent(myLoadGameExitButton);
		myLoadGamePanel.addComponent(myLoadGameNextButton);
		myLoadGamePanel.addComponent(myLoadGamePrevButton);
	}
	
	/**
	 * Returns the menu to the start screen, hiding the load and new-game panels.
	 */
	public void reset() {
		myStartPanel.setVisible(true);
		myLoadGamePanel.setVisible(false);
		myNewGamePanel.setVisible(false);
	}
}
