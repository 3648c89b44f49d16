/*
 * Lazily created singleton that maps a name to a Material and is preloaded with two entries.
 * activateMaterial looks a name up and writes its ambient, specular and shininess into the current
 * GL state for both faces, so it must run before the geometry that should use it. getMaterial
 * returns the stored object, so setter changes show up in later activations.
 */
package com.js.test.engine.material;

import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;

public class MaterialHandler {
	private static MaterialHandler myInstance;
	private Map<String, Material> myMaterials;
	
	private MaterialHandler()
	{
		this.myMaterials = new HashMap<String, Material>();
		// An ambient of 3.0 triples the ambient light reaching the sun, against 0.3 for planets.
		this.myMaterials.put("sun", new Material(new RGBA(3.0f, 3.0f, 3.0f, 1.0f), new RGBA(1f,1f,1f,1f), 5.0f));
		this.myMaterials.put("planet", new Material(new RGBA(0.3f, 0.3f, 0.3f, 1.0f), new RGBA(1f,1f,1f,1f), 8.0f));
	}

	public static synchronized MaterialHandler getInstance()
	{
		if(myInstance == null)
		{
			myInstance = new MaterialHandler();
			return myInstance;
		}
		return myInstance;
	}
	
	public Material getMaterial(String theMaterial)
	{
		return this.myMaterials.get(theMaterial);
	}	
	
	public void activateMaterial(String theMaterial, GL2 theGl)
	{
		// An unknown name yields null here, and the next line then throws NullPointerException.
		Material aMaterial = this.myMaterials.get(theMaterial);
		theGl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_AMBIENT, aMaterial.getMyAmbient().getRGBA(), 0);
		theGl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_SPECULAR, aMaterial.getMySpecular().getRGBA(), 0);
		theGl.glMaterialf(GL.GL_FRONT_AND_BACK,	GL2.GL_SHININESS, aMaterial.getMyShininess());
	}
}
