/*
 * Shows an item maker as two inventory grids side by side (the maker's inventory on the left, its
 * produced items on the right) with controls in the gap to choose the item to make, start or stop
 * the maker, set make-infinite and change a make amount. init builds every component with an empty
 * box and newItemMaker binds a maker and lays them out from the stored size, so resize takes
 * effect only at the next newItemMaker call. Input is passed to the panel, control clicks come
 * back through click(e, trigger), which writes to the maker and updates the labels, and render
 * refreshes the amount label each frame.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiButton;
import com.js.test.engine.gui.GuiCheckbox;
import com.js.test.engine.gui.GuiImage;
import com.js.test.engine.gui.GuiItemContainer;
import com.js.test.engine.gui.GuiItemIcon;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiLabel;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.machines.ItemMakerConvertion;
import com.js.test.engine.player.ItemMaker;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Acts both as the overlay and as the mouse listener of its own arrows, toggle button, checkbox
 * and amount buttons, telling them apart in click(e, trigger) by identity.
 */
public class ItemMakerOverlay extends Overlay implements GuiMouseListener {

	/**
	 * Holds every child component, and rendering and all input forwarding go through it.
	 */
	private GuiPanel myPanel;
	private GuiItemContainer myItemContainer;
	private GuiItemContainer myProducedItemContainer;
	
	private GuiImage myPowerImage;
	private GuiButton myLeft;
	private GuiButton myRight;
	
	private GuiItemIcon myItemIcon;
	private GuiLabel myItemLabel;
	/**
	 * Its text is "stop" while the maker is activated and "activate" otherwise.
	 */
	private GuiButton myActiveToggle;
	
	private GuiButton myIncreseBlocks;
	private GuiButton myDecreaseBlocks;
	private GuiLabel myMakeAmountLabel;
	private GuiCheckbox myMakeInfiniteBox;
	
	/**
	 * Last size given to init or resize, read only when newItemMaker lays the components out.
	 */
	private int myNewW;
	private int myNewH;
	
	/**
	 * Null until newItemMaker runs; render checks for this, but click(e, trigger) needs it set.
	 */
	private ItemMaker myItemMaker;
	
	/**
	 * Creates and sets up an item maker overlay in the supplied sizes.
	 * 
	 * @param sw - screen width.
	 * @param sh - screen height.
	 */
	public ItemMakerOverlay(int sw, int sh) {
		super("itemmaker");
		
		this.init(sw, sh);
	}
	
	/**
	 * (Re-)Creates and sets up the overlay.
	 * 
	 * @param sw - the overlay width.
	 * @param sh - the overlay height.
	 */
	@Override
	public void init(int sw, int sh) {
		this.myNewW = sw;
		this.myNewH = sh;

		// Every box starts at zero size and the containers with no inventory; newItemMaker sets
		// the real boxes and inventories.
		this.myPanel = new GuiPanel(0, 0, 0, 0, new Vector3(0.4, 0.4, 0.4), 1.0f);
		this.myItemContainer = new GuiItemContainer(0,0,0,0,0,0, null);
		this.myProducedItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		
		this.myPowerImage = new GuiImage(0,0,0,0,"power_0");
		this.myLeft = new GuiButton(0,0,0,0,"<", new Vector3(0.5,0.5,0.5), new Vector3(0.6,0.6,0.6));
		this.myRight = new GuiButton(0,0,0,0,">", new Vector3(0.5,0.5,0.5), new Vector3(0.6,0.6,0.6));
		
		this.myActiveToggle = new GuiButton(0,0,0,0,"activate", new Vector3(0.5,0.5,0.5), new Vector3(0.6,0.6,0.6));
		
		this.myItemIcon = new GuiItemIcon(0,0,0,0,0);
		this.myItemLabel = new GuiLabel(0,0,0,0,"none", new Vector3(0.5,0.5,0.5));
		
		this.myMakeInfiniteBox = new GuiCheckbox(0,0,0,0,false);
		this.myDecreaseBlocks = new GuiButton(0,0,0,0,"<", new Vector3(0.5,0.5,0.5), new Vector3(0.6,0.6,0.6));
		this.myIncreseBlocks = new GuiButton(0,0,0,0,">", new Vector3(0.5,0.5,0.5), new Vector3(0.6,0.6,0.6));
		this.myMakeAmountLabel = new GuiLabel(0,0,0,0,"0", new Vector3(0.5,0.5,0.5));
		
		// Only these six controls report clicks to this overlay; the grids, image, icon and labels
		// get no listener.
		this.myLeft.addMouseListener(this);
		this.myRight.addMouseListener(this);
		
		this.myActiveToggle.addMouseListener(this);
		this.myMakeInfiniteBox.addMouseListener(this);
		
		this.myDecreaseBlocks.addMouseListener(this);
		this.myIncreseBlocks.addMouseListener(this);
		
		this.myPanel.addComponent(this.myItemContainer);
		this.myPanel.addComponent(this.myProducedItemContainer);
		this.myPanel.addComponent(this.myPowerImage);
		this.myPanel.addComponent(this.myLeft);
		this.myPanel.addComponent(this.myRight);
		this.myPanel.addComponent(this.myItemIcon);
		this.myPanel.addComponent(this.myActiveToggle);
		this.myPanel.addComponent(this.myItemLabel);
		
		this.myPanel.addComponent(this.myMakeInfiniteBox);
		this.myPanel.addComponent(this.myDecreaseBlocks);
		this.myPanel.addComponent(this.myIncreseBlocks);
		this.myPanel.addComponent(this.myMakeAmountLabel);
	}
	
	@Override
	public void resize(int newW, int newH) {
		// Only stores the size; the boxes already laid out keep their values until newItemMaker
		// runs again.
		this.myNewW = newW;
		this.myNewH = newH;
	}
	
	/**
	 * Binds the overlay to an item maker and lays out its components.
	 * 
	 * @param theItemMaker - the item maker to show.
	 */
	public void newItemMaker(ItemMaker theItemMaker) {
		this.myItemMaker = theItemMaker;
		
		// Layout unit is a tenth of the overlay; with size 1000 by 800 this gives 100 and 80.
		int tenOfSw = this.myNewW / 10;
		int tenOfSh = this.myNewH / 10;
		
		// The controls between the grids take four cells of the two tenths gap, so a cell is at most
		// half a tenth wide. Example: width 1000 and inventory width 3 give 600 / 6 = 100, which is
		// capped to 50. The inventory width must be at least 1, or this divides by zero.
		int itemSize = (this.myNewW-4*tenOfSw) / (this.myItemMaker.getMyInventory().getMyW()*2);
		// Fixed limit applied before the half-tenth cap: width 2000 and inventory width 3 give
		// 1200 / 6 = 200, cut to 68, which stays because the half tenth is 100.
		if (itemSize > 68) {
			itemSize = 68;
		}
		if (itemSize > tenOfSw/2) {
			itemSize = tenOfSw/2;
		}
		
		// Half of the width that capped cells leave unused, so the grids stay centred. For the
		// example above, (600 - 300) / 2 = 150.
		int offset = (this.myNewW-4*tenOfSw-itemSize*this.myItemMaker.getMyInventory().getMyW() * 2)/2;
		
		// Set the item container size.
		this.myPanel.getBox().x = tenOfSw+offset;
		// Grids start six tenths down, 480 for height 800.
		this.myPanel.getBox().y = tenOfSh*6;
		// Spans from the left grid's left edge to the right grid's right edge: for width 1000,
		// cell 50 and offset 150 the panel runs from x 250 with width 500, ending at 750.
		this.myPanel.getBox().w = this.myNewW-2*tenOfSw-offset*2;
		this.myPanel.getBox().h = itemSize*this.myItemMaker.getMyInventory().getMyH();
		
		this.myItemContainer.setMyInventory(this.myItemMaker.getMyInventory());
		this.myItemContainer.getBox().x = tenOfSw+offset;
		this.myItemContainer.getBox().y = tenOfSh*6;
		this.myItemContainer.getBox().w = itemSize*this.myItemMaker.getMyInventory().getMyW();
		this.myItemContainer.getBox().h = itemSize*this.myItemMaker.getMyInventory().getMyH();
		this.myItemContainer.setMyItemSize(itemSize);
		this.myItemContainer.setMyOffset(0);
		
		// Its box uses the width and height of the maker's inventory, not those of the
		// produced-items inventory.
		this.myProducedItemContainer.setMyInventory(this.myItemMaker.getMyProducedItems());
		// Mirrors the left grid from the right edge: 1000 - 100 - 150 - 150 = 600, so the gap
		// between the grids runs from 400 to 600.
		this.myProducedItemContainer.getBox().x = this.myNewW-tenOfSw-offset-itemSize*this.myItemMaker.getMyInventory().getMyW();
		this.myProducedItemContainer.getBox().y = tenOfSh*6;
		this.myProducedItemContainer.getBox().w = itemSize*this.myItemMaker.getMyInventory().getMyW();
		this.myProducedItemContainer.getBox().h = itemSize*this.myItemMaker.getMyInventory().getMyH();
		this.myProducedItemContainer.setMyItemSize(itemSize);
		this.myProducedItemContainer.setMyOffset(0);
		
		String asset = "power_0";
		if (this.myItemMaker.isPowered()) {
			// Power level modulo 5 picks one of five assets, so level 7 shows power_2; an
			// unpowered maker always shows power_0.
			asset = "power_" + (this.myItemMaker.getMyPowerLevel() % 5);
		}
		this.myPowerImage.setMyAsset(asset);
		// Half a tenth into the gap, one tenth wide: 450 to 550 in the example.
		this.myPowerImage.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW() +tenOfSw/2;
		this.myPowerImage.getBox().y = tenOfSh*6;
		this.myPowerImage.getBox().w = tenOfSw;
		this.myPowerImage.getBox().h = tenOfSw/4;
		
		// Set up the arrows.
		this.myLeft.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW();
		this.myLeft.getBox().y = tenOfSh*6.5f;
		this.myLeft.getBox().w = itemSize/2;
		this.myLeft.getBox().h = itemSize;
		
		this.myRight.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize*1.5f;
		this.myRight.getBox().y = tenOfSh*6.5f;
		this.myRight.getBox().w = itemSize/2;
		this.myRight.getBox().h = itemSize;
		
		this.myMakeInfiniteBox.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize*2.5f;
		this.myMakeInfiniteBox.getBox().y = tenOfSh*6.5f;
		this.myMakeInfiniteBox.getBox().w = itemSize/2;
		this.myMakeInfiniteBox.getBox().h = itemSize/2;
		this.myMakeInfiniteBox.setMyState(this.myItemMaker.isMyMakeInfinite());
		
		this.myDecreaseBlocks.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize*2.5f;
		// Second row under the checkbox: its half-cell height plus a 6 pixel gap, 520 + 25 + 6 =
		// 551 in the example.
		this.myDecreaseBlocks.getBox().y = tenOfSh*6.5f+itemSize/2+6f;
		this.myDecreaseBlocks.getBox().w = itemSize/2;
		this.myDecreaseBlocks.getBox().h = itemSize/2;
		
		this.myMakeAmountLabel.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize*3f;
		this.myMakeAmountLabel.getBox().y = tenOfSh*6.5f+itemSize/2+6f;
		this.myMakeAmountLabel.getBox().w = itemSize/2;
		this.myMakeAmountLabel.getBox().h = itemSize/2;
		this.myMakeAmountLabel.setMyText(Integer.toString(this.myItemMaker.getMyMakeAmount()));
		
		this.myIncreseBlocks.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize*3.5f;
		this.myIncreseBlocks.getBox().y = tenOfSh*6.5f+itemSize/2+6f;
		this.myIncreseBlocks.getBox().w = itemSize/2;
		this.myIncreseBlocks.getBox().h = itemSize/2;
		
		
		// Set up item thing.
		this.myItemIcon.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+itemSize/2;
		this.myItemIcon.getBox().y = tenOfSh*6.5f;
		this.myItemIcon.getBox().w = itemSize;
		this.myItemIcon.getBox().h = itemSize;
		// Item id 0 means nothing is selected; the label below shows "none" for it.
		if (this.myItemMaker.getMyItemToMake() != 0) {
			this.myItemIcon.setMyItemId(this.myItemMaker.getMyItemToMake());
		} else {
			this.myItemIcon.setMyItemId(0);
		}
		
		// Set up button for activation toggling.
		this.myActiveToggle.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+20;
		this.myActiveToggle.getBox().y = tenOfSh*8;
		this.myActiveToggle.getBox().w = tenOfSw*2-40;
		this.myActiveToggle.getBox().h = tenOfSw/4;
		if (this.myItemMaker.isActivated()) {
			this.myActiveToggle.setMyText("stop");
		} else {
			this.myActiveToggle.setMyText("activate");
		}
		
		// Setup up label showing current item to make.
		this.myItemLabel.getBox().x = tenOfSw+offset+itemSize*this.myItemMaker.getMyInventory().getMyW()+20;
		this.myItemLabel.getBox().y = tenOfSh*7.5f;
		this.myItemLabel.getBox().w = tenOfSw*2-40;
		this.myItemLabel.getBox().h = tenOfSw/4;
		
		// The looked-up item is only read when the id is not 0.
		BaseItem anItemToMake = BaseItemLoader.getInstance().getMyItems().get(this.myItemMaker.getMyItemToMake());
		
		if (this.myItemMaker.getMyItemToMake() != 0) {
			this.myItemLabel.setMyText(anItemToMake.getMyFancyName());
		} else {
			this.myItemLabel.setMyText("none");
		}
	}
	
	@Override
	public void render(GL2 theGl, GLU theGlu) {
		// Refreshed every frame so the label follows the maker's current amount, not only changes
		// made through the buttons here.
		if (this.myItemMaker != null) {
			this.myMakeAmountLabel.setMyText(Integer.toString(this.myItemMaker.getMyMakeAmount()));
		}
		
		this.myPanel.render(theGl, theGlu);
	}

	/**
	 * Each input callback passes the event to the panel unchanged.
	 */
	@Override
	public void mouseMove(GuiMouseEvent e) {
		this.myPanel.mouseMove(e);
	}

	@Override
	public void click(GuiMouseEvent e) {
		this.myPanel.click(e);
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		this.myPanel.mouseOver(e);
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		this.myPanel.mouseLeave(e);
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {
		this.myPanel.keyEvent(e);
	}

	@Override
	public void mousePressed(GuiMouseEvent e) {
		this.myPanel.mousePressed(e);
	}

	@Override
	public void mouseReleased(GuiMouseEvent e) {
		this.myPanel.mouseReleased(e);
	}
	
	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		if (trigger == this.myActiveToggle) {
			// Flips the maker's flag first, then sets the button text from the new state.
			this.myItemMaker.setActivated(!this.myItemMaker.isActivated());
			
			if (this.myItemMaker.isActivated()) {
				this.myActiveToggle.setMyText("stop");
			} else {
				this.myActiveToggle.setMyText("activate");
			}
		} else 
		// Cycle through the selection of possible items to make.
		if (trigger == this.myLeft) {
			int[] makeableItems = ItemMakerConvertion.getInstance().getMakableItems();
			
			// Moves back through the makeable list stored by index in the maker, wrapping below 0
			// to the last entry.
			int anIndex = this.myItemMaker.getMyIndex()-1;
			if (anIndex < 0) {
				anIndex = makeableItems.length-1;
			}
			this.myItemMaker.setMyIndex(anIndex);
			
			// Index 0 always stands for no item, whatever the list holds there; with four entries,
			// left from 1 gives "none" and left again gives entry 3.
			if (anIndex > 0) {
				BaseItem aItemToMake = BaseItemLoader.getInstance().getMyItems().get(makeableItems[anIndex]);
				
				this.myItemMaker.setMyItemToMake(makeableItems[anIndex]);
				// Icon and label are both filled from the loaded item for the chosen id.
				this.myItemIcon.setMyItemId(aItemToMake.getMyId());
				this.myItemLabel.setMyText(aItemToMake.getMyFancyName());
			} else {
				this.myItemLabel.setMyText("none");
				this.myItemMaker.setMyItemToMake(0);
				this.myItemIcon.setMyItemId(0);
			}
		} else if (trigger == this.myRight) {
			int[] makeableItems = ItemMakerConvertion.getInstance().getMakableItems();
			
			int anIndex = this.myItemMaker.getMyIndex()+1;
			// Wraps past the end back to 0, which selects no item.
			if (anIndex >= makeableItems.length) {
				anIndex = 0;
			}
			this.myItemMaker.setMyIndex(anIndex);
			
			if (anIndex > 0) {
				BaseItem aItemToMake = BaseItemLoader.getInstance().getMyItems().get(makeableItems[anIndex]);
				
				this.myItemMaker.setMyItemToMake(makeableItems[anIndex]);
				this.myItemIcon.setMyItemId(aItemToMake.getMyId());
				this.myItemLabel.setMyText(aItemToMake.getMyFancyName());
			} else {
				this.myItemLabel.setMyText("none");
				this.myItemMaker.setMyItemToMake(0);
				this.myItemIcon.setMyItemId(0);
			}
		} else if (trigger == this.myMakeInfiniteBox) {
			// The checkbox state is set from the maker's new flag, so the box shows what the maker
			// holds.
			this.myItemMaker.setMyMakeInfinite(!this.myItemMaker.isMyMakeInfinite());
			
			if (this.myItemMaker.isMyMakeInfinite()) {
				this.myMakeInfiniteBox.setMyState(true);
			} else {
				this.myMakeInfiniteBox.setMyState(false);
			}
		} else if (trigger == this.myDecreaseBlocks) {
			// Decreasing stops at 0, so a click at 0 changes nothing; increasing has no upper
			// limit.
			if (this.myItemMaker.getMyMakeAmount() > 0) {
				this.myItemMaker.setMyMakeAmount(this.myItemMaker.getMyMakeAmount()-1);
				this.myMakeAmountLabel.setMyText(Integer.toString(this.myItemMaker.getMyMakeAmount()));
			}
		} else if (trigger == this.myIncreseBlocks) {
			this.myItemMaker.setMyMakeAmount(this.myItemMaker.getMyMakeAmount()+1);
			this.myMakeAmountLabel.setMyText(Integer.toString(this.myItemMaker.getMyMakeAmount()));
		}
	}

}
