/*
 * Draws an inventory as a grid of item slots and lets the user drag stacks between slots. render
 * walks the inventory's flat item array row by row, drawing each slot box, the block or item icon,
 * its amount or a usage bar, and a name beside the cursor for the cell that mouseMove recorded.
 * mousePressed lifts a stack into the OverlayHandler's draggable and remembers its source cell in
 * origX/origY. mouseReleased drops the stack into a slot of this grid. draggedNotHandeled returns
 * it to origX/origY, or hands it to addStack, when no component took it. Cell (x, y) maps to array
 * index x + y * width throughout.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;
import com.js.test.terra.area.item.ItemStack;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class GuiItemContainer extends Component {

	private Inventory myInventory;

	/**
	 * Side length in pixels of one grid cell; every pixel-to-cell conversion divides by it, so it
	 * must be nonzero.
	 */
	private int myItemSize;
	/**
	 * Horizontal pixel shift of the grid inside the component box, added when drawing and
	 * subtracted when hit-testing.
	 */
	private int myOffset;

	private boolean isDragging;

	/**
	 * Column and row of the stack lifted by the last mousePressed; mouseReleased and
	 * draggedNotHandeled put stacks back there.
	 */
	private int origX;
	private int origY;

	/**
	 * Grid cell under the cursor, or -1 after the pointer leaves, so render shows a name only for
	 * that cell.
	 */
	private int mouseAtX;
	private int mouseAtY;
	/**
	 * Raw cursor pixel position, used to place the hovered name 64 pixels below the pointer.
	 */
	private int realMouseAtX;
	private int realMouseAtY;

	public GuiItemContainer(int x, int y, int w, int h, int itemSize,
			int offset, Inventory theInventory) {
		super(x, y, w, h);
		this.myInventory = theInventory;
		this.myItemSize = itemSize;
		this.myOffset = offset;
		mouseAtX = -1;
		mouseAtY = -1;
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {

		if (myInventory == null) {
			return;
		}

		// index advances once per cell with y outer and x inner, which matches the x + y * width
		// layout used by the mouse handlers.
		int index = 0;
		for (int y = 0; y < myInventory.getMyH(); y++) {
			for (int x = 0; x < myInventory.getMyW(); x++) {
				ItemStack aStack = this.myInventory.getMyItems()[index++];
				// The slot box is drawn first so the icon and the amount text land on top of it.
				renderSquareAt(x, y, theGl, theGlu);
				if (aStack != null) {
					if (aStack.getMyItem().isBlock) {
						renderBlockAt(x, y, theGl, theGlu,
								aStack.getMyItem().blockId);
						// The amount sits 12 pixels right of the cell's left edge, with y at the
						// cell's bottom edge; e.g. box at (100, 50), myItemSize 64, myOffset 8,
						// cell (2, 1) gives (248, 178).
						TextHandler.getInstance().addEntry(
								new TextEntry(aStack.getMyAmount() + "",
										(int) myBox.x + x * myItemSize
												+ myOffset + 12,
										(int) myBox.y + y * myItemSize
												+ myItemSize));
						if (mouseAtX == x && mouseAtY == y) {
							// Block names are looked up by using blockId as an index into the
							// loader's block array.
							Block aBlockToName = BlockLoader.getInstance()
									.getMyBlocksAsArray()[aStack.getMyItem().blockId];
							TextHandler.getInstance().addEntry(
									new TextEntry(aBlockToName.getMyName(),
											realMouseAtX, realMouseAtY + 64));
						}
					} else {
						renderItemAt(x, y, theGl, theGlu,
								aStack.getMyItem().itemId);
						// Stackable items show their amount, while single items show a usage bar
						// with the amount passed as the usage count; items whose max usages is
						// 9999 get no bar.
						if (aStack.isMyCanBeMultiple()) {
							TextHandler.getInstance().addEntry(
									new TextEntry(aStack.getMyAmount() + "",
											(int) myBox.x + x * myItemSize
													+ myOffset + 12,
											(int) myBox.y + y * myItemSize
													+ myItemSize));
						} else {
							BaseItem anItem = BaseItemLoader.getInstance()
									.getMyItems().get(aStack.getMyItem().itemId);
							if (anItem.getMyUsages() != 9999) {
								renderUsageBarAt(x, y, theGl, theGlu,
										aStack.getMyAmount(),
										anItem.getMyUsages());
							}
						}
						if (mouseAtX == x && mouseAtY == y) {
							BaseItem aItemToName = BaseItemLoader.getInstance()
									.getMyItems().get(aStack.getMyItem().itemId);
							TextHandler.getInstance().addEntry(
									new TextEntry(aItemToName.getMyFancyName(),
											realMouseAtX, realMouseAtY + 64));
						}
					}
				}
			}
		}
	}

	private void renderUsageBarAt(int x, int y, GL2 theGl, GLU theGlu,
			int usages, int maxUsages) {

		int startX = (int) myBox.x + x * myItemSize + myOffset + 2;
		// The bar occupies the bottom eighth of the cell: startY is the cell's bottom edge minus
		// myItemSize / 8.
		int startY = (int) myBox.y + y * myItemSize + myItemSize - myItemSize
				/ 8;
		// The float cast keeps the ratio from truncating to 0; with myItemSize 64, usages 15 and
		// maxUsages 60, w = 60 * (1 - 0.25) = 45 green pixels and w2 = 15 red pixels.
		int w = (int) ((myItemSize - 4) * (1 - (usages / (float) maxUsages)));
		int w2 = myItemSize - 4 - w;
		int h = myItemSize / 8;

		theGl.glColor4f(0, 1, 0, 1);

		theGl.glBegin(GL2.GL_QUADS);
		theGl.glVertex2f(startX, startY);
		theGl.glVertex2f(startX, startY + h);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glVertex2f(startX + w, startY);
		theGl.glEnd();

		theGl.glColor4f(1, 0, 0, 1);

		theGl.glBegin(GL2.GL_QUADS);
		theGl.glVertex2f(startX + w, startY);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glVertex2f(startX + w + w2, startY + h);
		theGl.glVertex2f(startX + w + w2, startY);
		theGl.glEnd();

	}

	private void renderSquareAt(int x, int y, GL2 theGl, GLU theGlu) {

		// The box is inset 2 pixels on every side, so neighbouring boxes leave a 4-pixel gap.
		int startX = (int) myBox.x + x * myItemSize + myOffset + 2;
		int startY = (int) myBox.y + y * myItemSize + 2;
		int w = myItemSize - 4;
		int h = myItemSize - 4;

		theGl.glColor4f(1, 1, 1, 1);
		TextureHandler.getInstance().bindTextureAsTransparent("ui_box", theGl);
		theGl.glBegin(GL2.GL_QUADS);
		// Texture v runs opposite to screen y, so the top edge of the quad gets v = 1.
		theGl.glTexCoord2f(0, 1);
		theGl.glVertex2f(startX, startY);
		theGl.glTexCoord2f(0, 0);
		theGl.glVertex2f(startX, startY + h);
		theGl.glTexCoord2f(1, 0);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glTexCoord2f(1, 1);
		theGl.glVertex2f(startX + w, startY);
		theGl.glEnd();
		TextureHandler.getInstance().unbindTextureAsTransparent("ui_box", theGl);
	}

	private void renderBlockAt(int x, int y, GL2 theGl, GLU theGlu, int blockId) {

		// Block icons are inset 12 pixels per side, leaving myItemSize - 24 for the icon; the 0.6
		// grey tint darkens the texture.
		int startX = (int) myBox.x + x * myItemSize + myOffset + 12;
		int startY = (int) myBox.y + y * myItemSize + 12;
		int w = myItemSize - 24;
		int h = myItemSize - 24;

		theGl.glColor3f(0.6f, 0.6f, 0.6f);
		theGl.glEnable(GL2.GL_TEXTURE_2D);
		TextureHandler.getInstance().bindBlockTexture(blockId, theGl, 0);
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glTexCoord2f(0, 1);
		theGl.glVertex2f(startX, startY);
		theGl.glTexCoord2f(0, 0);
		theGl.glVertex2f(startX, startY + h);
		theGl.glTexCoord2f(1, 0);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glTexCoord2f(1, 1);
		theGl.glVertex2f(startX + w, startY);
		theGl.glEnd();
		theGl.glDisable(GL2.GL_TEXTURE_2D);
	}

	private void renderItemAt(int x, int y, GL2 theGl, GLU theGlu, int itemId) {

		// Uses the same inset and tint as renderBlockAt, but the item texture is unbound after the
		// quad is drawn.
		int startX = (int) myBox.x + x * myItemSize + myOffset + 12;
		int startY = (int) myBox.y + y * myItemSize + 12;
		int w = myItemSize - 24;
		int h = myItemSize - 24;

		theGl.glColor3f(0.6f, 0.6f, 0.6f);
		theGl.glEnable(GL2.GL_TEXTURE_2D);
		TextureHandler.getInstance().bindItemTexture(itemId, theGl);
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glTexCoord2f(0, 1);
		theGl.glVertex2f(startX, startY);
		theGl.glTexCoord2f(0, 0);
		theGl.glVertex2f(startX, startY + h);
		theGl.glTexCoord2f(1, 0);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glTexCoord2f(1, 1);
		theGl.glVertex2f(startX + w, startY);
		theGl.glEnd();
		TextureHandler.getInstance().unbindItemTexture(itemId, theGl);
		theGl.glDisable(GL2.GL_TEXTURE_2D);
	}

	@Override
	public void click(GuiMouseEvent e) {

	}

	@Override
	public void mouseOver(GuiMouseEvent e) {

	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		// -1 matches no cell, so render stops drawing the hover name.
		mouseAtX = -1;
		mouseAtY = -1;
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {

	}

	public int getMyItemSize() {
		return myItemSize;
	}

	public void setMyItemSize(int myItemSize) {
		this.myItemSize = myItemSize;
	}

	public int getMyOffset() {
		return myOffset;
	}

	public void setMyOffset(int myOffset) {
		this.myOffset = myOffset;
	}

	public Inventory getMyInventory() {
		return myInventory;
	}

	public void setMyInventory(Inventory myInventory) {
		this.myInventory = myInventory;
	}

	@Override
	public void mousePressed(GuiMouseEvent e) {

		if (myInventory == null) {
			return;
		}

		int inX = 0;
		int inY = 0;

		// These are pixel offsets of the press from the grid's top-left corner.
		inX = e.x - (int) myBox.x - myOffset;
		inY = e.y - (int) myBox.y;

		// Presses left or right of the grid, or below its last row, are ignored.
		if (inX < 0 || inX >= (myInventory.getMyW() * myItemSize) || inY >= (myInventory.getMyH() * myItemSize)) {
			return;
		}

		// Snapping to a cell edge before dividing: inX 150 with myItemSize 64 becomes 128, then
		// column 2.
		inX -= inX % myItemSize;
		inY -= inY % myItemSize;

		inX /= myItemSize;
		inY /= myItemSize;

		ItemStack aStack = this.myInventory.getMyItems()[inX + inY
				* myInventory.getMyW()];

		// Pressing an empty slot starts no drag.
		if (aStack == null) {
			return;
		}

		origX = inX;
		origY = inY;

		// The stack moves from the array into the overlay's draggable, so its slot stays empty
		// while the stack is dragged.
		Draggable draggable = new Draggable(this,
				myInventory.getMyItems()[inX + inY * myInventory.getMyW()]);
		myInventory.getMyItems()[inX + inY * myInventory.getMyW()] = null;
		OverlayHandler.getInstance().setMyDraggable(draggable);

	}

	@Override
	public void mouseReleased(GuiMouseEvent e) {

		if (myInventory == null) {
			return;
		}

		Draggable aDragged = OverlayHandler.getInstance().getMyDraggable();

		if (aDragged == null) {
			return;
		}

		// The class check is exact, so only ItemStack payloads are taken; subclasses and other
		// draggables are ignored here.
		if (ItemStack.class != aDragged.getDataDragged().getClass()) {
			return;
		}

		ItemStack aData = (ItemStack) aDragged.getDataDragged();

		int inX = 0;
		int inY = 0;

		inX = e.x - (int) myBox.x - myOffset;
		inY = e.y - (int) myBox.y;

		// A drop beside or below the grid leaves the draggable set, so it goes back to its source.
		if (inX < 0 || inX >= (myInventory.getMyW() * myItemSize) || inY >= (myInventory.getMyH() * myItemSize)) {
			return;
		}

		inX -= inX % myItemSize;
		inY -= inY % myItemSize;

		inX /= myItemSize;
		inY /= myItemSize;

		ItemStack aStack = this.myInventory.getMyItems()[inX + inY
				* myInventory.getMyW()];

		// A drop on an empty slot places the stack and ends the drag, whichever component the drag
		// began in.
		if (aStack == null) {
			this.myInventory.getMyItems()[inX
					+ inY * myInventory.getMyW()] = aData;
			OverlayHandler.getInstance().setMyDraggable(null);
		} else {

			// A drop on an occupied slot is handled only for drags that began in this container;
			// otherwise the draggable is left set.
			if (aDragged.getOriginalComponent() == this) {

				ItemStack stackAtOriginalPoint = myInventory.getMyItems()[origX
						+ origY * myInventory.getMyW()];

				if (stackAtOriginalPoint != null) {
					// If the source cell was filled in the meantime, the dragged stack takes the
					// target slot and the displaced stack goes to the inventory's addStack.
					this.myInventory.getMyItems()[inX + inY
							* myInventory.getMyW()] = aData;
					this.myInventory.addStack(aStack);
				} else if (aStack.getMyItem().isBlock
						&& aData.getMyItem().isBlock
						&& aStack.getMyItem().blockId == aData.getMyItem().blockId) {
					// Stacks with the same block id merge: the target's amount becomes dragged
					// plus target (5 + 10 = 15), and the source cell stays empty.
					this.myInventory.getMyItems()[inX + inY
							* myInventory.getMyW()].setMyAmount(aData
							.getMyAmount() + aStack.getMyAmount());
				} else if (aStack.getMyItem().isItem
						&& aData.getMyItem().isItem
						&& aStack.getMyItem().itemId == aData.getMyItem().itemId
						&& aData.getMyItem().isStackable) {
					// Items merge the same way, but only when the dragged item is marked
					// stackable.
					this.myInventory.getMyItems()[inX + inY
							* myInventory.getMyW()].setMyAmount(aData
							.getMyAmount() + aStack.getMyAmount());
				} else {
					// Any other pair swaps places: the dragged stack goes to the target slot and
					// the target's stack goes to the empty source cell.
					this.myInventory.getMyItems()[inX + inY
							* myInventory.getMyW()] = aData;
					this.myInventory.getMyItems()[origX + origY
							* myInventory.getMyW()] = aStack;
				}

				// Clearing the draggable marks the drop as handled.
				OverlayHandler.getInstance().setMyDraggable(null);
			}
		}

	}

	@Override
	public void mouseMove(GuiMouseEvent e) {
		if (myInventory == null) {
			return;
		}

		int inX = 0;
		int inY = 0;

		inX = e.x - (int) myBox.x - myOffset;
		inY = e.y - (int) myBox.y;

		// Positions beside the grid return early, so the previous hover cell is kept.
		if (inX < 0 || inX >= (myInventory.getMyW() * myItemSize)) {
			return;
		}

		inX -= inX % myItemSize;
		inY -= inY % myItemSize;

		inX /= myItemSize;
		inY /= myItemSize;

		mouseAtX = inX;
		mouseAtY = inY;
		realMouseAtX = e.x;
		realMouseAtY = e.y;
	}

	/**
	 * Called when a drag ended without a taker. The lifted stack goes back to its source cell, or
	 * through addStack if that cell is now filled, and then the drag is cleared.
	 */
	@Override
	public void draggedNotHandeled() {
		if (myInventory == null) {
			return;
		}

		Draggable aDragged = OverlayHandler.getInstance().getMyDraggable();

		if (aDragged == null) {
			return;
		}

		if (ItemStack.class != aDragged.getDataDragged().getClass()) {
			return;
		}

		ItemStack aData = (ItemStack) aDragged.getDataDragged();

		ItemStack inOrigSpot = myInventory.getMyItems()[origX + origY
				* myInventory.getMyW()];
		if (inOrigSpot != null) {
			this.myInventory.addStack(aData);
		} else {
			myInventory.getMyItems()[origX + origY
					* myInventory.getMyW()] = aData;
		}
		OverlayHandler.getInstance().setMyDraggable(null);
	}

}
