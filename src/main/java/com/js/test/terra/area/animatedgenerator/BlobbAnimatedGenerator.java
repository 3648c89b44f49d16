/*
 * Grows an irregular blob of blocks outward from a seed point in real time. The constructor queues
 * the seed and its six face neighbours as growth fronts. doTick runs at most one growth round per
 * second. Each round takes up to 10 fronts, places the block at index 6 of BlockLoader's array at
 * each one with grid updates, and queues empty neighbours by chance, with odds set by distance.
 * The blob is done when no fronts remain or after more than 30 rounds.
 */
package com.js.test.terra.area.animatedgenerator;

import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class BlobbAnimatedGenerator extends AnimatedGenerator {
	private BigChunkDataGrid myGrid;
	/**
	 * Fronts waiting to be filled; a round takes them from the head and appends new ones at the
	 * tail.
	 */
	private List<Vector3> centers;
	/**
	 * Starts at 0, so the first doTick call always passes the one-second check.
	 */
	private long lastBlobTick;
	private int count;
	
	public BlobbAnimatedGenerator(int w, int h, int d, int x, int y, int z, int blockId, BigChunkDataGrid theGrid, GL2 theGl) {
		super(w,h,d);
		myBlockId = blockId;
		myGrid = theGrid;
		
		
		centers = new ArrayList<Vector3>();
		// The seed and its six face neighbours are all queued at once, so the first round places
		// these seven cells.
		centers.add(new Vector3(x,y,z));
		centers.add(new Vector3(x+1,y,z));
		centers.add(new Vector3(x-1,y,z));
		centers.add(new Vector3(x,y+1,z));
		centers.add(new Vector3(x,y-1,z));
		centers.add(new Vector3(x,y,z+1));
		centers.add(new Vector3(x,y,z-1));
		
	
		myCenter = new Vector3(0,0,0);
		myCenter.x = x;
		myCenter.y = y;
		myCenter.z = z;
		myRenderCenter = new Vector3(0,0,0);
		
		count = 0;
		
	}
	
	private void fillCube(BigChunkDataGrid theGrid) {
		myAmountOfBlocks = 100;
	}

	@Override
	public boolean doTick(GL2 theGl, GLU theGlu, float time, BigChunkDataGrid theGrid) {
		long now = System.currentTimeMillis();

		
		// Rounds are paced by wall-clock time, at most one per second; calls in between skip
		// straight to the count check.
		if(now > lastBlobTick+1000){
			lastBlobTick = now;
			
			count++;
			
			Random aRandom = new Random();
			
			List<Vector3> newList = new ArrayList<Vector3>();
			Iterator<Vector3> anIterator = centers.iterator();
			int aGrowCount = 0;
			// grow at most 10 positions per tick
			while (aGrowCount < 10 && anIterator.hasNext() == true){
				Vector3 aGrower = anIterator.next();
				aGrowCount++;
				anIterator.remove();
				
				Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[6];			
				theGrid.addBlockWithUpdates((int) aGrower.x, (int) aGrower.y, (int) aGrower.z, aBlock, theGl, theGlu, 0);
				
				// dist is myCenter's distance from point (0,0,0); each neighbour below is measured
				// from that same point. With dist 5, a neighbour at 5.8 gets a 0.1 chance, one at
				// 4.5 (0.5 closer) gets 0.3, and one at 4.0 (1.0 closer) gets 0.7.
				double dist = myCenter.distanceTo(0,0,0);

				
				Vector3 up = new Vector3(aGrower.x, aGrower.y+1, aGrower.z);
				Vector3 down = new Vector3(aGrower.x, aGrower.y-1, aGrower.z);
				Vector3 left = new Vector3(aGrower.x-1, aGrower.y, aGrower.z);
				Vector3 right = new Vector3(aGrower.x+1, aGrower.y, aGrower.z);
				Vector3 back = new Vector3(aGrower.x, aGrower.y, aGrower.z-1);
				Vector3 front = new Vector3(aGrower.x, aGrower.y, aGrower.z+1);
				
				
				// Only cells whose id is 0 in the grid are candidates, and each neighbour gets its
				// own random draw.
				if(theGrid.getBlockAt((int)up.x, (int)up.y, (int)up.z) == 0){
					double distUp = up.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.1){
							newList.add(up);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.3){
								newList.add(up);
							} 
						} else {
							if(rand < 0.7){
								newList.add(up);
							} 
						}
					}
				}
				
				// Emptiness is tested when a cell is queued, not when it is placed, so a cell
				// reached from two fronts can be queued twice.
				if(theGrid.getBlockAt((int)down.x, (int)down.y, (int)down.z) == 0){
					double distUp = down.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.1){
							newList.add(down);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.3){
								newList.add(down);
							} 
						} else {
							if(rand < 0.7){
								newList.add(down);
							} 
						}
					}
				}
				
				if(theGrid.getBlockAt((int)left.x, (int)left.y, (int)left.z) == 0){
					double distUp = left.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.1){
							newList.add(left);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.3){
								newList.add(left);
							} 
						} else {
							if(rand < 0.7){
								newList.add(left);
							} 
						}
					}
				}
				
				// The right neighbour uses its own odds of 0.2, 0.4 and 0.5 instead of 0.1, 0.3
				// and 0.7.
				if(theGrid.getBlockAt((int)right.x, (int)right.y, (int)right.z) == 0){
					double distUp = right.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.2){
							newList.add(right);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.4){
								newList.add(right);
							} 
						} else {
							if(rand < 0.5){
								newList.add(right);
							} 
						}
					}
				}
				
				// Back and front use 0.5 in the case of being much closer, where up, down and left
				// use 0.7.
				if(theGrid.getBlockAt((int)back.x, (int)back.y, (int)back.z) == 0){
					double distUp = back.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.1){
							newList.add(back);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.3){
								newList.add(back);
							} 
						} else {
							if(rand < 0.5){
								newList.add(back);
							} 
						}
					}
				}
				
				if(theGrid.getBlockAt((int)front.x, (int)front.y, (int)front.z) == 0){
					double distUp = front.distanceTo(0,0,0);
					double rand = aRandom.nextDouble();
					if(distUp > dist){
						if(rand < 0.1){
							newList.add(front);
						} 
					} else {
						if((dist - distUp) < 0.8){
							if(rand < 0.3){
								newList.add(front);
							} 
						} else {
							if(rand < 0.5){
								newList.add(front);
							} 
						}
					}
				}
			}
			
			// New fronts go after any leftover ones, so older fronts are handled first in the next
			// round.
			centers.addAll(newList);
			
			// This early finish is checked only in rounds that actually run.
			if(centers.size() == 0){
				return true;
			}
			
		}
		
		// The 31st round returns true, so at most 31 rounds run, each placing up to 10 blocks.
		if(count > 30){
			return true;
		}
		
		return false;
	}

	
}
