/*
 * Draws one item's texture stretched over the component box and ignores all input. Item ids of 0
 * or below draw nothing.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class GuiItemIcon extends Component {

	private int myItemId;

	public GuiItemIcon(int x, int y, int w, int h, int itemId) {
		super(x, y, w, h);
		this.myItemId = itemId;
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {
		if(myItemId > 0){
			int startX = (int) myBox.x;
			int startY = (int) myBox.y;
			int w = (int) myBox.w;
			int h = (int) myBox.h;
			
			// Texturing is enabled only around this quad and disabled again afterwards.
			theGl.glEnable(GL2.GL_TEXTURE_2D);
			
			// A white colour is set so the texture is not tinted the way the grey slot icons are.
			theGl.glColor4f(1, 1, 1, 1);
			TextureHandler.getInstance().bindItemTexture(myItemId, theGl);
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
			
			TextureHandler.getInstance().unbindItemTexture(myItemId, theGl);
			theGl.glDisable(GL2.GL_TEXTURE_2D);
		}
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

	public int getMyItemId() {
		return myItemId;
	}

	/**
	 * The new id takes effect at the next render.
	 */
	public void setMyItemId(int itemId) {
		this.myItemId = itemId;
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
