package com.js.test.terra.area.chunks;

import java.util.Comparator;

/**
 * Sorts chunks nearest first by squared distance from the camera point to each chunk center.
 * Equal distances compare as 0.
 */
public class CameraToChunkComparator implements Comparator<ChunkDataWrapper>
{
	private double myX, myY, myZ;
	
	public CameraToChunkComparator(double theX, double theY, double theZ)
	{
		this.myX = theX;
		this.myY = theY;
		this.myZ = theZ;
	}

	@Override
	public int compare(ChunkDataWrapper theFirst, ChunkDataWrapper theSecond)
	{
		float aFirstDistance = theFirst.myCenter.squaredDistanceTo(this.myX, this.myY, this.myZ);
		float aSecondDistance = theSecond.myCenter.squaredDistanceTo(this.myX, this.myY, this.myZ);
		return (aFirstDistance < aSecondDistance) ? -1 : (aFirstDistance > aSecondDistance) ? 1 : 0;
	}
	

}
