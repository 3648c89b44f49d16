/*
 * Draws one row of inventory hotbar slots and lets the user drag stacks out of them and drop
 * stacks into them. On each frame, render walks the hotbar's item array and draws a slot frame, a
 * hand marker, and an item or block icon for each slot, and queues label and count text with the
 * shared TextHandler. mousePressed lifts a stack out of its slot into the shared OverlayHandler
 * draggable and records origX. mouseReleased drops the current draggable into an empty slot under
 * the cursor, and draggedNotHandeled puts an unclaimed draggable back at origX or in the first
 * free slot. Drawing and hit testing use the same geometry: slot i starts at myBox.x + myOffset +
 * i * myItemSize.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;
import com.js.test.terra.area.item.ItemStack;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * This class is the GUI part to display the hotbar of an inventory
 * 
 * 
 *
 */
public class GuiHotbar extends Component {

	/**
	 * Owner of the hotbar array, which the render and mouse handlers read and change in place.
	 */
	private Inventory myInventory;
	
	/**
	 * Width and height of one slot in pixels, and also the step between slots, so setting it moves
	 * every slot and every hit test.
	 */
	private int myItemSize;
	/**
	 * Horizontal shift in pixels from the box's left edge to slot 0, used both when drawing and
	 * when mapping mouse x to a slot.
	 */
	private int myOffset;
	/**
	 * Slot index where the last drag began; mousePressed writes it and draggedNotHandeled reads it
	 * to return the stack.
	 */
	private int origX;

	public GuiHotbar(int x, int y, int w, int h, int theItemSize, int theOffset, Inventory theInventory) {
		super(x, y, w, h);
		this.myInventory = theInventory;
		this.myItemSize = theItemSize;
		this.myOffset = theOffset;
		
	}

	public void render(GL2 theGl, GLU theGlu) {
		for(int x = 0; x < myInventory.getMyHotbar().getItems().length; x++) {
			ItemStack aStack = myInventory.getMyHotbar().getItems()[x];
			// The label is (x+1)%10, so slots read 1 to 9 and a tenth slot reads 0; it sits
			// centred on the slot, 12 pixels below it.
			TextHandler.getInstance().addEntry(new TextEntry(((x+1)%10) + "", (int) myBox.x + x * myItemSize + myOffset + myItemSize / 2, (int) myBox.y + myItemSize + 12));
			
			// The frame is drawn first so that the marker and icon are drawn over it.
			renderSquareAt(x, 0, theGl, theGlu);
			
			// Each slot gets at most one marker: if both hands point at the same slot, the
			// left-hand selector is drawn.
			if(x == myInventory.getMyHotbar().getActiveLeftHand()) {
				renderMarkerSquare(x, 0, theGl, theGlu, "ui_selector");
			} else if(x == myInventory.getMyHotbar().getActiveRightHand()) {
				renderMarkerSquare(x, 0, theGl, theGlu, "ui_selector_2");
			}
			if(aStack != null) {
				if(aStack.getMyItem().isBlock) {
					renderBlockAt(x, 0, theGl, theGlu, aStack.getMyItem().blockId);
					// The stack count goes 16 pixels in from the slot's left edge, level with the
					// slot's bottom.
					TextHandler.getInstance().addEntry(new TextEntry(aStack.getMyAmount() + "", (int) myBox.x + x * myItemSize + myOffset + 16, (int) myBox.y + myItemSize ));
				} else {
					renderItemAt(x, 0, theGl, theGlu, aStack.getMyItem().itemId);
					if(aStack.isMyCanBeMultiple()) {
						TextHandler.getInstance().addEntry(new TextEntry(aStack.getMyAmount() + "", (int) myBox.x + x * myItemSize + myOffset + 16, (int) myBox.y + myItemSize ));
					} else {

						// A stack that cannot hold multiples looks up its item definition for the
						// maximum usages, and a maximum of 9999 means no bar is drawn.
						BaseItem anItem = BaseItemLoader.getInstance().getMyItems().get(aStack.getMyItem().itemId);
			            if(anItem.getMyUsages() != 9999) {
			            	renderUsageBarAt(x, 0, theGl, theGlu, aStack.getMyAmount(), anItem.getMyUsages());
			            }
					}
				}
			}
		}
	}

    private void renderUsageBarAt(int x, int y, GL2 theGl, GLU theGlu, int usages, int maxUsages){
        int startX = (int) myBox.x + x * myItemSize + myOffset + 2;
        int startY = (int) myBox.y + y * myItemSize + myItemSize - myItemSize/8;

        // Example with myItemSize 64, usages 30 and maxUsages 120: 60 * (1 - 0.25) = 45 pixels of
        // green bar.
        int w = (int) ((myItemSize-4)*(1-((float)usages/(float)maxUsages)));
        int w2 = (myItemSize - 4) - w;

        int h = myItemSize/8;

        theGl.glColor4f(0, 1.0f, 0, 1.0f);
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glVertex2f(startX, startY);
        theGl.glVertex2f(startX, startY + h);
        theGl.glVertex2f(startX + w, startY + h);
        theGl.glVertex2f(startX + w, startY);
        theGl.glEnd();
        
    	// The red part fills the rest, so green plus red always spans myItemSize - 4 pixels; in
    	// the example, 15 pixels are red.
    	theGl.glColor4f(1.0f, 0, 0, 1.0f);
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glVertex2f(startX + w, startY);
        theGl.glVertex2f(startX + w, startY + h);
        theGl.glVertex2f(startX + w + w2, startY + h);
        theGl.glVertex2f(startX + w + w2, startY);
        theGl.glEnd();
    }

	private void renderMarkerSquare(int x, int y, GL2 theGl, GLU theGlu, String asset) {
		// The marker covers the whole slot, while the frame is inset by 2 pixels.
		int startX = (int) myBox.x + x * myItemSize + myOffset;
		int startY = (int) myBox.y + y * myItemSize;
		int w = myItemSize;
		int h = myItemSize;

        theGl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        TextureHandler.getInstance().bindTextureAsTransparent(asset, theGl);
        // handle with blend
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glTexCoord2f(0, 1.0f);
        theGl.glVertex2f(startX, startY);
        theGl.glTexCoord2f(0, 0);
        theGl.glVertex2f(startX, startY + h);
        theGl.glTexCoord2f(1.0f, 0);
        theGl.glVertex2f(startX + w, startY + h);
        theGl.glTexCoord2f(1.0f, 1.0f);
        theGl.glVertex2f(startX + w, startY);
        theGl.glEnd();
        TextureHandler.getInstance().unbindTextureAsTransparent(asset, theGl);
	}
	
	private void renderSquareAt(int x, int y, GL2 theGl, GLU theGlu) {
		// Inset by 2 pixels on each side so that neighbouring frames don't touch.
		int startX = (int) myBox.x + x * myItemSize + myOffset + 2;
		int startY = (int) myBox.y + y * myItemSize + 2;
		int w = myItemSize - 4;
		int h = myItemSize - 4;

        theGl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        TextureHandler.getInstance().bindTextureAsTransparent("ui_box", theGl);
        // handle with blend
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glTexCoord2f(0, 1.0f);
        theGl.glVertex2f(startX, startY);
        theGl.glTexCoord2f(0, 0);
        theGl.glVertex2f(startX, startY + h);
        theGl.glTexCoord2f(1.0f, 0);
        theGl.glVertex2f(startX + w, startY + h);
        theGl.glTexCoord2f(1.0f, 1.0f);
        theGl.glVertex2f(startX + w, startY);
        theGl.glEnd();
        TextureHandler.getInstance().unbindTextureAsTransparent("ui_box", theGl);
	}

	private void renderBlockAt(int x, int y, GL2 theGl, GLU theGlu, int blockId) {
		// The icon is inset by 12 pixels on each side, so a 64-pixel slot shows a 40 by 40 icon.
		int startX = (int) myBox.x + x * myItemSize + myOffset + 12;
		int startY = (int) myBox.y + y * myItemSize + 12;
		int w = myItemSize - 24;
		int h = myItemSize - 24;

        // A 0.6 grey tint darkens the texture; texturing is switched off again at the end so that
        // the usage bar drawn afterwards stays untextured.
        theGl.glColor3f(0.6f, 0.6f, 0.6f);
        theGl.glEnable(GL2.GL_TEXTURE_2D);
        TextureHandler.getInstance().bindBlockTexture(blockId, theGl, 0);
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glTexCoord2f(0, 1.0f);
        theGl.glVertex2f(startX, startY);
        theGl.glTexCoord2f(0, 0);
        theGl.glVertex2f(startX,  startY + h);
        theGl.glTexCoord2f(1.0f, 0);
        theGl.glVertex2f(startX + w,  startY + h);
        theGl.glTexCoord2f(1.0f, 1.0f);
        theGl.glVertex2f(startX + w, startY);
        theGl.glEnd();
        theGl.glDisable(GL2.GL_TEXTURE_2D);
	}

	private void renderItemAt(int x, int y, GL2 theGl, GLU theGlu, int itemId) {
		int startX = (int) myBox.x + x * myItemSize + myOffset + 12;
		int startY = (int) myBox.y + y * myItemSize + 12;
		int w = myItemSize - 24;
		int h = myItemSize - 24;

        theGl.glColor3f(0.6f, 0.6f, 0.6f);
        theGl.glEnable(GL2.GL_TEXTURE_2D);
        TextureHandler.getInstance().bindItemTexture(itemId, theGl);
        theGl.glBegin(GL2.GL_QUADS);
        theGl.glTexCoord2f(0, 1.0f);
        theGl.glVertex2f(startX, startY);
        theGl.glTexCoord2f(0, 0);
        theGl.glVertex2f(startX,  startY + h);
        theGl.glTexCoord2f(1.0f, 0);
        theGl.glVertex2f(startX + w,  startY + h);
        theGl.glTexCoord2f(1.0f, 1.0f);
        theGl.glVertex2f(startX + w, startY);
        theGl.glEnd();
        TextureHandler.getInstance().unbindItemTexture(itemId, theGl);
        theGl.glDisable(GL2.GL_TEXTURE_2D);
	}

	public void click(GuiMouseEvent e) {

	}

	public void mouseOver(GuiMouseEvent e) {

	}

	public void mouseLeave(GuiMouseEvent e) {

	}
	
	public void keyEvent(GuiKeyEvent e) {

	}

	/**
	 * @return the myItemSize
	 */
	public int getMyItemSize() {
		return myItemSize;
	}

	/**
	 * @param myItemSize the myItemSize to set
	 */
	public void setMyItemSize(int myItemSize) {
		this.myItemSize = myItemSize;
	}

	/**
	 * @return the myOffset
	 */
	public int getMyOffset() {
		return myOffset;
	}

	/**
	 * @param myOffset the myOffset to set
	 */
	public void setMyOffset(int myOffset) {
		this.myOffset = myOffset;
	}

	public void mousePressed(GuiMouseEvent e) {
		if(this.myInventory == null) {
			return;
		}
		int inX = 0;
		
		
			// Example: box x 100, offset 4, size 64, mouse x 250 gives 146, which is slot 2.
			inX = (e.x - ((int) this.myBox.x) - this.myOffset);
			// The first bound uses the inventory width, and the check below limits the index to
			// the hotbar's own length.
			if(inX < 0 || inX >= this.myInventory.getMyW() * this.myItemSize) {
				return;
			}
			// Rounds down to the slot's left edge; for a non-negative value this is the same as
			// integer division.
			inX = inX - (inX % this.myItemSize);
			inX = inX / this.myItemSize;
						
			
			if(inX < 0 || inX >= myInventory.getMyHotbar().getItems().length) {
				return;
			}
			ItemStack aStack = this.myInventory.getMyHotbar().getItems()[inX];
			if(aStack != null) {
				this.origX = inX;
				// The slot is emptied as the drag starts, so until it is dropped the stack exists
				// only in the draggable.
				Draggable draggable = new Draggable(this, this.myInventory.getMyHotbar().getItems()[inX]);
				this.myInventory.getMyHotbar().getItems()[inX] = null;
				OverlayHandler.getInstance().setMyDraggable(draggable);
			}
		
	}

	public void mouseReleased(GuiMouseEvent e) {
		Draggable aDragged = OverlayHandler.getInstance().getMyDraggable();
		// The class must match exactly, so subclasses of ItemStack are not accepted here.
		if(aDragged != null && ItemStack.class == aDragged.getDataDragged().getClass()) {
			ItemStack aData = (ItemStack) aDragged.getDataDragged();
			int inX = 0;
			
			inX = (e.x - ((int) this.myBox.x) - this.myOffset);
			// A drop beside the slots, or on a filled slot, leaves the draggable set, so it goes
			// back to where it came from.
			if(inX < 0 || inX >= this.myInventory.getMyHotbar().getItems().length * this.myItemSize) {
				return;
			}
			inX = inX - (inX % this.myItemSize);
			inX = inX / this.myItemSize;
			
			
			// On an occupied slot nothing changes, and the draggable stays set.
			if(this.myInventory.getMyHotbar().getItems()[inX] == null) {
				this.myInventory.getMyHotbar().getItems()[inX] = aData;
				OverlayHandler.getInstance().setMyDraggable(null);
			}
		}
	}

	public void mouseMove(GuiMouseEvent e) {
		
	}

	public void draggedNotHandeled() {
		if(this.myInventory == null) {
			return;
		}
		Draggable aDragged = OverlayHandler.getInstance().getMyDraggable();
		if(aDragged != null && ItemStack.class == aDragged.getDataDragged().getClass()) {
			ItemStack aData = (ItemStack) aDragged.getDataDragged();
			// Relies on the origX recorded by the mousePressed that started this drag.
			ItemStack inOrigSpot = this.myInventory.getMyHotbar().getItems()[origX];
			if(inOrigSpot != null) {
				// If the original slot is now taken, the stack goes into the leftmost empty slot.
				for(int i = 0; i < this.myInventory.getMyHotbar().getItems().length; i++) {
					if(this.myInventory.getMyHotbar().getItems()[i] == null) {
						this.myInventory.getMyHotbar().getItems()[i] = aData;
						break;
					}
				}				
			} else {
				this.myInventory.getMyHotbar().getItems()[origX] = aData;
			}
			// The draggable is cleared in both branches.
			OverlayHandler.getInstance().setMyDraggable(null);
		}

	}

}
