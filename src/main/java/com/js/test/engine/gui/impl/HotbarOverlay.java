/*
 * Draws a fixed ten-slot hotbar for the player's inventory in a strip one tenth of the height
 * above the bottom of the screen. init builds the panel and hotbar at full size, and resize
 * recomputes the same layout into their boxes, so the two formulas must stay alike. Only mouse
 * press and release reach the panel; moves, clicks, hover and key events are ignored.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.GuiHotbar;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.player.Player;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class HotbarOverlay extends Overlay
{
	private Player myPlayer;
	private GuiPanel myPanel;
	private GuiHotbar myHotbar;

	public HotbarOverlay(int sw, int sh, Player player)
	{
		super("hotbar");
		// This must be set before init, which reads the player's inventory.
		myPlayer = player;
		this.init(sw, sh);
	}

	@Override
	public void init(int sw, int sh)
	{
		int tenOfSw = sw / 10;
		int tenOfSh = sh / 10;
		// Ten slots share the inner eight tenths of the width, capped at 68. Width 1280 gives 1024
		// / 10 = 102, capped to 68, and offset (1024 - 680) / 2 = 172 centres the row.
		int itemSize = (sw - 2 * tenOfSw) / 10;
		if (itemSize > 68)
			itemSize = 68;
		int offset = (sw - 2 * tenOfSw - itemSize * 10) / 2;
		myPanel = new GuiPanel(tenOfSw, sh - tenOfSh, sw - 2
				* tenOfSw, itemSize, new Vector3(1, 1, 1), 0);
		myHotbar = new GuiHotbar(tenOfSw, sh - tenOfSh, sw
				- 2 * tenOfSw, itemSize, itemSize, offset, myPlayer.getMyInventory());
		myPanel.addComponent(myHotbar);
	}

	@Override
	public void resize(int newW, int newH)
	{
		int tenOfSw = newW / 10;
		int tenOfSh = newH / 10;
		int itemSize = (newW - 2 * tenOfSw) / 10;
		if (itemSize > 68)
			itemSize = 68;
		int offset = (newW - 2 * tenOfSw - itemSize * 10) / 2;
		
		myPanel.getBox().x = tenOfSw;
		myPanel.getBox().y = newH - tenOfSh;
		myPanel.getBox().w = newW - 2 * tenOfSw;
		myPanel.getBox().h = itemSize;

		
		myHotbar.getBox().x = tenOfSw;
		myHotbar.getBox().y = newH - tenOfSh;
		myHotbar.getBox().w = newW - 2 * tenOfSw;
		myHotbar.getBox().h = itemSize;
		myHotbar.setMyItemSize(itemSize);
		myHotbar.setMyOffset(offset);
	}

	@Override
	public void render(GL2 theGl, GLU theGlu)
	{
		myPanel.render(theGl, theGlu);
	}

	@Override
	public void mouseMove(GuiMouseEvent e)
	{

	}

	@Override
	public void click(GuiMouseEvent e)
	{

	}

	@Override
	public void mouseOver(GuiMouseEvent e)
	{
	}

	@Override
	public void mouseLeave(GuiMouseEvent e)
	{
	}

	@Override
	public void keyEvent(GuiKeyEvent e)
	{

	}

	@Override
	public void mousePressed(GuiMouseEvent e)
	{
		myPanel.mousePressed(e);
	}

	@Override
	public void mouseReleased(GuiMouseEvent e)
	{
		myPanel.mouseReleased(e);
	}
}
