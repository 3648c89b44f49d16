/*
 * Draws a filled rectangle in its layout box, coloured by whether the mouse is over it, and queues
 * its label centred on the box. The label's width and height are measured in the constructor and
 * again in setMyText, and render uses these cached values. mouseOver and mouseLeave switch the
 * colour, and click forwards the event to every listener.
 */
package com.js.test.engine.gui;

import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;
import com.js.test.terra.math.Vector3;

import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * GUI button.
 *
 *
 */
public class GuiButton extends Component {

	private String myText;
	
	private boolean isMouseOver;
	
	private Vector3 myColor;
	private Vector3 myMouseOverColor;
	
	/**
	 * Cached label size from TextHandler. setMyText recomputes both values, while setMyTextW and
	 * setMyTextH overwrite them without changing the text.
	 */
	private int myTextW = 0;
	private int myTextH = 0;
	
	public GuiButton(int x, int y, int w, int h, String text, Vector3 color, Vector3 moColor)
	{
		super(x, y, w, h);
		myText = text;
		isMouseOver = false;
		myColor = color;
		myMouseOverColor = moColor;
		Rectangle2D aDimension = TextHandler.getInstance().getBounds(myText);
		myTextW = (int)aDimension.getWidth();
		myTextH = (int)aDimension.getHeight();
	}

	public void render(GL2 theGl, GLU theGlu)
	{
		if(isMouseOver)
		{
			// Vector3 components are cast to float for glColor3f. The colour set here stays
			// current for the quad's vertices below.
			theGl.glColor3f((float)myMouseOverColor.x, (float)myMouseOverColor.y, (float)myMouseOverColor.z);
		}
		else
		{
			theGl.glColor3f((float)myColor.x, (float)myColor.y, (float)myColor.z);
		}
		// Centring example: box x 10, w 100 and text width 40 give x = 10 + 50 - 20 = 40. Box y 0,
		// h 30 and text height 15 give y = 0 + 15 + 7 = 22, since 15/2 uses integer division and
		// half the text height is added rather than subtracted.
		TextHandler.getInstance().addEntry(new TextEntry(myText, (int)(myBox.x + (myBox.w/2) - (myTextW/2)), (int)(myBox.y + (myBox.h/2) + (myTextH/2))));
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glVertex2f(myBox.x, myBox.y);
		theGl.glVertex2f(myBox.x, myBox.y + myBox.h);
		theGl.glVertex2f(myBox.x + myBox.w, myBox.y + myBox.h);
		theGl.glVertex2f(myBox.x + myBox.w, myBox.y);
		theGl.glEnd();
	}

	public void click(GuiMouseEvent e)
	{
		System.out.println("I was clicked");
		for(GuiMouseListener gml : this.myMouseListeners)
		{
			gml.click(e, this);
		}
	}

	public void mouseOver(GuiMouseEvent e)
	{
		isMouseOver = true;
	}

	public void mouseLeave(GuiMouseEvent e)
	{
		isMouseOver = false;
	}

	public void keyEvent(GuiKeyEvent e) {}
	public void mousePressed(GuiMouseEvent e) {}
	public void mouseReleased(GuiMouseEvent e) {}
	public void mouseMove(GuiMouseEvent e) {}
	public void draggedNotHandeled() {}

	public String getMyText()
	{
		return myText;
	}

	/**
	 * Remeasures the new text so that render keeps it centred.
	 */
	public void setMyText(String myText)
	{
		this.myText = myText;
		Rectangle2D aDimension = TextHandler.getInstance().getBounds(myText);
		myTextW = (int)aDimension.getWidth();
		myTextH = (int)aDimension.getHeight();
	}

	public Vector3 getMyColor()
	{
		return myColor;
	}

	/**
	 * The Vector3 is stored by reference, so later changes to the passed object change the
	 * button's colour.
	 */
	public void setMyColor(Vector3 myColor)
	{
		this.myColor = myColor;
	}

	public Vector3 getMyMouseOverColor()
	{
		return myMouseOverColor;
	}

	public void setMyMouseOverColor(Vector3 myMouseOverColor)
	{
		this.myMouseOverColor = myMouseOverColor;
	}

	public int getMyTextW()
	{
		return myTextW;
	}

	public void setMyTextW(int myTextW)
	{
		this.myTextW = myTextW;
	}

	public int getMyTextH()
	{
		return myTextH;
	}

	public void setMyTextH(int myTextH)
	{
		this.myTextH = myTextH;
	}

}
