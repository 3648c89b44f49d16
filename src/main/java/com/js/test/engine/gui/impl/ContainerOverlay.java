/*
 * Shows one inventory as a grid of item slots inside a grey panel, laid out for whichever
 * inventory is handed to newInventory. The components are built at zero size, and resize only
 * records the screen size, so a new size takes effect only on the next newInventory call. Each
 * input handler forwards its event to the panel.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.GuiItemContainer;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.player.Inventory;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class ContainerOverlay extends Overlay
{
	private GuiPanel myPanel;
	private GuiItemContainer myItemContainer;

	private int myNewW;
	private int myNewH;

	private Inventory myInventory;

	public ContainerOverlay(int sw, int sh)
	{
		super("container");
		this.init(sw, sh);
	}

	@Override
	public void init(int sw, int sh)
	{
		myNewW = sw;
		myNewH = sh;
		myPanel = new GuiPanel(0, 0, 0, 0, new Vector3(.4, .4, .4), 1);
		myItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		myPanel.addComponent(myItemContainer);
	}

	@Override
	public void resize(int newW, int newH)
	{
		myNewW = newW;
		myNewH = newH;
	}

	/**
	 * Lays the grid out on a band starting six tenths down the screen, with a margin of one tenth
	 * of the width on each side. Slot size is the inner width divided by the inventory's columns,
	 * capped at 68, and offset centres the grid. For width 1280 and 9 columns: inner width 1024,
	 * 1024 / 9 = 113, capped to 68, offset (1024 - 612) / 2 = 206, so the panel spans x 334 to
	 * 946. An inventory width of zero throws ArithmeticException.
	 */
	public void newInventory(Inventory theInventory)
	{
		// This is set first because the lines below read the inventory size through
		// getMyInventory().
		myInventory = theInventory;
		int tenOfSw = myNewW / 10;
		int tenOfSh = myNewH / 10;
		int itemSize = (myNewW - 2 * tenOfSw) / getMyInventory().getMyW();
		if (itemSize > 68)
			itemSize = 68;
		int offset = (myNewW - 2 * tenOfSw - itemSize * getMyInventory().getMyW()) / 2;
		myPanel.getBox().x = tenOfSw + offset;
		myPanel.getBox().y = tenOfSh * 6;
		myPanel.getBox().w = myNewW - 2 * tenOfSw - offset * 2;
		myPanel.getBox().h = itemSize * getMyInventory().getMyH();

		myItemContainer.setMyInventory(theInventory);
		myItemContainer.getBox().x = tenOfSw;
		myItemContainer.getBox().y = tenOfSh * 6;
		myItemContainer.getBox().w = myNewW - 2 * tenOfSw;
		myItemContainer.getBox().h = itemSize * getMyInventory().getMyH();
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

	public Inventory getMyInventory()
	{
		return myInventory;
	}

	public void setMyInventory(Inventory myInventory)
	{
		this.myInventory = myInventory;
	}
}
