/*
 * Presses on a hotbar or item container, then releases elsewhere. release copies the game's
 * fallback: a draggable still held after the component's release gets notHandeled and is cleared.
 * Each test expects the original stack back in its slot. The drag lives in the OverlayHandler
 * singleton, so noDrag empties it before each test.
 */
package com.js.test.engine.gui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import com.js.test.engine.player.Inventory;
import com.js.test.terra.area.item.ItemStack;
import com.js.test.terra.area.item.ItemWrapper;

/**
 * Stacks dragged between slots with 10 pixel cells; a release goes through the component, then,
 * as Game.mouseReleased does, a draggable nobody took goes back to where it came from.
 */
public class DragAndDropTest {

	/**
	 * JUnit builds a new instance per test, so each test gets an empty inventory and its own
	 * stack.
	 */
	private final Inventory myInventory = new Inventory(2, 2);
	private final ItemStack myStack = new ItemStack(new ItemWrapper(false, true, 0, 5, true), 3, true);

	@Before
	public void noDrag() {
		// The singleton outlives tests, so a draggable left by an earlier test would otherwise
		// reach this one.
		OverlayHandler.getInstance().setMyDraggable(null);
	}

	private static void release(Component theComponent, int x, int y) {
		// The component handles the release first. Only a draggable it did not take is sent back
		// afterwards.
		theComponent.mouseReleased(new GuiMouseEvent(x, y, "1", 1));
		if (OverlayHandler.getInstance().getMyDraggable() != null) {
			OverlayHandler.getInstance().getMyDraggable().notHandeled();
			OverlayHandler.getInstance().setMyDraggable(null);
		}
	}

	@Test
	public void hotbarStackDroppedBesideTheSlotsOrOnAFilledOneGoesBack() {
		ItemStack[] someSlots = myInventory.getMyHotbar().getItems();
		ItemStack anOther = new ItemStack(new ItemWrapper(false, true, 0, 6, true), 1, true);
		someSlots[0] = myStack;
		someSlots[1] = anOther;
		GuiHotbar aHotbar = new GuiHotbar(0, 0, 100, 10, 10, 0, myInventory);

		// (5, 5) lies in the first 10 pixel cell, so this picks up slot 0.
		aHotbar.mousePressed(new GuiMouseEvent(5, 5, "1", 1));
		// x 105 lies past the hotbar's width of 100.
		release(aHotbar, 105, 5);
		assertSame(myStack, someSlots[0]);

		aHotbar.mousePressed(new GuiMouseEvent(5, 5, "1", 1));
		release(aHotbar, -15, 5);
		assertSame(myStack, someSlots[0]);

		aHotbar.mousePressed(new GuiMouseEvent(5, 5, "1", 1));
		// x 15 is cell 1, already filled, so neither stack may move.
		release(aHotbar, 15, 5);
		assertSame(myStack, someSlots[0]);
		assertSame(anOther, someSlots[1]);
	}

	@Test
	public void containerIgnoresPressesAndDropsBelowItsRows() {
		myInventory.getMyItems()[0] = myStack;
		// Two rows of 10 in a box 40 high.
		GuiItemContainer aContainer = new GuiItemContainer(0, 0, 20, 40, 10, 0, myInventory);

		// y 25 lies below the second row (y 10..19), so nothing is picked up.
		aContainer.mousePressed(new GuiMouseEvent(5, 25, "1", 1));
		assertNull(OverlayHandler.getInstance().getMyDraggable());

		aContainer.mousePressed(new GuiMouseEvent(5, 5, "1", 1));
		// Dropped below the rows, the stack has to return to item slot 0.
		release(aContainer, 5, 25);
		assertSame(myStack, myInventory.getMyItems()[0]);
	}
}
