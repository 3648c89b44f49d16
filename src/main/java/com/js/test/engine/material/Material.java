/*
 * Plain mutable holder for fixed-function lighting properties: ambient and specular RGBA colours
 * plus a shininess exponent, which MaterialHandler stores by name and passes to glMaterial calls.
 */
package com.js.test.engine.material;

public class Material {

	private RGBA myAmbient;
	private RGBA mySpecular;
	/**
	 * Specular exponent; larger values give a smaller, sharper highlight.
	 */
	private float myShininess;
	
	public Material(RGBA theAmbient, RGBA theSpecular, float theShininess)
	{
		myAmbient = theAmbient;
		mySpecular = theSpecular;
		myShininess = theShininess;
	}

	public RGBA getMyAmbient() {
		return myAmbient;
	}

	public void setMyAmbient(RGBA myAmbient) {
		this.myAmbient = myAmbient;
	}

	public RGBA getMySpecular() {
		return mySpecular;
	}

	public void setMySpecular(RGBA mySpecular) {
		this.mySpecular = mySpecular;
	}

	public float getMyShininess() {
		return myShininess;
	}

	public void setMyShininess(float myShininess) {
		this.myShininess = myShininess;
	}
}
