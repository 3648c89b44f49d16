/*
 * Shows a grinder as two item grids side by side, inside one grey panel. The input inventory is on
 * the left, the produced items are on the right, and a power image sits in the gap between them.
 * The components start at zero size, and resize only stores the screen size. newGrinder does the
 * whole layout and picks the power image, so both change on screen only when it is called again.
 * Each input handler forwards its event to the panel.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.GuiImage;
import com.js.test.engine.gui.GuiItemContainer;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.player.Grinder;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class GrinderOverlay extends Overlay
{
	private GuiPanel myPanel;
	private GuiItemContainer myItemContainer;
	private GuiItemContainer myProducedItemContainer;
	private GuiImage myPowerImage;
	

	private int myNewW;
	private int myNewH;

	private Grinder myGrinder;


	public GrinderOverlay(int sw, int sh)
	{
		super("grinder");
		
		this.init(sw, sh);
	}

	@Override
	public void init(int sw, int sh)
	{
		myNewW = sw;
		myNewH = sh;
		myPanel = new GuiPanel(0, 0, 0, 0, new Vector3(.4, .4, .4), 1);
		myItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		myProducedItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		myPowerImage = new GuiImage(0, 0, 0, 0, "power_0");
		
		myPanel.addComponent(myItemContainer);
		myPanel.addComponent(myProducedItemContainer);
		myPanel.addComponent(myPowerImage);
	}

	@Override
	public void resize(int newW, int newH)
	{
		myNewW = newW;
		myNewH = newH;
	}

	
	public void newGrinder(Grinder theGrinder)
	{
		myGrinder = theGrinder;
		
		
		int tenOfSw = myNewW / 10;
		int tenOfSh = myNewH / 10;
		// Two grids, each as wide as the input inventory, share the width left after three tenths
		// are removed: one tenth for each margin and one for the gap the power image fills. For
		// width 1280 and 3 columns: 896 / 6 = 149, capped to 68, and offset (896 - 408) / 2 = 244,
		// so the input grid starts at 372.
		int itemSize = (myNewW - 3 * tenOfSw) / (myGrinder.getMyInventory().getMyW() * 2);
		if (itemSize > 68)
			itemSize = 68;
		int offset = (myNewW - 3 * tenOfSw - 
				itemSize * myGrinder.getMyInventory().getMyW() * 2) / 2;
		myPanel.getBox().x = tenOfSw + offset;
		myPanel.getBox().y = tenOfSh * 6;
		// The panel runs from the left grid's edge to the right grid's far edge. In the example
		// that is 1280 - 128 - 244 = 908.
		myPanel.getBox().w = myNewW - 2 * tenOfSw - offset * 2;
		myPanel.getBox().h = itemSize * myGrinder.getMyInventory().getMyH();
		
		myItemContainer.setMyInventory(myGrinder.getMyInventory());
		myItemContainer.getBox().x = tenOfSw + offset;
		myItemContainer.getBox().y = tenOfSh * 6;
		myItemContainer.getBox().w = 
				itemSize * myGrinder.getMyInventory().getMyW();
		myItemContainer.getBox().h = 
				itemSize * myGrinder.getMyInventory().getMyH();
		myItemContainer.setMyItemSize(itemSize);
		myItemContainer.setMyOffset(0);
		
		// The produced grid takes its columns and rows from the input inventory, not its own, so
		// both grids match. In the example it starts at 908 - 204 = 704.
		myProducedItemContainer.setMyInventory(myGrinder.getMyProducedItems());
		myProducedItemContainer.getBox().x = 
				myNewW - tenOfSw - offset - 
				itemSize * myGrinder.getMyInventory().getMyW();
		myProducedItemContainer.getBox().y = tenOfSh * 6;
		myProducedItemContainer.getBox().w = 
				itemSize * myGrinder.getMyInventory().getMyW();
		myProducedItemContainer.getBox().h = 
				itemSize * myGrinder.getMyInventory().getMyH();
		myProducedItemContainer.setMyItemSize(itemSize);
		myProducedItemContainer.setMyOffset(0);
		
		String asset = "power_0";
		// The power level is taken modulo 5, so level 7 selects power_2. An unpowered grinder
		// shows power_0.
		if (myGrinder.isPowered())
			asset = "power_" + (myGrinder.getMyPowerLevel() % 5);
		myPowerImage.setMyAsset(asset);
		// The image starts at the input grid's right edge (576 in the example) and is one tenth of
		// the width wide. That exactly fills the gap up to the produced grid at 704.
		myPowerImage.getBox().x = 
				tenOfSw + offset +
				itemSize * myGrinder.getMyInventory().getMyW();
		myPowerImage.getBox().y = tenOfSh * 6;
		myPowerImage.getBox().w = tenOfSw;
		myPowerImage.getBox().h = tenOfSw / 4;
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
