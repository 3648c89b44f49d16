/*
 * Grows a random blob of blocks outward from a start position, one step per second, writing each
 * block straight into the world grid. The constructor seeds a list of centers with the start and
 * its six face neighbours. Each timed doTick removes up to ten centers from the front, places a
 * block at each, and queues their air neighbours with a chance that favours cells farther from the
 * world origin than the start. Growth ends when the list empties or after 31 timed steps.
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

public class GrowAnimatedGenerator extends AnimatedGenerator{

	/**
	 * Grid to add results to when finished
	 */
	private BigChunkDataGrid myGrid;
	
	/**
	 * Current list of blob centers to spread from
	 */
	private List<Vector3> centers;
	
	/**
	 * Time of the last growth step in milliseconds; it starts at 0, so the first doTick call
	 * always grows.
	 */
	private long lastBlobTick;
		
	/**
	 * Number of growth steps taken so far; doTick reports done once it passes 30.
	 */
	private int count;
	
	public GrowAnimatedGenerator(int aWidth, int aHeight, int aDepth, int atX, int atY, int atZ, int aBlockNumber, BigChunkDataGrid aGrid, GL2 aGl) {
		super(aWidth, aHeight, aDepth);
		myBlockId = aBlockNumber;
		
		//set up to add into this grid when finished
		myGrid = aGrid;
		
		centers = new ArrayList<Vector3>();
		
		// The start plus its six face neighbours gives seven centers, fewer than the ten allowed
		// per step, so the first step places all of them.
		centers.add(new Vector3(atX, atY, atZ));
		
		centers.add(new Vector3(atX + 1, atY, atZ));
		centers.add(new Vector3(atX - 1, atY, atZ));
		centers.add(new Vector3(atX, atY + 1, atZ));
		centers.add(new Vector3(atX, atY - 1, atZ));
		centers.add(new Vector3(atX, atY, atZ + 1));
		centers.add(new Vector3(atX, atY, atZ - 1));
		
		myCenter = new Vector3(0,0,0);
		myCenter.x = atX;
		myCenter.y = atY;
		myCenter.z = atZ;
		
		myRenderCenter = new Vector3(0,0,0);
		
		count = 0;
	}

	/**
	 * Set a fixed amount of blocks
	 * @param aGrid
	 */
	private void fillCube(BigChunkDataGrid aGrid) {
		myAmountOfBlocks = 100;
	}

	@Override
	public boolean doTick(GL2 aGl, GLU aGlu, float passedTime, BigChunkDataGrid aGrid) {
		long now = System.currentTimeMillis();
		
		
		if (now > lastBlobTick + 1000){
			lastBlobTick = now;
			count++;
			
			Random aRandom = new Random();
			
			List<Vector3> newList = new ArrayList<Vector3>();
			Iterator<Vector3> anIterator = centers.iterator();
			
			//Grow at most 10 centers per tick
			int aGrowCount = 0;
			// Centers are taken from the front of the list, so older positions grow before ones
			// queued later; anything past ten waits for the next step.
			while (aGrowCount < 10 && anIterator.hasNext()){
			
				Vector3 aGrower = anIterator.next();
				aGrowCount++;
				
					// Each center is removed once used, but the same position can come back if
					// another neighbour queues it again, since nothing checks for duplicates.
					anIterator.remove();
					// Block id 13 is placed here whatever myBlockId holds.
					Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[13];
					aGrid.addBlockWithUpdates((int) aGrower.x, (int) aGrower.y, (int) aGrower.z, aBlock, aGl, aGlu, 0);
					
					//If a blob has a free space next to it, spread there with some chance
					double dist = myCenter.distanceTo(0, 0, 0);
					// dist is the start position's distance from the world origin, the same for
					// every grower. Example with start (0,0,5), so dist 5, and grower (0,0,5):
					// front (0,0,6) at 6 is farther, 80% chance; up (0,1,5) at about 5.10 is also
					// farther, 80%; back (0,0,4) at 4 is 1 closer, not under 0.8, so 1%. A
					// neighbour less than 0.8 closer gets 10%.
					Vector3 up = new Vector3(aGrower.x, aGrower.y + 1, aGrower.z);
					Vector3 down = new Vector3(aGrower.x, aGrower.y - 1, aGrower.z);
					Vector3 left = new Vector3(aGrower.x - 1, aGrower.y, aGrower.z);
					Vector3 right = new Vector3(aGrower.x + 1, aGrower.y, aGrower.z);
					Vector3 back = new Vector3(aGrower.x, aGrower.y, aGrower.z - 1);
					Vector3 front = new Vector3(aGrower.x, aGrower.y, aGrower.z + 1);	
					
					// Only cells that are air in the grid are considered; the same three-tier
					// chance is repeated for each of the six directions below.
					if (aGrid.getBlockAt((int) up.x, (int) up.y, (int) up.z) == 0){
						double distUp = up.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(up);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(up);									
								}
							}else{
								if (rand < 0.01){
									newList.add(up);									
								}
							}
						}
					}
					
					if (aGrid.getBlockAt((int) down.x, (int) down.y, (int) down.z) == 0){
						double distUp = down.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(down);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(down);									
								}
							}else{
								if (rand < 0.01){
									newList.add(down);									
								}
							}
						}
					}
					
					if (aGrid.getBlockAt((int) left.x, (int) left.y, (int) left.z) == 0){
						double distUp = left.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(left);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(left);									
								}
							}else{
								if (rand < 0.01){
									newList.add(left);									
								}
							}
						}
					}

					if (aGrid.getBlockAt((int) right.x, (int) right.y, (int) right.z) == 0){
						double distUp = right.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(right);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(right);									
								}
							}else{
								if (rand < 0.01){
									newList.add(right);									
								}
							}
						}
					}
					
					
					if (aGrid.getBlockAt((int) back.x, (int) back.y, (int) back.z) == 0){
						double distUp = back.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(back);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(back);									
								}
							}else{
								if (rand < 0.01){
									newList.add(back);									
								}
							}
						}
					}
					
					if (aGrid.getBlockAt((int) front.x, (int) front.y, (int) front.z) == 0){
						double distUp = front.distanceTo(0, 0, 0);
						double rand = aRandom.nextDouble();
						if (distUp > dist){						
							if (rand < 0.8){
								newList.add(front);
							}
						}else{
							if (dist - distUp < 0.8){
								if (rand < 0.1){
									newList.add(front);									
								}
							}else{
								if (rand < 0.01){
									newList.add(front);									
								}
							}
						}
					}
				}
				
				// New positions are appended only after the loop, because adding to centers while
				// its iterator is in use would make the next call to next throw
				// ConcurrentModificationException; they grow on a later step.
				centers.addAll(newList);
				
				// An empty list ends the generator early; this is only checked on calls that
				// actually grew.
				if (centers.size() == 0){
					return true;
				}
			}

		// On the 31st growth step count reaches 31 and the generator finishes even if centers
		// remain.
		if (count > 30){
			return true;
		}
		return false;
	}
}
