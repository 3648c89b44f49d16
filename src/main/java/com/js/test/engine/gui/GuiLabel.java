/*
 * Fills the component box with myColor and queues myText, centred on the box, with TextHandler.
 * The text's pixel size is measured in the constructor and again in setMyText, so render only does
 * arithmetic. The input handlers are empty.
 */
package com.js.test.engine.gui;

import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;
import com.js.test.terra.math.Vector3;

import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class GuiLabel extends Component {

	private String myText;
	private Vector3 myColor;

	private int myTextW = 0;
	private int myTextH = 0;

	public GuiLabel(int x, int y, int w, int h, String text, Vector3 color) {
		super(x, y, w, h);
		this.myText = text;
		this.myColor = color;

		// Bounds are cached as ints, so fractional pixels are truncated.
		Rectangle2D aDimension = TextHandler.getInstance().getBounds(myText);
		myTextW = (int) aDimension.getWidth();
		myTextH = (int) aDimension.getHeight();
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {
		// x is the box centre minus half the text width and y is the box centre plus half the text
		// height; a 200x40 box at (0, 0) with 80x16 text gives (60, 28).
		TextHandler.getInstance().addEntry(
				new TextEntry(myText,

				(int) (myBox.x + myBox.w / 2 - myTextW / 2),

				(int) (myBox.y + myBox.h / 2 + myTextH / 2)));
		theGl.glColor3f((float) myColor.x, (float) myColor.y, (float) myColor.z);
		theGl.glBegin(GL2.GL_QUADS);
		theGl.glVertex2f(myBox.x, myBox.y);
		theGl.glVertex2f(myBox.x, myBox.y + myBox.h);
		theGl.glVertex2f(myBox.x + myBox.w, myBox.y + myBox.h);
		theGl.glVertex2f(myBox.x + myBox.w, myBox.y);
		theGl.glEnd();
	}

	@Override
	public void click(GuiMouseEvent e) {

	}

	@Override
	public void mouseOver(GuiMouseEvent e) {

	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {

	}

	@Override
	public void keyEvent(GuiKeyEvent e) {

	}

	public String getMyText() {
		return myText;
	}

	/**
	 * The text is measured again so that the centring in render follows the new text.
	 */
	public void setMyText(String myText) {
		this.myText = myText;
		Rectangle2D aDimension = TextHandler.getInstance().getBounds(myText);
		myTextW = (int) aDimension.getWidth();
		myTextH = (int) aDimension.getHeight();
	}

	public Vector3 getMyColor() {
		return myColor;
	}

	public void setMyColor(Vector3 myColor) {
		this.myColor = myColor;
	}

	@Override
	public void mousePressed(GuiMouseEvent e) {

	}

	@Override
	public void mouseReleased(GuiMouseEvent e) {

	}

	@Override
	public void mouseMove(GuiMouseEvent e) {

	}

	@Override
	public void draggedNotHandeled() {
		
	}

}
