/*
 * Draws a single image, named by myAsset, stretched over the component's whole box, and ignores
 * every input event.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * This class is in charge of rendering a simple image to the hud
 * 
 * 
 *
 */
public class GuiImage extends Component {

	/**
	 * Texture name given to TextureHandler; a change through the setter shows on the next render.
	 */
	private String myAsset;

	public GuiImage(int x, int y, int w, int h, String asset) {
		super(x, y, w, h);

		this.myAsset = asset;
	}

	public void render(GL2 theGl, GLU theGlu) {

		int startX = (int) myBox.x;
		int startY;
		
		startY = (int) myBox.y;
		
		int w = (int) this.myBox.w;
		int h = (int) this.myBox.h;

        theGl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // The image is bound as transparent and then unbound after the quad, so the texture state
        // doesn't leak into other components.
        TextureHandler.getInstance().bindTextureAsTransparent(myAsset, theGl);
        theGl.glBegin(GL2.GL_QUADS);

        // Texture row v = 1 maps to the box's top y, startY, and v = 0 to startY + h.
        theGl.glTexCoord2f(0, 1.0f);
        theGl.glVertex2f(startX, startY);

        theGl.glTexCoord2f(0, 0);
        theGl.glVertex2f(startX, startY + h);

        theGl.glTexCoord2f(1.0f, 0);
        theGl.glVertex2f(startX + w, startY + h);

        theGl.glTexCoord2f(1.0f, 1.0f);
        theGl.glVertex2f(startX + w, startY);

        theGl.glEnd();
        TextureHandler.getInstance().unbindTextureAsTransparent(myAsset, theGl);
	}

	public void click(GuiMouseEvent e) {

	}

	public void mouseOver(GuiMouseEvent e) {

	}

	public void mouseLeave(GuiMouseEvent e) {

	}

	public void mouseMove(GuiMouseEvent e) {

	}
	
	public void keyEvent(GuiKeyEvent e) {

	}

	public void mousePressed(GuiMouseEvent e) {

	}

	public void mouseReleased(GuiMouseEvent e) {

	}

	public void draggedNotHandeled() {

	}

	/**
	 * @return the myAsset
	 */
	public String getMyAsset() {
		return myAsset;
	}

	/**
	 * @param myAsset the myAsset to set
	 */
	public void setMyAsset(String myAsset) {
		this.myAsset = myAsset;
	}

}
