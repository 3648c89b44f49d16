package com.js.test.engine.gui;

import com.js.test.terra.math.Box;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * basic component that all other components extend from.
 *
 *
 */
public abstract class Component {

	/**
	 * box that contains information about layout.
	 */
	protected Box myBox;

	/**
	 * listeners for this component.
	 */
	protected List<GuiMouseListener> myMouseListeners;

	/**
	 * is this component visible?
	 */
	protected boolean isVisible;

	/**
	 * New components are visible and start with no mouse listeners.
	 */
	public Component(int x, int y, int w, int h)
	{
		myBox = new Box(x, y, w, h);
		myMouseListeners = new ArrayList<GuiMouseListener>();
		isVisible = true;
	}

	/**
	 * get the layout box.
	 * 
	 * @return the layout box.
	 */
	public Box getBox()
	{
		return myBox;
	}

	/**
	 * render the component to the screen.
	 * 
	 * @param theGl GL instance.
	 * @param theGlu GLU instance.
	 */
	public abstract void render(GL2 theGl, GLU theGlu);

	/**
	 * Subclasses that react to clicks pass the event on to every listener in myMouseListeners.
	 */
	public abstract void click(GuiMouseEvent e);

	public abstract void mouseOver(GuiMouseEvent e);

	public abstract void mouseLeave(GuiMouseEvent e);

	public abstract void mouseMove(GuiMouseEvent e);

	public abstract void mousePressed(GuiMouseEvent e);

	public abstract void mouseReleased(GuiMouseEvent e);

	/**
	 * Called through Draggable.notHandeled on the component a drag started from when no one takes
	 * the drop.
	 */
	public abstract void draggedNotHandeled();

	public abstract void keyEvent(GuiKeyEvent e);

	/**
	 * add a mouse listener.
	 * 
	 * @param gml
	 */
	public void addMouseListener(GuiMouseListener gml)
	{
		// Duplicates are not checked; a listener added twice gets each event twice.
		myMouseListeners.add(gml);
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
}
