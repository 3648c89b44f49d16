/*
 * A container that draws either a textured background or an alpha-blended colour fill, then its
 * children in list order. Each input event goes to the first visible child whose box contains the
 * pointer, so earlier children win where boxes overlap. mouseOver also remembers the last hovered
 * child and sends it mouseLeave when the pointer moves to another child or to none. keyEvent and
 * draggedNotHandeled do nothing.
 */
package com.js.test.engine.gui;

import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class GuiPanel extends Component {

	private List<Component> myComponents;
	private Vector3 myColor;
	private float myAlpha;

	private boolean useBg;
	private String bgAsset;

	/**
	 * The child that got the most recent mouseOver, or null; it makes sure only one mouseLeave is
	 * sent when hover moves away.
	 */
	private Component myLastMouseOver;

	public GuiPanel(int x, int y, int w, int h, Vector3 color, float alpha) {
		super(x, y, w, h);
		this.myComponents = new ArrayList<Component>();
		this.myColor = color;
		this.myAlpha = alpha;
		this.useBg = false;
		this.bgAsset = null;
		// Colour panels start visible.
		this.isVisible = true;
	}

	public GuiPanel(int x, int y, int w, int h, String bgAsset) {
		super(x, y, w, h);
		this.myComponents = new ArrayList<Component>();
		this.myColor = new Vector3(0, 0, 0);
		this.myAlpha = 0;
		// useBg makes render draw bgAsset in place of the colour fill.
		this.useBg = true;
		this.bgAsset = bgAsset;
	}

	@Override
	public void render(GL2 theGl, GLU theGlu) {

		// A hidden panel draws neither itself nor its children.
		if (!isVisible) {
			return;
		}

		if (useBg) {
			theGl.glColor4f(1, 1, 1, 1);
			TextureHandler.getInstance()
					.bindTextureAsTransparent(bgAsset, theGl);
			theGl.glBegin(GL2.GL_QUADS);
			theGl.glTexCoord2f(0, 1);
			theGl.glVertex2f(myBox.x, myBox.y);
			theGl.glTexCoord2f(0, 0);
			theGl.glVertex2f(myBox.x, myBox.y + myBox.h);
			theGl.glTexCoord2f(1, 0);
			theGl.glVertex2f(myBox.x + myBox.w, myBox.y + myBox.h);
			theGl.glTexCoord2f(1, 1);
			theGl.glVertex2f(myBox.x + myBox.w, myBox.y);
			theGl.glEnd();
			TextureHandler.getInstance().unbindTextureAsTransparent(bgAsset,
					theGl);
		} else {

			theGl.glColor4f((float) myColor.x, (float) myColor.y,
					(float) myColor.z, myAlpha);

			// Blending is on only for this quad and mixes by source alpha; e.g. myAlpha 0.5 shows
			// half the colour over what lies behind it.
			theGl.glEnable(GL2.GL_BLEND);
			theGl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);

			theGl.glBegin(GL2.GL_QUADS);
			theGl.glVertex2f(myBox.x, myBox.y);
			theGl.glVertex2f(myBox.x, myBox.y + myBox.h);
			theGl.glVertex2f(myBox.x + myBox.w, myBox.y + myBox.h);
			theGl.glVertex2f(myBox.x + myBox.w, myBox.y);
			theGl.glEnd();

			theGl.glDisable(GL2.GL_BLEND);

		}

		// Children are drawn after the background so they appear on top of it, later children over
		// earlier ones.
		for (Component aComponent : myComponents) {
			aComponent.render(theGl, theGlu);
		}

	}

	@Override
	public void click(GuiMouseEvent e) {
		for (Component aComponent : myComponents) {
			if (aComponent.isVisible()) {
				if (aComponent.getBox().isInside(e.x, e.y)) {
					aComponent.click(e);
					// break stops at the first hit, so only one child receives the event.
					break;
				}
			}
		}
	}

	@Override
	public void mouseOver(GuiMouseEvent e) {
		boolean wasOver = false;
		for (Component aComponent : myComponents) {
			if (aComponent.isVisible()) {
				if (aComponent.getBox().isInside(e.x, e.y)) {
					aComponent.mouseOver(e);
					// The old child gets mouseLeave after the new child has received mouseOver.
					if (myLastMouseOver != null && myLastMouseOver != aComponent) {
						myLastMouseOver.mouseLeave(e);
					}
					myLastMouseOver = aComponent;
					wasOver = true;
					break;
				}
			}
		}
		
		// If the pointer is over no visible child, hover ends on the last hovered child.
		if (!wasOver && myLastMouseOver != null) {
			myLastMouseOver.mouseLeave(e);
			myLastMouseOver = null;
		}
	}

	@Override
	public void mouseLeave(GuiMouseEvent e) {
		// Leaving the panel also ends hover on the child it was over.
		if (myLastMouseOver != null) {
			myLastMouseOver.mouseLeave(e);
			myLastMouseOver = null;
		}
	}

	@Override
	public void keyEvent(GuiKeyEvent e) {

	}

	public void addComponent(Component addThis) {
		myComponents.add(addThis);
	}

	public List<Component> getMyComponents() {
		return myComponents;
	}

	public void setMyComponents(List<Component> myComponents) {
		// The list itself is replaced, so later addComponent calls add to the list passed in.
		this.myComponents = myComponents;
	}

	@Override
	public void mousePressed(GuiMouseEvent e) {
		for (Component aComponent : myComponents) {
			if (aComponent.isVisible()) {
				if (aComponent.getBox().isInside(e.x, e.y)) {
					aComponent.mousePressed(e);
					break;
				}
			}
		}
	}

	@Override
	public void mouseReleased(GuiMouseEvent e) {
		for (Component aComponent : myComponents) {
			if (aComponent.isVisible()) {
				if (aComponent.getBox().isInside(e.x, e.y)) {
					aComponent.mouseReleased(e);
					break;
				}
			}
		}
	}

	@Override
	public void mouseMove(GuiMouseEvent e) {
		for (Component aComponent : myComponents) {
			if (aComponent.isVisible()) {
				if (aComponent.getBox().isInside(e.x, e.y)) {
					aComponent.mouseMove(e);
					break;
				}
			}
		}
	}

	@Override
	public void draggedNotHandeled() {
		
	}

}
