/*
 * Draws a block's texture as a quad in its layout box and, while the mouse is tracked, queues the
 * block name as text near the cursor. mouseMove records the cursor and render reads it. mouseLeave
 * resets it to -1, which stops the label. click forwards the event to every registered listener.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;
import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * a gui component that displays a block icon.
 *
 *
 */
public class GuiBlockIcon extends Component {

	private int myBlockId;
	
	private String myName;
	
	/**
	 * Last cursor position from mouseMove. A value of -1 in either coordinate means no label is
	 * drawn.
	 */
	private int myMouseX;
	private int myMouseY;
	
	public GuiBlockIcon(int x, int y, int w, int h, int blockId, String name)
	{
		super(x, y, w, h);
		myBlockId = blockId;
		myName = name;
		myMouseX = -1;
		myMouseY = -1;
	}
	
	public void render(GL2 theGl, GLU theGlu)
	{
		// Block ids of 0 or below draw nothing, including the label.
		if(myBlockId > 0)
		{
			int startX = (int)myBox.x;
			int startY = (int)myBox.y;
			int w = (int)myBox.w;
			int h = (int)myBox.h;
			theGl.glEnable(GL2.GL_TEXTURE_2D);
			theGl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			TextureHandler.getInstance().bindBlockTexture(myBlockId, theGl, 0);
			theGl.glBegin(GL2.GL_QUADS);
			// Texture v runs from 1 at startY to 0 at startY + h, so the image is flipped against
			// screen y.
			theGl.glTexCoord2f(0.0f, 1.0f);
			theGl.glVertex2f(startX, startY);
			theGl.glTexCoord2f(0.0f, 0.0f);
			theGl.glVertex2f(startX, startY + h);
			theGl.glTexCoord2f(1.0f, 0.0f);
			theGl.glVertex2f(startX + w, startY + h);
			theGl.glTexCoord2f(1.0f, 1.0f);
			theGl.glVertex2f(startX + w, startY);
			theGl.glEnd();
			theGl.glDisable(GL2.GL_TEXTURE_2D);
			if(myMouseX > -1 && myMouseY > -1)
			{
				// The label is queued on every render while the cursor is tracked, offset 64 along
				// y from it. A position of 0 still counts as tracked, because the test is greater
				// than -1.
				TextHandler.getInstance().addEntry(new TextEntry(myName, myMouseX, myMouseY + 64));
			}
		}
	}

	public void click(GuiMouseEvent e)
	{
		for(GuiMouseListener gml : this.myMouseListeners)
		{
			gml.click(e, this);
		}
	}

	public void mouseOver(GuiMouseEvent e)
	{
		System.out.println("mover: " + this.myName);
	}

	public void mouseLeave(GuiMouseEvent e)
	{
		System.out.println("mleave: " + this.myName);
		myMouseX = -1;
		myMouseY = -1;
	}

	public void mouseMove(GuiMouseEvent e)
	{
		myMouseX = e.x;
		myMouseY = e.y;
	}

	public void mousePressed(GuiMouseEvent e) {}
	public void mouseReleased(GuiMouseEvent e) {}
	public void draggedNotHandeled() {}
	public void keyEvent(GuiKeyEvent e) {}

	public int getMyBlockId()
	{
		return myBlockId;
	}

	public void setMyBlockId(int myBlockId)
	{
		this.myBlockId = myBlockId;
	}

	public String getMyName()
	{
		return myName;
	}

	public void setMyName(String myName)
	{
		this.myName = myName;
	}

	
}
