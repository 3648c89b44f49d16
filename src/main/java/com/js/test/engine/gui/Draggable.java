/*
 * Carries a dragged payload together with the component it came from. When nothing accepts the
 * drop, notHandeled hands control back to that component's draggedNotHandeled.
 */
package com.js.test.engine.gui;

/**
 * Draggable when the mouse can be dragged around the screen.
 *
 *
 */
public class Draggable {

	private Component originalComponent;
	
	private Object dataDragged;
	
	public Draggable(Component original, Object dataDragged)
	{
		this.originalComponent = original;
		this.dataDragged = dataDragged;
	}

	public void notHandeled()
	{
		originalComponent.draggedNotHandeled();
	}
	
	public Component getOriginalComponent()
	{
		return originalComponent;
	}

	public void setOriginalComponent(Component originalComponent)
	{
		this.originalComponent = originalComponent;
	}

	public Object getDataDragged()
	{
		return dataDragged;
	}

	public void setDataDragged(Object dataDragged)
	{
		this.dataDragged = dataDragged;
	}
}
