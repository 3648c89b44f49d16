/*
 * Lets the user step an integer stored in a block's metadata between a minimum and a maximum using
 * two buttons. Callers set the property name and bounds, then call newMetaDataValue(). That method
 * stores the block data, reads the current value and lays out the panel using the screen size last
 * passed to init() or resize(). The arrow buttons report back through click(e, trigger), which
 * rereads the value, steps it within range, writes it back and refreshes the label. Rendering and
 * input reach the panel only while it is visible.
 */
package com.js.test.engine.gui.impl;

import com.js.test.engine.gui.Component;
import com.js.test.engine.gui.GuiButton;
import com.js.test.engine.gui.GuiKeyEvent;
import com.js.test.engine.gui.GuiLabel;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.GuiMouseListener;
import com.js.test.engine.gui.GuiPanel;
import com.js.test.engine.gui.Overlay;
import com.js.test.terra.area.chunks.provider.BlockMetaData;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * This is where something who wants to set an int value for a block should go.
 * The value has some minimum and maximum constraints, and an increase and decrease button is used to change the value.
 * 
 * The extraData in a BlockMetaData will be used as the storage for this. The value to edit will be stored under 
 * the name in the String myPropertyToSet in the BlockMetaData given to this when {@link #newMetaDataValue(BlockMetaData)}
 * is called.
 * A missing value counts as myMinVal. Decreasing only happens while the value is above myMinVal and increasing
 * only while it is below myMaxVal.
 */
public class MetaValueOverlay extends Overlay implements GuiMouseListener {
	
	private GuiPanel myPanel;
	private GuiButton myIncreaseButton;
	private GuiButton myDecreaseButton;
	private GuiLabel myValueLabel;
	private GuiLabel myPropertyNameLabel;
	/**
	 * Screen size last given to init() or resize(); only newMetaDataValue() uses it, when it
	 * places the controls.
	 */
	private int myNewW, myNewH;
	/**
	 * Set by newMetaDataValue(); click(e, trigger) reads and writes through it, so
	 * newMetaDataValue() must be called before the arrow buttons are used.
	 */
	private BlockMetaData myBlockMetaData;
	private String myPropertyToSet;
	/**
	 * Both bounds are inclusive and stay 0 until their setters are called.
	 */
	private int myMaxVal;
	private int myMinVal;

	public MetaValueOverlay(int sw, int sh) {
		super("metavalue");
		this.setzIndex(10);
		init(sw, sh);
	}

	@Override
	public void init(int sw, int sh) {
		myNewW = sw;
		myNewH = sh;
		// The panel starts with an empty box; newMetaDataValue() gives it its size and position.
		myPanel = new GuiPanel(0, 0, 0, 0, new Vector3(0.4, 0.4, 0.4), 1.0f);
		myDecreaseButton = new GuiButton(0, 0, 0, 0, "<", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myIncreaseButton = new GuiButton(0, 0, 0, 0, ">", new Vector3(0.5, 0.5, 0.5), new Vector3(0.6, 0.6, 0.6));
		myValueLabel = new GuiLabel(0, 0, 0, 0, "0", new Vector3(0.5, 0.5, 0.5));
		myPropertyNameLabel = new GuiLabel(0, 0, 0, 0, "none", new Vector3(0.5, 0.5, 0.5));
		
		myDecreaseButton.addMouseListener(this);
		myIncreaseButton.addMouseListener(this);
		
		myPanel.addComponent(myDecreaseButton);
		myPanel.addComponent(myIncreaseButton);
		myPanel.addComponent(myValueLabel);
		myPanel.addComponent(myPropertyNameLabel);
	}

	@Override
	public void resize(int newW, int newH) {
		myNewW = newW;
		// Only the stored size changes here; the new layout takes effect on the next
		// newMetaDataValue() call.
		myNewH = newH;
	}
	
	public String getMyPropertyToSet() {
		return myPropertyToSet;
	}

	public void setMyPropertyToSet(String myPropertyToSet) {
		this.myPropertyToSet = myPropertyToSet;
	}
	
	public void newMetaDataValue(BlockMetaData theBlockMeta) {
		myBlockMetaData = theBlockMeta;
		// Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
		String propertyVal = myBlockMetaData.extraData.get(myPropertyToSet);
		int valueOfProperty = myMinVal;
		if (propertyVal != null) 
			valueOfProperty  = Integer.parseInt(propertyVal);
		
		// Layout at 1280x720: tenOfSw=128 and tenOfSh=72, so the panel spans x 128 to 1152 from
		// y=432. The decrease button (x=512), value label (x=576, 128 wide) and increase button
		// (x=704) sit side by side, centred on x=640 at y=468, with the name label 128 pixels
		// above at y=340.
		int tenOfSw = myNewW/10;
		int tenOfSh = myNewH/10;
		
		int itemSize = 64+4;
		if (itemSize > 68)
			itemSize = 68;
		int offset = 0;
		myPanel.getBox().x = tenOfSw + offset;
		myPanel.getBox().y = tenOfSh*6;
		myPanel.getBox().w = myNewW-2*tenOfSw;
		myPanel.getBox().h = tenOfSw*2;
		
		// Making the panel visible here opens the editor; the render and input handlers ignore it
		// otherwise.
		myPanel.setVisible(true);
		
		myDecreaseButton.getBox().x = tenOfSw*5-128;
		myDecreaseButton.getBox().y = tenOfSh*6.5f;
		myDecreaseButton.getBox().w = 64.0f;
		myDecreaseButton.getBox().h = 128.0f;
		
		myValueLabel.getBox().x = tenOfSw*5-64.0f;
		myValueLabel.getBox().y = tenOfSh*6.5f;
		myValueLabel.getBox().w = 128.0f;
		myValueLabel.getBox().h = 128.0f;
		myValueLabel.setMyText(Integer.toString(valueOfProperty));
		
		myIncreaseButton.getBox().x = tenOfSw*5+64;
		myIncreaseButton.getBox().y = tenOfSh*6.5f;
		myIncreaseButton.getBox().w = 64.0f;
		myIncreaseButton.getBox().h = 128.0f;
		
		myPropertyNameLabel.getBox().x = tenOfSw;
		myPropertyNameLabel.getBox().y = tenOfSh*6.5f-128.0f;
		myPropertyNameLabel.getBox().w = tenOfSw*8;
		myPropertyNameLabel.getBox().h = 128.0f;
		myPropertyNameLabel.setMyText(myPropertyToSet);
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {
		if (myPanel.isVisible()) 
			myPanel.render(theGl, theGlu);
	}

	@Override
	public void mouseMove(GuiMouseEvent e) {
		if (myPanel.isVisible()) {
			// Moves are passed on both as a move and as a hover, so the panel's children track the
			// pointer.
			myPanel.mouseMove(e);
			myPanel.mouseOver(e);
		}
	}

	@Override
	public void click(GuiMouseEvent e) {
		if (myPanel.isVisible())
			myPanel.click(e);
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		if (myPanel.isVisible())
			myPanel.mouseOver(e);
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		if (myPanel.isVisible())
			myPanel.mouseLeave(e);
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {
		if (myPanel.isVisible())
			myPanel.keyEvent(e);
	}
	
	@Override
	public void mousePressed(GuiMouseEvent e) {
		if (myPanel.isVisible())
			myPanel.mousePressed(e);
	}
	
	@Override
	public void mouseReleased(GuiMouseEvent e) {
		if (myPanel.isVisible())
			myPanel.mouseReleased(e);
	}

	@Override
	public void click(GuiMouseEvent e, Component trigger) {
		if (trigger == myDecreaseButton) {
			// The value is reread from extraData on every click instead of being cached, so it
			// reflects any change made elsewhere since the editor opened.
			String propertyVal = myBlockMetaData.extraData.get(myPropertyToSet);
			int valueOfProperty = myMinVal;
			if (propertyVal != null) 
				valueOfProperty  = Integer.parseInt(propertyVal);
			// A value at or below the minimum is left as it is and not written back; with a
			// minimum of 0 and a missing entry, a click shows 0 and stores nothing.
			if (valueOfProperty > myMinVal) {
				valueOfProperty--;
				myBlockMetaData.extraData.put(myPropertyToSet, Integer.toString(valueOfProperty));
			}
			
			// The label is refreshed even when nothing changed, which also shows the minimum for a
			// missing entry.
			myValueLabel.setMyText(Integer.toString(valueOfProperty));
		} else if (trigger == myIncreaseButton) {
			String propertyVal = myBlockMetaData.extraData.get(myPropertyToSet);
			int valueOfProperty = myMinVal;
			if (propertyVal != null) 
				valueOfProperty  = Integer.parseInt(propertyVal);
			// For example, with a maximum of 3 and a stored "2", one click stores "3" and a
			// further click leaves "3" in place.
			if (valueOfProperty < myMaxVal) {
				valueOfProperty++;
				myBlockMetaData.extraData.put(myPropertyToSet, Integer.toString(valueOfProperty));
			}
			
			myValueLabel.setMyText(Integer.toString(valueOfProperty));
		}
	}

	public int getMyMaxVal() {
		return myMaxVal;
	}

	public void setMyMaxVal(int myMaxVal) {
		this.myMaxVal = myMaxVal;
	}

	public int getMyMinVal() {
		return myMinVal;
	}

	public void setMyMinVal(int myMinVal) {
		this.myMinVal = myMinVal;
	}
}
