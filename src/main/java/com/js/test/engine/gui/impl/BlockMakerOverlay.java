/*
 * Shows the control screen of one block maker: its input and produced inventories side by side, a
 * power image, arrows and a picker for the block to make, an activate/stop toggle, and controls
 * for how many blocks to make. init builds every widget once with empty boxes and registers this
 * overlay as their listener. newBlockMaker then binds a machine, lays everything out from the last
 * stored screen size and copies the machine's state into the widgets. Widget clicks come back to
 * click(e, trigger), which changes the BlockMaker and mirrors the change into labels and the icon.
 * Once a machine is bound, the main panel and the chooser panel are shown one at a time: clicking
 * the block icon opens the chooser, and switchToBlock sets the chosen block and swaps back.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiBlockIcon;
import com.js.test.engine.gui.GuiButton;
import com.js.test.engine.gui.GuiCheckbox;
import com.js.test.engine.gui.GuiImage;
import com.js.test.engine.gui.GuiItemContainer;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiLabel;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.machines.BlockMakerConvertion;
import com.js.test.engine.player.BlockMaker;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class BlockMakerOverlay extends Overlay implements GuiMouseListener{

	private GuiPanel myPanel; 
	
	private GuiItemContainer myItemContainer;
	private GuiItemContainer myProducedItemContainer;
	
	private GuiImage myPowerImage;
	
	private GuiButton myLeft;
	private GuiButton myRight;
	
	private GuiBlockIcon myBlockIcon;
	
	private GuiLabel myBlockLabel;
	
	private GuiButton myActiveToggle;
	
	private GuiButton myIncreseBlocks;
	private GuiButton myDecreaseBlocks;
	private GuiLabel myMakeAmountLabel;
	private GuiCheckbox myMakeInfiniteBox;
	
	private GuiPanel myChoosePanel;
	
	/**
	 * One panel per block group, in the same order as myChooserButtons. The list itself is handed
	 * to every tab listener, so they all see the same panels.
	 */
	private List<GuiPanel> myChooserTabs;
	private List<GuiButton> myChooserButtons;
	
	/**
	 * Last screen size passed to init or resize, read only when newBlockMaker lays out the
	 * widgets.
	 */
	private int myNewW;
	private int myNewH;
	
	/**
	 * Stays null until newBlockMaker runs. render checks for null, but the widget click handler
	 * does not, so a machine must be bound before widgets can be clicked.
	 */
	private BlockMaker myBlockMaker;
	
	/**
	 * Only builds the widgets here; they get real positions once newBlockMaker is called.
	 */
	public BlockMakerOverlay(int sw, int sh) {
		super("blockmaker");
		setzIndex(10);
		init(sw, sh);
	}

	/**
	 * Every widget starts with a zero box, because its position depends on the bound machine's
	 * inventory size and is set later in newBlockMaker.
	 */
	@Override
	public void init(int sw, int sh) {
		
		myNewW = sw;
		myNewH = sh;
		
		myPanel = new GuiPanel(0, 0, 0, 0, new Vector3(0.4, 0.4, 0.4), 1F);
		
		myItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		myProducedItemContainer = new GuiItemContainer(0, 0, 0, 0, 0, 0, null);
		
		myPowerImage = new GuiImage(0, 0, 0, 0, "power_0");
		
		myLeft = new GuiButton(0, 0, 0, 0, "<", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myRight = new GuiButton(0, 0, 0, 0, ">", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myActiveToggle = new GuiButton(0, 0, 0, 0, "activate", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		
		myBlockIcon = new GuiBlockIcon(0, 0, 0, 0, 0, "none");
		myBlockLabel = new GuiLabel(0, 0, 0, 0, "none", new Vector3(0.5, 0.5, 0.5));
		
		myMakeInfiniteBox = new GuiCheckbox(0, 0, 0, 0, false);
		myDecreaseBlocks = new GuiButton(0, 0, 0, 0, "<", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myIncreseBlocks = new GuiButton(0, 0, 0, 0, ">", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myMakeAmountLabel = new GuiLabel(0, 0, 0, 0, "0", new Vector3(0.5, 0.5, 0.5));
		
		myLeft.addMouseListener(this);
		myRight.addMouseListener(this);
		myActiveToggle.addMouseListener(this);
		myMakeInfiniteBox.addMouseListener(this);
		myDecreaseBlocks.addMouseListener(this);
		myIncreseBlocks.addMouseListener(this);
		myBlockIcon.addMouseListener(this);
		
		myPanel.addComponent(myItemContainer);
		myPanel.addComponent(myProducedItemContainer);
		
		myPanel.addComponent(myPowerImage);
		myPanel.addComponent(myLeft);
		myPanel.addComponent(myRight);
		
		myPanel.addComponent(myBlockIcon);
		myPanel.addComponent(myActiveToggle);
		myPanel.addComponent(myBlockLabel);
		myPanel.addComponent(myMakeInfiniteBox);
		myPanel.addComponent(myDecreaseBlocks);
		myPanel.addComponent(myIncreseBlocks);
		myPanel.addComponent(myMakeAmountLabel);
		
		myChoosePanel = new GuiPanel(0, 0, 0, 0, new Vector3(0.4, 0.4, 0.4), 1F);
		
		myChooserButtons = new ArrayList<GuiButton>();
		myChooserTabs = new ArrayList<GuiPanel>();
		
		boolean isFirst = true;
		
		// Builds one tab button and one icon panel per group, and leaves only the first group's
		// panel visible.
		for(String aGroupName : BlockMakerConvertion.getInstance().getMyGroupConvertions().keySet()){
			GuiPanel aNewPanel = new GuiPanel(0, 0, 0, 0, new Vector3(0.4, 0.4, 0.4), 1F);
			if(!isFirst){
				aNewPanel.setVisible(false);
			} else {
				isFirst = false;
			}
			
			myChooserTabs.add(aNewPanel);
			
			GuiButton aNewButton = new GuiButton(0, 0, 0, 0, aGroupName, new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
			// The listener keeps a reference to the list that is still being filled, so when it is
			// clicked it also hides panels added after it.
			aNewButton.addMouseListener(new BlockMakerTabListener(aNewPanel, myChooserTabs));
			
			myChooserButtons.add(aNewButton);
			myChoosePanel.addComponent(aNewButton);
			myChoosePanel.addComponent(aNewPanel);
			
			for(Integer aBlockId : BlockMakerConvertion.getInstance().getMyGroupConvertions().get(aGroupName)){
				// Each block id is used directly as an index into the loaded block array, so every
				// id in a group must be within that array.
				Block aBlockToMake = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockId];
				GuiBlockIcon aBlockIcon = new GuiBlockIcon(0, 0, 0, 0, aBlockId, aBlockToMake.getMyName());
				aBlockIcon.addMouseListener(new BlockMakerIconListener(this, aBlockId));
				aNewPanel.addComponent(aBlockIcon);
			}
		}
		
	}
	
	/**
	 * Only records the new size; widget boxes stay where they are until the next newBlockMaker
	 * call recomputes them.
	 */
	@Override
	public void resize(int newW, int newH){
		myNewW = newW;
		myNewH = newH;
	}
	
	/**
	 * Binds a machine and recomputes the whole layout from the stored screen size. Four tenths of
	 * the width are kept free: one tenth on each side and two tenths between the input grid and
	 * the produced grid. The panels start six tenths down the screen.
	 */
	public void newBlockMaker(BlockMaker theBlockMaker){
		myBlockMaker = theBlockMaker;
		
		int tenOfSw = myNewW / 10;
		int tenOfSh = myNewH / 10;
		
		// Each grid is inventory-width cells wide, and there are two grids. With width 1000 and
		// inventory width 4, this gives (1000 - 400) / 8 = 75. The inventory width must be
		// positive.
		int itemSize = (myNewW - 4 * tenOfSw) / (myBlockMaker.getMyInventory().getMyW() * 2);
		// The cap can leave unused width, which the offset below then centres. The controls between
		// the grids take four cells of the two tenths gap, so a cell is at most half a tenth wide.
		// For example, with width 1000 and inventory width 4, the size 75 is capped to 50.
		if(itemSize > 68) itemSize = 68;
		if(itemSize > tenOfSw / 2) itemSize = tenOfSw / 2;
		
		// This is half the leftover width. With the numbers above, (600 - 50*4*2)/2 = 100 pixels on
		// each side.
		int offset = (myNewW - 4 * tenOfSw - (itemSize * myBlockMaker.getMyInventory().getMyW()*2)) / 2;
		
		// With the numbers above (tenth 100, offset 100), the panel spans x 200 to 800 and is 600
		// wide.
		myPanel.getBox().x = tenOfSw + offset;
		myPanel.getBox().y = tenOfSh * 6;
		myPanel.getBox().w = myNewW - 2 * tenOfSw - offset * 2;
		myPanel.getBox().h = itemSize * myBlockMaker.getMyInventory().getMyH();
		myPanel.setVisible(true);
		
		myItemContainer.setMyInventory(myBlockMaker.getMyInventory());
		myItemContainer.getBox().x = tenOfSw + offset;
		myItemContainer.getBox().y = tenOfSh * 6;
		myItemContainer.getBox().w = itemSize * myBlockMaker.getMyInventory().getMyW();
		myItemContainer.getBox().h = itemSize * myBlockMaker.getMyInventory().getMyH();
		myItemContainer.setMyItemSize(itemSize);
		myItemContainer.setMyOffset(0);
		
		myProducedItemContainer.setMyInventory(myBlockMaker.getMyProducedItems());
		// This right-aligns the produced grid: 1000 - 100 - 100 - 50*4 = 600, so it covers 600 to
		// 800 and mirrors the input grid at 200 to 400. It is sized from the main inventory's
		// width and height.
		myProducedItemContainer.getBox().x = myNewW - tenOfSw - offset - (itemSize * myBlockMaker.getMyInventory().getMyW());
		myProducedItemContainer.getBox().y = tenOfSh * 6;
		myProducedItemContainer.getBox().w = itemSize * myBlockMaker.getMyInventory().getMyW();
		myProducedItemContainer.getBox().h = itemSize * myBlockMaker.getMyInventory().getMyH();
		myProducedItemContainer.setMyItemSize(itemSize);
		myProducedItemContainer.setMyOffset(0);
		
		String asset = "power_0";
		
		if(myBlockMaker.isPowered()){
			// The asset suffix wraps at five, so power level 7 shows power_2. An unpowered machine
			// always shows power_0.
			asset = "power_"+(myBlockMaker.getMyPowerLevel() % 5);
		}
		
		myPowerImage.setMyAsset(asset);
		// The gap controls below are placed relative to the input grid's right edge, G. The power
		// image starts half a tenth into the gap.
		myPowerImage.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (tenOfSw/2);
		myPowerImage.getBox().y = tenOfSh * 6;
		myPowerImage.getBox().w = tenOfSw;
		myPowerImage.getBox().h = (tenOfSw) / 4;
		
		// The left arrow at G (half a cell wide), the icon at G + 0.5 cell (one cell wide) and the
		// right arrow at G + 1.5 cells sit edge to edge, two cells in all.
		myLeft.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW());
		myLeft.getBox().y = tenOfSh * 6.5F;
		myLeft.getBox().w = itemSize / 2;
		myLeft.getBox().h = itemSize;
		
		myRight.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize * 1.5F);
		myRight.getBox().y = tenOfSh * 6.5F;
		myRight.getBox().w = itemSize / 2;
		myRight.getBox().h = itemSize;
		
		// The checkbox and the amount row take the third and fourth cells. The decrease button,
		// amount label and increase button are each half a cell wide and sit 6 pixels below the
		// checkbox row.
		myMakeInfiniteBox.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize * 2.5F);
		myMakeInfiniteBox.getBox().y = tenOfSh * 6.5F;
		myMakeInfiniteBox.getBox().w = itemSize / 2;
		myMakeInfiniteBox.getBox().h = itemSize / 2;
		myMakeInfiniteBox.setMyState(myBlockMaker.isMyMakeInfinite());
		
		myDecreaseBlocks.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize * 2.5F);
		myDecreaseBlocks.getBox().y = tenOfSh * 6.5F + itemSize / 2 + 6;
		myDecreaseBlocks.getBox().w = itemSize / 2;
		myDecreaseBlocks.getBox().h = itemSize / 2;
		
		myMakeAmountLabel.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize * 3F);
		myMakeAmountLabel.getBox().y = tenOfSh * 6.5F + itemSize / 2 + 6;
		myMakeAmountLabel.getBox().w = itemSize / 2;
		myMakeAmountLabel.getBox().h = itemSize / 2;
		myMakeAmountLabel.setMyText(Integer.toString(myBlockMaker.getMyMakeAmount()));
		
		myIncreseBlocks.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize * 3.5F);
		myIncreseBlocks.getBox().y = tenOfSh * 6.5F + itemSize / 2 + 6;
		myIncreseBlocks.getBox().w = itemSize / 2;
		myIncreseBlocks.getBox().h = itemSize / 2;
		
		myBlockIcon.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + (itemSize / 2);
		myBlockIcon.getBox().y = tenOfSh * 6.5F;
		myBlockIcon.getBox().w = itemSize;
		myBlockIcon.getBox().h = itemSize;
		
		// The array is indexed before the zero test, so id 0 must also be a valid index. Id 0 is
		// shown as "none" rather than by its block name.
		Block aBlockToMake = BlockLoader.getInstance().getMyBlocksAsArray()[myBlockMaker.getMyBlockToMake()];
		
		if(myBlockMaker.getMyBlockToMake() != 0){
			myBlockIcon.setMyBlockId(myBlockMaker.getMyBlockToMake());
			myBlockIcon.setMyName(aBlockToMake.getMyName());
		} else {
			myBlockIcon.setMyBlockId(0);
			myBlockIcon.setMyName("none");
		}
		
		// The toggle and the label are inset 20 pixels from each side of the two-tenths gap, hence
		// the width of two tenths minus 40.
		myActiveToggle.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + 20;
		myActiveToggle.getBox().y = tenOfSh * 8;
		myActiveToggle.getBox().w = (tenOfSw*2) - 40;
		myActiveToggle.getBox().h = (tenOfSw) / 4;
		
		if(myBlockMaker.isActivated()){
			myActiveToggle.setMyText("stop");
		} else {
			myActiveToggle.setMyText("activate");
		}
		
		myBlockLabel.getBox().x = tenOfSw + offset + (itemSize * myBlockMaker.getMyInventory().getMyW()) + 20;
		myBlockLabel.getBox().y = tenOfSh * 7.5F;
		myBlockLabel.getBox().w = (tenOfSw*2) - 40;
		myBlockLabel.getBox().h = (tenOfSw) / 4;
		
		if(myBlockMaker.getMyBlockToMake() != 0){
			myBlockLabel.setMyText(aBlockToMake.getMyName());
		} else {
			myBlockLabel.setMyText("none");
		}
		
		myChoosePanel.getBox().x = tenOfSw + offset;
		myChoosePanel.getBox().y = tenOfSh * 6;
		myChoosePanel.getBox().w = myNewW - 2 * tenOfSw - offset * 2;
		myChoosePanel.getBox().h = itemSize * myBlockMaker.getMyInventory().getMyH();
		// Binding a machine always reopens on the main panel. The chooser tab that was last
		// selected stays selected.
		myChoosePanel.setVisible(false);
		
		// Tab buttons are laid out left to right, each its text width plus 12 pixels of padding,
		// with a 6 pixel gap between them.
		int offsetW = 0;
		for(GuiButton aButton : myChooserButtons){
			aButton.getBox().x = tenOfSw + offset + offsetW;
			aButton.getBox().y = tenOfSh * 6;
			aButton.getBox().w = aButton.getMyTextW() + 12;
			aButton.getBox().h = tenOfSh*0.3F;
			offsetW += aButton.getMyTextW() + 12 + 6;
		}
		
		for(GuiPanel aPanel : myChooserTabs){
			aPanel.getBox().x = tenOfSw + offset;
			aPanel.getBox().y = tenOfSh * 6.4F;
			aPanel.getBox().w = myNewW - 2 * tenOfSw - offset * 2;
			// Tab panels start at 6.4 tenths, below the 0.3-tenth-high buttons, so their height
			// drops by 0.4 tenths.
			aPanel.getBox().h = itemSize * myBlockMaker.getMyInventory().getMyH() - tenOfSh * 0.4F;
			
			// block icons are laid out in a grid of 15 per row
			int index = 0;
			int row = 0;
			for(Component aComponent : aPanel.getMyComponents()){
				// Cells are square, with side equal to the panel width divided by 15. For a 600
				// wide panel, cells are 40 pixels, and the 16th icon starts a new row at the left
				// edge, 40 pixels lower.
				aComponent.getBox().x = tenOfSw + offset + index * aPanel.getBox().w/15;
				aComponent.getBox().y = tenOfSh * 6.4F + row * aPanel.getBox().w/15;
				aComponent.getBox().w = aPanel.getBox().w/15;
				aComponent.getBox().h = aPanel.getBox().w/15;
				index++;
				if(index % 15 == 0){
					index = 0;
					row++;
				}
			}
		}
	}
	
	@Override
	public void render(GL2 theGl, GLU theGlu) {
		// The amount is re-read every frame, so the label stays current even when the amount
		// changes without a click here.
		if(myBlockMaker != null) myMakeAmountLabel.setMyText(Integer.toString(myBlockMaker.getMyMakeAmount()));
		if(myPanel.isVisible()){
			myPanel.render(theGl, theGlu);
		}
		
		if(myChoosePanel.isVisible()){
			myChoosePanel.render(theGl, theGlu);
		}
	}	

	@Override
	public void mouseMove(GuiMouseEvent e) {
		// Movement is passed on as both a move and an over event to each visible panel.
		if(myPanel.isVisible()){
			myPanel.mouseMove(e);
			myPanel.mouseOver(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.mouseMove(e);
			myChoosePanel.mouseOver(e);
		}
	}
	
	@Override
	public void click(GuiMouseEvent e) {
		// Unlike the other handlers, this one reaches the chooser only when the main panel is
		// hidden, since the two are shown one at a time.
		if(myPanel.isVisible()){
			myPanel.click(e);
		} else {
			myChoosePanel.click(e);
		}
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		if(myPanel.isVisible()){
			myPanel.mouseOver(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.mouseOver(e);
		}
		
		
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		if(myPanel.isVisible()){
			myPanel.mouseLeave(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.mouseLeave(e);
		}
		
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {
		if(myPanel.isVisible()){
			myPanel.keyEvent(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.keyEvent(e);
		}
		
	}

	@Override
	public void mousePressed(GuiMouseEvent e) {
		if(myPanel.isVisible()){
			myPanel.mousePressed(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.mousePressed(e);
		}
		
	}

	@Override
	public void mouseReleased(GuiMouseEvent e) {
		if(myPanel.isVisible()){
			myPanel.mouseReleased(e);
		}
		if(myChoosePanel.isVisible()){
			myChoosePanel.mouseReleased(e);
		}
		
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		// Each branch changes the machine first and then copies its new state into the matching
		// widget.
		if(trigger == myActiveToggle){
			myBlockMaker.setActivated(!myBlockMaker.isActivated());
			
			if(myBlockMaker.isActivated()){
				myActiveToggle.setMyText("stop");
			} else {
				myActiveToggle.setMyText("activate");
			}
			
		} else if(trigger == myLeft){
			
			// The machine stores a cycling index into the makeable block list, and position 0 is
			// treated as "none" whatever id it holds. Stepping left from 0 wraps to the last
			// position.
			int[] makeableBlocks = BlockMakerConvertion.getInstance().getMakableBlocks();
			
			int anIndex = myBlockMaker.getMyIndex()-1;
			
			if(anIndex < 0 ){
				anIndex = makeableBlocks.length - 1;
			}
			
			myBlockMaker.setMyIndex(anIndex);
			
			if(anIndex > 0){
				Block aBlockToMake = BlockLoader.getInstance().getMyBlocksAsArray()[makeableBlocks[anIndex]];
				
				myBlockMaker.setMyBlockToMake(makeableBlocks[anIndex]);
				
				myBlockIcon.setMyBlockId(aBlockToMake.getMyId());
				myBlockLabel.setMyText(aBlockToMake.getMyName());
			} else {
				myBlockLabel.setMyText("none");
				myBlockMaker.setMyBlockToMake(0);
				myBlockIcon.setMyBlockId(0);
			}
			
		} else if(trigger == myRight){
			
			int[] makeableBlocks = BlockMakerConvertion.getInstance().getMakableBlocks();
			
			// With five makeable entries, index 4 steps to 5, which wraps to 0 and so selects
			// "none".
			int anIndex = myBlockMaker.getMyIndex()+1;
			
			if(anIndex >= makeableBlocks.length){
				anIndex = 0;
			}
			
			myBlockMaker.setMyIndex(anIndex);
			
			if(anIndex > 0){
				Block aBlockToMake = BlockLoader.getInstance().getMyBlocksAsArray()[makeableBlocks[anIndex]];
				
				myBlockMaker.setMyBlockToMake(makeableBlocks[anIndex]);
			
				myBlockIcon.setMyBlockId(makeableBlocks[anIndex]);
				myBlockLabel.setMyText(aBlockToMake.getMyName());
			} else {
				myBlockLabel.setMyText("none");
				myBlockMaker.setMyBlockToMake(0);
				myBlockIcon.setMyBlockId(0);
			}
		} else if(trigger == myMakeInfiniteBox){
			
			// The checkbox state is set from the machine after the toggle, not flipped on its own.
			myBlockMaker.setMyMakeInfinite(!myBlockMaker.isMyMakeInfinite());
			
			if(myBlockMaker.isMyMakeInfinite()){
				myMakeInfiniteBox.setMyState(true);
			} else {
				myMakeInfiniteBox.setMyState(false);
			}
		} else if(trigger == myDecreaseBlocks){
			
			// The decrease button never takes the amount below zero. Increase has no upper bound
			// here.
			if(myBlockMaker.getMyMakeAmount() > 0){
				myBlockMaker.setMyMakeAmount(myBlockMaker.getMyMakeAmount()-1);
				myMakeAmountLabel.setMyText(Integer.toString(myBlockMaker.getMyMakeAmount()));
			}
			
		} else if(trigger == myIncreseBlocks){
			myBlockMaker.setMyMakeAmount(myBlockMaker.getMyMakeAmount()+1);
			myMakeAmountLabel.setMyText(Integer.toString(myBlockMaker.getMyMakeAmount()));
		} else if(trigger == myBlockIcon){
			
			// Clicking the block icon swaps to the chooser. Choosing a block through switchToBlock
			// swaps back.
			myPanel.setVisible(false);
			myChoosePanel.setVisible(true);
			
		}
		
	}

	/**
	 * Called with a block id chosen in the chooser. It sets the block directly and leaves the
	 * machine's cycling index unchanged, so the next arrow click steps from the previously stored
	 * index.
	 */
	public void switchToBlock(int blockId) {
		Block aBlockToMake = BlockLoader.getInstance().getMyBlocksAsArray()[blockId];
		myBlockMaker.setMyBlockToMake(blockId);
		myBlockIcon.setMyBlockId(aBlockToMake.getMyId());
		myBlockIcon.setMyName(aBlockToMake.getMyName());
		myBlockLabel.setMyText(aBlockToMake.getMyName());
		
		myPanel.setVisible(true);
		myChoosePanel.setVisible(false);
	}

}
