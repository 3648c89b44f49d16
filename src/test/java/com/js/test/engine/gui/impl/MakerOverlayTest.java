package com.js.test.engine.gui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.js.test.DemoWorld;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.player.BlockMaker;
import com.js.test.engine.player.ItemMaker;
import com.js.test.engine.text.TextHandler;
import com.jogamp.opengl.util.awt.TextRenderer;

/**
 * The block and item maker overlays on a 1280 x 1024 screen (a tenth is 128 x 102), clicked as
 * Game hands clicks to the active overlays.
 */
public class MakerOverlayTest {

	@BeforeClass
	public static void setUpText() throws InterruptedException {
		// Buttons measure their text with the GL text renderer, as after Game.init.
		DemoWorld.setUp();
		TextHandler.getInstance().setMyTextRenderer(new TextRenderer(new Font("SansSerif", Font.PLAIN, 38)));
	}

	@Test
	public void blockMakerArrowStepsToTheNextMakeableBlock() {
		BlockMakerOverlay anOverlay = new BlockMakerOverlay(1280, 1024);
		BlockMaker aMaker = new BlockMaker(0, 0, 0);
		anOverlay.newBlockMaker(aMaker);
		// The first control row starts at 6.5 tenths (y 663). From the right, the first control
		// there that steps the index is the right arrow.
		for (int x = 1279; x >= 0 && aMaker.getMyIndex() == 0; x--) {
			anOverlay.click(new GuiMouseEvent(x, 668, "1", 1));
		}
		assertEquals(1, aMaker.getMyIndex());
		assertEquals(6, aMaker.getMyBlockToMake());
	}

	@Test
	public void itemMakerAmountButtonsTakeClicksOverTheirWholeWidth() {
		ItemMakerOverlay anOverlay = new ItemMakerOverlay(1280, 1024);
		ItemMaker aMaker = new ItemMaker(0, 0, 0);
		anOverlay.newItemMaker(aMaker);
		int aDecreases = 0;
		int anIncreases = 0;
		// y 720 lies in the second control row, where the amount buttons are.
		for (int x = 0; x < 1280; x++) {
			aMaker.setMyMakeAmount(5);
			anOverlay.click(new GuiMouseEvent(x, 720, "1", 1));
			if (aMaker.getMyMakeAmount() == 4) {
				aDecreases++;
			} else if (aMaker.getMyMakeAmount() == 6) {
				anIncreases++;
			}
		}
		assertTrue(aDecreases > 0);
		assertEquals("+ button width taking clicks", aDecreases, anIncreases);
	}
}
