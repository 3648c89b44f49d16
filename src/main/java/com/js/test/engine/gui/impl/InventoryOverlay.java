/*
 * Shows the player's inventory as a grid of item slots inside a grey panel near the top of the
 * screen. init builds the panel and container at their laid-out size and binds the container to
 * the player's inventory once. resize recomputes the same layout into the existing boxes. Each
 * input handler forwards its event to the panel.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.GuiItemContainer;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.player.Player;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class InventoryOverlay extends Overlay
{
	private Player myPlayer;
	private GuiPanel myPanel;
	private GuiItemContainer myItemContainer;

	public InventoryOverlay(int sw, int sh, Player player)
	{
		super("inventory");
		// This must be set before init, which reads the inventory's width and height.
		myPlayer = player;
		this.init(sw, sh);
	}

	@Override
	public void init(int sw, int sh)
	{
		int tenOfSw = sw / 10;
		int tenOfSh = sh / 10;
		// Slot size is the inner eight tenths of the width divided by the inventory's columns,
		// capped at 68. For width 800 and 9 columns: 640 / 9 = 71, capped to 68, and offset (640 -
		// 612) / 2 = 14, so the panel starts at x 94 and is 612 wide. An inventory with zero
		// columns throws ArithmeticException.
		int itemSize = (sw - 2 * tenOfSw) / myPlayer.getMyInventory().getMyW();
		if (itemSize > 68)
			itemSize = 68;
		int offset = (sw - 2 * tenOfSw - itemSize * myPlayer.getMyInventory().getMyW()) / 2;
		// The panel is shrunk to the grid itself. The container below keeps the full inner width
		// and receives the offset separately.
		myPanel = new GuiPanel(tenOfSw + offset, tenOfSh, sw - 2 * tenOfSw - offset * 2,
				itemSize * myPlayer.getMyInventory().getMyH(),
				new Vector3(.4, .4, .4), 1);
		myItemContainer = new GuiItemContainer(tenOfSw, tenOfSh, sw - 2 * tenOfSw,
				itemSize * myPlayer.getMyInventory().getMyH(), itemSize, offset,
				myPlayer.getMyInventory());
		myPanel.addComponent(myItemContainer);
	}

	@Override
	public void resize(int newW, int newH)
	{
		int tenOfSw = newW / 10;
		int tenOfSh = newH / 10;
		int itemSize = (newW - 2 * tenOfSw) / myPlayer.getMyInventory().getMyW();
		if (itemSize > 68)
			itemSize = 68;
		int offset = (newW - 2 * tenOfSw - itemSize * myPlayer.getMyInventory().getMyW()) / 2;
		myPanel.getBox().x = tenOfSw + offset;
		myPanel.getBox().y = tenOfSh;
		myPanel.getBox().w = newW - 2 * tenOfSw - offset * 2;
		myPanel.getBox().h = itemSize * myPlayer.getMyInventory().getMyH();

		myItemContainer.getBox().x = tenOfSw;
		myItemContainer.getBox().y = tenOfSh;
		myItemContainer.getBox().w = newW - 2 * tenOfSw;
		myItemContainer.getBox().h = itemSize * myPlayer.getMyInventory().getMyH();
		myItemContainer.setMyItemSize(itemSize);
		myItemContainer.setMyOffset(offset);
	}

	@Override
	public void render(GL2 theGl, GLU theGlu)
	{
		myPanel.render(theGl, theGlu);
	}

	@Override
	public void mouseMove(GuiMouseEvent e)
	{
		myPanel.mouseMove(e);
	}

	@Override
	public void click(GuiMouseEvent e)
	{
		myPanel.click(e);
	}

	@Override
	public void mouseOver(GuiMouseEvent e)
	{
		myPanel.mouseOver(e);
	}

	@Override
	public void mouseLeave(GuiMouseEvent e)
	{
		myPanel.mouseLeave(e);
	}

	@Override
	public void keyEvent(GuiKeyEvent e)
	{
		myPanel.keyEvent(e);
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
