/*
 * Builds a whole asteroid volume in one flat int array. Each cell gets a turbulent Perlin density
 * scaled down by its distance from the volume center. Near and above mid-height this density is
 * blended toward a finer noise. Cells above 0.40 become a block picked by a third noise, and a
 * rare cell also gets two dirt blocks with a torch above them, which is added to the light
 * sources. The per-chunk methods do nothing, and isSpace always answers true.
 */
package com.js.test.terra.area.chunks.generators;

import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.math.PerlinNoise;

import java.util.List;
import java.util.Random;

public class AstroidGenerator implements VoxelGenerator {

	@Override
	public void generate(int theWidth, int theHeight, int theDepth, int[] theData, List<LightHolder> theLightSources) {
		int aMaxRandom = BlockLoader.getInstance().getMyAmountOfBlocksForTerrainGen();
		Block[] blockList = BlockLoader.getInstance().getMyBlocksForTerrainGenAsArray();
		double aNoiceVal = 0;
		double aBlockNoise = 0;

		PerlinNoise aNoise = new PerlinNoise();

		Random aRandom = new Random();
		System.out.println("Starting world generation");
		for (int i = 0; i < theWidth; i++) {
			System.out.println("World gen: " + ((float) i / (float) theWidth * 100) + "%");
			// Rows run top-down, so the cells above the current one already hold their final
			// values when the torch check reads them and later rows do not overwrite them.
			for (int j = theHeight - 1; j >= 0; j--) {
				for (int k = 0; k < theDepth; k++) {

					// Returns 1 at the center and 1 - 1.5 × distance/half-diagonal elsewhere; for
					// a 64³ volume the half-diagonal is about 55.4, so the fade reaches 0 at about
					// 37 cells out and -0.5 at the corners.
					float aMultiplierFade = fadeFromCenter(i, j, k, theWidth, theHeight, theDepth, 1.0f);

					// The x index changes fastest, then y with a stride of width, then z with a
					// stride of width × height.
					int index = (i) + ((j) * theWidth) + ((k) * theWidth * theHeight);
					aNoise.offset(1.0f, 0, 0);
					aNoiceVal = aNoise.turbulentNoise((float) i / (float) theWidth, (float) j / (float) theHeight, (float) k
							/ (float) theDepth, 7);

					aNoiceVal *= 10;
					aNoiceVal *= aMultiplierFade;

					float fadeOfArea = 20.0f;
					// For height 128 the blend runs from j = 45: at j = 54 myBlend = (20 - (54 -
					// 44)) / 20 = 0.5. From j = 64 up, myBlend stays 0, so only the finer noise
					// (three times the frequency, 4 octaves, scaled by 2.5) is used.
					if (j > theHeight / 2 - fadeOfArea) {
						float myBlend = 0.0f;
						if (j < theHeight / 2) {
							myBlend = (fadeOfArea - (j - (theHeight / 2.0f - fadeOfArea))) / fadeOfArea;
						}
						aNoise.offset(.1f, .4f, .3f);
						double aNewNoiceVal = aNoise.turbulentNoise((float) (i * 3) / (float) theWidth,
								(float) (j * 3) / (float) theHeight, (float) (k * 3) / (float) theDepth, 4);
						aNewNoiceVal *= 2.5;
						aNewNoiceVal *= aMultiplierFade;
						aNoiceVal = aNoiceVal * myBlend + aNewNoiceVal * (1.0 - myBlend);
					}

					int aBlockId = 268435456;// air block
					if (aNoiceVal > 0.40)
					{

						aNoise.offset(0.2f, 0.4f, 0.1f);
						aBlockNoise = aNoise.turbulentNoise((float) i / (float) theWidth, (float) j / (float) theHeight,
								(float) k / (float) theDepth, 7);
						aBlockNoise *= 30;
						// For example a scaled noise of 3.2 rounds to 3 and gives index 4; the
						// modulo keeps it inside the terrain block list, and a count of zero would
						// throw.
						int aBlockIndex = Math.abs((int) Math.round(aBlockNoise)) + 1;

						aBlockId = blockList[aBlockIndex % aMaxRandom].getMyId();
						if (BlockLoader.getInstance().isLightOrTransparent(aBlockId)) {
							aBlockId += 268435456;// transparent
						}

						int aRandomVal = aRandom.nextInt(500);
						// This has a 1 in 500 chance, and j < height - 4 keeps index + 3 × width
						// on a row inside the array.
						if (aRandomVal == 50 && j < theHeight - 4) {
							if (theData[index+ theWidth] == 268435456 &&  theData[index + (theWidth + theWidth)] == 268435456) 
							{
								if (theData[index + (theWidth + theWidth + theWidth)] == 268435456) 
								{
									theData[index + theWidth] = 3; // dirt
									theData[index + (theWidth + theWidth)] = 3;//dirt
									
									theData[index + (theWidth + theWidth + theWidth)] = 268435478; //torch
								
									
									// The light is recorded at the torch's row j + 3, using entry
									// 22 of the full block list.
									theLightSources.add(new LightHolder(i, j+3, k, BlockLoader.getInstance().getMyBlocksAsArray()[22]));
								}
							}
						}
					}

					theData[index] = aBlockId;

				}
			}
		}
	}

	/**
	 * theThreshold is not used.
	 */
	private float fadeFromCenter(int x, int y, int z, int theWidth, int theHeight, int theDepth, float theThreshold) {
		int w2 = theWidth / 2;
		int h2 = theHeight / 2;
		int d2 = theDepth / 2;
		int distX = x - w2;
		int distY = y - h2;
		int distZ = z - d2;
		double tlength = Math.sqrt(distX * distX + distY * distY + distZ * distZ);
		double flength = Math.sqrt(w2 * w2 + h2 * h2 + d2 * d2);
		double normalized = (tlength * 1.5) / flength;
		return 1.0f - (float) normalized;
	}

	@Override
	public void generate(int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW, int offsetH, int offsetD,
			Chunk theData, long theSeed) {

	}

	@Override
	public void createGenerationJob(Chunk theChunkToDo, int mcx, int mcy, int mcz, int width, int height, int depth, int offsetW,
			int offsetH, int offsetD, long theSeed) {

	}

	@Override
	public boolean isSpace(int mcx, int mcy, int mcz) {
		return true;
	}

}
