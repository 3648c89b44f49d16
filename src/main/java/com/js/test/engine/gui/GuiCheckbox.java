/*
 * Draws a textured box whose image depends on a boolean state, and toggles that state on each
 * click. The state flips before listeners run, so a listener that calls isMyState sees the new
 * value. setMyState changes the state without notifying listeners.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * a basic check box.
 *
 *
 */
public class GuiCheckbox extends Component {

	private boolean myState;
	
	public GuiCheckbox(int x, int y, int w, int h, boolean theState)
	{
		super(x, y, w, h);
		myState = theState;
	}

	public void render(GL2 theGl, GLU theGlu)
	{
		int startX = (int)myBox.x;
		int startY = (int)myBox.y;
		int w = (int)myBox.w;
		int h = (int)myBox.h;
		theGl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// The asset is chosen once per render from the current state, and the same name goes to
		// both bind and unbind so the pair matches.
		String aAsset = "ui_unchecked";
		if(myState)
		{
			aAsset = "ui_checked";
		}
		TextureHandler.getInstance().bindTextureAsTransparent(aAsset, theGl);
		theGl.glBegin(GL2.GL_QUADS);
		// Texture v is flipped against screen y, as in the block icon quad.
		theGl.glTexCoord2f(0.0f, 1.0f);
		theGl.glVertex2f(startX, startY);
		theGl.glTexCoord2f(0.0f, 0.0f);
		theGl.glVertex2f(startX, startY + h);
		theGl.glTexCoord2f(1.0f, 0.0f);
		theGl.glVertex2f(startX + w, startY + h);
		theGl.glTexCoord2f(1.0f, 1.0f);
		theGl.glVertex2f(startX + w, startY);
		theGl.glEnd();
		TextureHandler.getInstance().unbindTextureAsTransparent(aAsset, theGl);
	}

	public void click(GuiMouseEvent e)
	{
		myState = !myState;
		for(GuiMouseListener gml : this.myMouseListeners)
		{
			gml.click(e, this);
		}
	}

	public void mouseOver(GuiMouseEvent e) {}
	public void mouseLeave(GuiMouseEvent e) {}
	public void mouseMove(GuiMouseEvent e) {}
	public void mousePressed(GuiMouseEvent e) {}
	public void mouseReleased(GuiMouseEvent e) {}
	public void draggedNotHandeled() {}
	public void keyEvent(GuiKeyEvent e) {}

	public boolean isMyState()
	{
		return myState;
	}

	public void setMyState(boolean myState)
	{
		this.myState = myState;
	}

}
