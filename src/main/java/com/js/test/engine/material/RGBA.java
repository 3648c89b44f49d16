package com.js.test.engine.material;

/**
 * A colour with alpha, in the form glMaterialfv takes it.
 */
public class RGBA {

	private float[] myRGBA;
	
	public RGBA(float r, float g, float b, float a)
	{
		myRGBA = new float[] {r, g, b, a};
	}
	
	public float[] getRGBA()
	{
		return myRGBA;
	}
}
