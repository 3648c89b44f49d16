/*
 * Single shared list of running animated generators. Each call to doTicks ticks every generator
 * once. Any generator whose doTick returns true has its GL buffers released and is removed from
 * the list, so finished animations drop out without help from the caller.
 */
package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.chunks.BigChunkDataGrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class AnimatedGeneratorHandler {
	private static AnimatedGeneratorHandler myInstance;
	
	private List<AnimatedGenerator> myAnimatedGenerators;
	
	private AnimatedGeneratorHandler() {
		myAnimatedGenerators = new ArrayList<AnimatedGenerator>();
	}
	
	public static AnimatedGeneratorHandler getInstance(){
		if(myInstance == null){
			myInstance = new AnimatedGeneratorHandler();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	public List<AnimatedGenerator> getAnimatedGenerators() {
		return myAnimatedGenerators;
	}

	public void doTicks(GL2 theGl, GLU theGlu, float amount, BigChunkDataGrid theGrid){
		// Removal goes through the iterator, because removing from the list inside this loop would
		// throw ConcurrentModificationException.
		Iterator<AnimatedGenerator> myItterator = myAnimatedGenerators.iterator();
		while(myItterator.hasNext()){
			AnimatedGenerator aGenerator = myItterator.next();
			boolean isDone = aGenerator.doTick(theGl, theGlu, amount, theGrid);
			if(isDone == true){
				// Buffers are released while the GL context passed to this tick is still at hand,
				// before the generator is dropped.
				aGenerator.releaseVBOs(theGl);
				myItterator.remove();
			}
		}
	}
	
}
