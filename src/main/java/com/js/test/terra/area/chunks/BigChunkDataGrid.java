/*
 * Keeps a lazily filled cache of per-chunk render wrappers and builds their GPU geometry from the
 * ChunkProvider's block, light, direction and active data, with one buffer set per distinct
 * visible block id. World edits (placing and removing blocks, explosions, toggling active blocks,
 * inserting prefab geometry, metadata cleanup) write through the provider, collect the wrappers
 * whose meshes change, and add them to a shared pending set. Lighting is kept per colour component
 * by flood fills: addLightSourceFill spreads decreasing values through light-or-transparent cells,
 * and removeLightSourceFill clears them and refills from brighter cells it meets. Pending wrappers
 * only get new buffers when rebuildVBOsFromList runs with a current GL context, deleting old
 * buffers, calling buildVBOForChunk and emptying the set. Ray-marching helpers step a quarter of
 * the direction vector at a time to find hit or placement cells, and provider metadata removals
 * come back in through metaDataRemoved.
 */
package com.js.test.terra.area.chunks;

import com.jogamp.opengl.util.GLBuffers;
import com.js.test.engine.gui.OverlayHandler;
import com.js.test.engine.gui.impl.BlockMakerOverlay;
import com.js.test.engine.gui.impl.ContainerOverlay;
import com.js.test.engine.gui.impl.GrinderOverlay;
import com.js.test.engine.gui.impl.ItemMakerOverlay;
import com.js.test.engine.gui.impl.MetaValueOverlay;
import com.js.test.engine.player.BlockMaker;
import com.js.test.engine.player.Driller;
import com.js.test.engine.player.Grinder;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.player.ItemMaker;
import com.js.test.engine.player.Player;
import com.js.test.engine.player.Timer;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.provider.BlockMetaData;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.chunks.provider.MetaDataRemovedListener;
import com.js.test.terra.area.chunks.provider.impl.Coord;
import com.js.test.terra.area.movables.BigBoomMovable;
import com.js.test.terra.area.movables.CloudMovable;
import com.js.test.terra.area.movables.ExplosionMovable;
import com.js.test.terra.area.movables.Movable;
import com.js.test.terra.area.movables.MovableHandler;
import com.js.test.terra.area.util.ObjectData;
import com.js.test.terra.area.util.SplitterData;
import com.js.test.terra.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * Registered as a MetaDataRemovedListener so provider-side metadata removal runs the same cleanup
 * as removeMetadata, including removing attached blocks and queuing their chunks.
 */
public class BigChunkDataGrid implements MetaDataRemovedListener {
	/**
	 * Wrappers keyed by "mcx|mcy|mcz|cx|cy|cz" strings, mega-chunk coordinates first; entries are
	 * created on first lookup by getWrapperAt and nothing in this class removes them.
	 */
	private Map<String, ChunkDataWrapper> myChunks;

	private List<ChunkDataWrapper> myRenderedLastFrame;

	/**
	 * Edge length of a chunk in cells, copied from the provider; buildVBOForChunk visits
	 * myChunkSize cubed cells and getBorderingChunks uses it to detect cells on a chunk face.
	 */
	private int myChunkSize;

	/**
	 * One-element arrays because glGenBuffers writes generated buffer names into an int array;
	 * index 0 holds the vertex buffer here and the index buffer in the next field.
	 */
	private int[] myBoundingBoxVerticesVBO;
	private int[] myBoundingBoxIndexVBO;

	/**
	 * GL and GLU kept from construction for code paths that are not handed them, namely
	 * rebuildWrapperList and removeMetadata.
	 */
	private GL2 myGl;
	private GLU myGlu;

	private ChunkProvider myProvider;

	/**
	 * Wrappers waiting for a geometry rebuild; being a set, a chunk touched by many edits in one
	 * frame is rebuilt once when rebuildVBOsFromList drains it.
	 */
	private Set<ChunkDataWrapper> aSetOfChunksToRebuild;

	public BigChunkDataGrid(GL2 theGl, GLU theGlu, ChunkProvider theProvider) {
		myChunks = new HashMap<String, ChunkDataWrapper>();

		this.myProvider = theProvider;
		// Must be read before buildVboForBoundingBox below, which scales the marker cube by this
		// size.
		this.myChunkSize = myProvider.getMyChunkSize();

		this.myGl = theGl;
		this.myGlu = theGlu;

		// Creates GPU buffers, so the grid has to be constructed while theGl's context is current.
		buildVboForBoundingBox(theGl);

		aSetOfChunksToRebuild = new HashSet<ChunkDataWrapper>();
	}

	/**
	 * Get-or-create lookup: returns the cached wrapper for these six coordinates, or makes one,
	 * stamps the coordinates on it and caches it, so the result is never null. For example mega
	 * chunk (0,0,1) and chunk (3,2,5) use key "0|0|1|3|2|5". The stored coordinates are what
	 * buildVBOForChunk later hands back to the provider.
	 */
	public ChunkDataWrapper getWrapperAt(int mcx, int mcy, int mcz, int cx, int cy, int cz, GL2 theGl) {
		String aKey = new StringBuilder(mcx + "|" + mcy + "|" + mcz + "|" + cx + "|" + cy + "|" + cz).toString();
		ChunkDataWrapper aWrapper = myChunks.get(aKey);
		if (aWrapper == null) {
			// A fresh wrapper has no buffer arrays yet; its geometry appears only after it is
			// queued and rebuildVBOsFromList runs.
			aWrapper = new ChunkDataWrapper(myProvider.getMyChunkSize(), theGl);
			aWrapper.myXCpos = cx;
			aWrapper.myYCpos = cy;
			aWrapper.myZCpos = cz;

			aWrapper.myXMCpos = mcx;
			aWrapper.myYMCpos = mcy;
			aWrapper.myZMCpos = mcz;

			myChunks.put(aKey, aWrapper);
		}
		return aWrapper;
	}

	/**
	 * Returns the map's live values view, so wrappers added later show up in it and iterating it
	 * while getWrapperAt inserts can fail.
	 */
	public Collection<ChunkDataWrapper> getMyChunksAsArray() {
		return myChunks.values();
	}

	/**
	 * Draws the chunk-sized marker cube at (x, y, z) using the buffers from
	 * buildVboForBoundingBox; the translate sits inside a push/pop so the caller's modelview
	 * matrix is unchanged, while the vertex array state and bound buffers are left as set here.
	 */
	public void renderAsBoundingBox(GL2 theGl, GLU theGlu, float x, float y, float z) {
		theGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, myBoundingBoxVerticesVBO[0]);
		theGl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
		theGl.glVertexPointer(3, GL2.GL_FLOAT, 0, 0);

		theGl.glBindBuffer(GL2.GL_ELEMENT_ARRAY_BUFFER, myBoundingBoxIndexVBO[0]);

		theGl.glPushMatrix();
		theGl.glTranslatef(x, y, z);
		// 36 indices are six faces of two triangles of three vertices each.
		theGl.glDrawElements(GL2.GL_TRIANGLES, 36, GL2.GL_UNSIGNED_INT, 0);
		theGl.glPopMatrix();
	}

	/**
	 * Only queues each wrapper; no GL work happens until rebuildVBOsFromList.
	 */
	public void rebuildWrapperList(Set<ChunkDataWrapper> theSetToUpdate) {
		for (ChunkDataWrapper aChunkToUpdate : theSetToUpdate) {
			rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
		}
	}

	/**
	 * Despite the name this overload does no GPU work: it adds the wrapper to the pending set,
	 * ignoring null, and the rebuild happens in rebuildVBOsFromList.
	 */
	private void rebuildVBOForChunk(GL2 theGl, GLU theGlu, ChunkDataWrapper theWrapper) {
		if (theWrapper != null) {
			aSetOfChunksToRebuild.add(theWrapper);
		}
	}

	/**
	 * World-coordinate variant: resolves the wrapper containing the cell through getChunkAt, which
	 * creates one if missing, then queues it.
	 */
	private void rebuildVBOForChunk(GL2 theGl, GLU theGlu, int x, int y, int z) {
		ChunkDataWrapper aWrapper = getChunkAt(x, y, z, theGl);
		if (aWrapper != null) {
			rebuildVBOForChunk(theGl, theGlu, aWrapper);
		}
	}

	/**
	 * Rebuilds VBOs from the list of chunks that need updating. This variant of this method checks to see if VBOs need deletion and does so, then builds new ones. Builds list of texture IDs that the chunk needs.
	 * 
	 * @param theGl
	 * @param theGlu
	 */
	public void rebuildVBOsFromList(GL2 theGl, GLU theGlu) {
		// buildVBOForChunk does not add to the pending set, so iterating it directly here is not
		// disturbed by the work inside the loop.
		for (ChunkDataWrapper aWrapper : aSetOfChunksToRebuild) {
			// A non-empty texture id list means an earlier build sized the buffer arrays; their
			// GPU buffers are deleted before buildVBOForChunk replaces the arrays, otherwise the
			// old names would be lost while still allocated.
			if (aWrapper.myTextureIdList != null && aWrapper.myTextureIdList.length > 0) {
				theGl.glDeleteBuffers(aWrapper.myColorVboList.length, aWrapper.myColorVboList, 0);
				theGl.glDeleteBuffers(aWrapper.myIndexVboList.length, aWrapper.myIndexVboList, 0);
				theGl.glDeleteBuffers(aWrapper.myTextureCoordVboList.length, aWrapper.myTextureCoordVboList, 0);
				theGl.glDeleteBuffers(aWrapper.myVertexVboList.length, aWrapper.myVertexVboList, 0);
			}

			buildVBOForChunk(theGl, theGlu, aWrapper);
		}
		// Emptied only after every queued wrapper is built; edits made after this point start a
		// new batch.
		aSetOfChunksToRebuild.clear();
	}

	/**
	 * Generates VBO for cube that marks a chunks position.
	 * 
	 * @param theGl
	 */
	private void buildVboForBoundingBox(GL2 theGl) {
		myBoundingBoxVerticesVBO = new int[1];
		myBoundingBoxIndexVBO = new int[1];

		theGl.glGenBuffers(1, myBoundingBoxVerticesVBO, 0);
		theGl.glGenBuffers(1, myBoundingBoxIndexVBO, 0);

		// The marker cube is object type 0's cube scaled up by the chunk size, so it encloses a
		// whole chunk.
		float[] aScaledCube = generateScaledCube(myChunkSize);

		theGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, myBoundingBoxVerticesVBO[0]);
		FloatBuffer fb = GLBuffers.newDirectFloatBuffer(aScaledCube);
		// Byte size is float count times four bytes, Float.SIZE being 32 bits.
		theGl.glBufferData(GL2.GL_ARRAY_BUFFER, aScaledCube.length * (Float.SIZE / 8), fb, GL2.GL_STATIC_DRAW);

		theGl.glBindBuffer(GL2.GL_ELEMENT_ARRAY_BUFFER, myBoundingBoxIndexVBO[0]);
		// Pairs the index list of object type 0 with the scaled type 0 vertices, so the 36 indices
		// drawn in renderAsBoundingBox address these 24 vertices.
		IntBuffer ib = GLBuffers.newDirectIntBuffer(ObjectData.myIndicesVboData[0]);
		theGl.glBufferData(GL2.GL_ELEMENT_ARRAY_BUFFER, ObjectData.myIndicesVboData[0].length * (Integer.SIZE / 8), ib, GL2.GL_STATIC_DRAW);
	}

	/**
	 * Returns a scaled cube std cube.
	 * 
	 * @param size
	 * @return
	 */
	private float[] generateScaledCube(float size) {
		// 72 floats are 24 vertices of x, y, z, four per cube face; only the first 72 values of
		// object type 0 are copied.
		float[] aReturnArray = new float[72];

		for (int i = 0; i < 72; i++) {
			aReturnArray[i] = ObjectData.myObjectVertexData[0][i] * size;
		}

		return aReturnArray;
	}

	/**
	 * Builds the wrapper's meshes in two passes over the chunk's cells. The first pass counts
	 * visible cells per block id so each id gets exactly sized arrays; the second appends every
	 * visible cell's offset vertices, colours, indices and texture coordinates into its id's slot.
	 * Each slot then becomes its own vertex, colour, index and texture-coordinate buffer, and
	 * myTextureIdList records which block id each slot draws. Callers must delete previous buffers
	 * first, as rebuildVBOsFromList does, because the buffer arrays are replaced here.
	 */
	public void buildVBOForChunk(GL2 theGl, GLU theGlu, ChunkDataWrapper theChunk) {
		// The wrapper's stored mega-chunk and chunk coordinates select the provider chunk whose
		// data is meshed.
		Chunk aChunkToDo = myProvider.getChunkAt(theChunk.myXMCpos, theChunk.myYMCpos, theChunk.myZMCpos, theChunk.myXCpos, theChunk.myYCpos, theChunk.myZCpos);

		// Chunk data not ready yet: the wrapper is left exactly as it was, flags and old buffer
		// arrays included.
		if (aChunkToDo.isInitialized == false) {
			return;
		}

		// Empty chunks skip both passes and allocate no buffer arrays, so the wrapper keeps
		// whatever arrays it had.
		if (aChunkToDo.isEmpty) {
			theChunk.isEmpty = true;
			theChunk.isJustAir = true;
			theChunk.isInitialized = true;
			return;
		}

		// Block id to number of visible cells of that id; for example ten visible cells of id 1
		// and three of id 4 give {1:10, 4:3} and two buffer slots.
		Map<Integer, Integer> myCountedMap = new HashMap<Integer, Integer>();
		int airCount = 0;

		for (int i = 0; i < myChunkSize; i++) {
			for (int j = 0; j < myChunkSize; j++) {
				for (int k = 0; k < myChunkSize; k++) {
					int blockTexture = aChunkToDo.getBlockAt(i, j, k);
					// Id 0 is counted as air whether or not the cell is visible; the total decides
					// below whether the chunk is all air.
					if (blockTexture == 0) {
						airCount++;
					}

					if (aChunkToDo.canBeVisible(i, j, k)) {
						Integer myCount = myCountedMap.get(blockTexture);
						// First sighting of an id starts its count at 0 so the increment below
						// works the same for new and known ids.
						if (myCount == null) {
							myCountedMap.put(blockTexture, 0);
							myCount = myCountedMap.get(blockTexture);
						}
						myCountedMap.put(blockTexture, myCount + 1);
					}
				}
			}
		}

		// One buffer slot per distinct visible block id; zero when no cell can be visible.
		int aNumberOfUniqueTextures = myCountedMap.size();

		// Fresh arrays replace the old ones here, which is why rebuildVBOsFromList deletes the
		// previous buffers before calling in.
		theChunk.myVertexVboList = new int[aNumberOfUniqueTextures];
		theChunk.myIndexVboList = new int[aNumberOfUniqueTextures];
		theChunk.myTextureCoordVboList = new int[aNumberOfUniqueTextures];
		theChunk.myTextureIdList = new int[aNumberOfUniqueTextures];
		theChunk.myColorVboList = new int[aNumberOfUniqueTextures];

		// Any cell other than id 0 sends the chunk down the geometry path; a chunk whose every
		// cell is 0 goes to the air branch at the end.
		if (airCount < myChunkSize * myChunkSize * myChunkSize) {
			theChunk.isJustAir = false;

			// Snapshot of the map's key order; slot l belongs to the id at mcmArray[l]. The map is
			// not changed again, so later keySet().toArray() calls return the same order and the
			// slot search and texture id list agree with it.
			Object[] mcmArray = myCountedMap.keySet().toArray();

			float[][] vboVertexes = new float[aNumberOfUniqueTextures][];
			int[] vboVertexesWritten = new int[aNumberOfUniqueTextures];

			float[][] vboColors = new float[aNumberOfUniqueTextures][];

			float[][] vboTexCoords = new float[aNumberOfUniqueTextures][];
			int[] vboTexCoordsWritten = new int[aNumberOfUniqueTextures];

			for (int l = 0; l < mcmArray.length; l++) {
				// The block table is indexed directly by block id.
				Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[(Integer) mcmArray[l]];

				int blockCount = myCountedMap.get(mcmArray[l]);
				int vertexCount = 0;

			    // Object types 99 and 100 take geometry from SplitterData by neighbour mask, so
			    // their slots are sized from the mask 63 entry (all six neighbour bits set) for
			    // every cell; other types use their fixed ObjectData vertex list.
			    if (aBlock.getObjectType() != 99 && aBlock.getObjectType() != 100) {
			         vertexCount = ObjectData.myObjectVertexData[aBlock.getObjectType()].length;
			    }
			    else {
			    	vertexCount = SplitterData.getInstance().splitterVertices[63].length;
			    }

				// Colours hold one float per vertex component, so they are sized exactly like the
				// vertices and share the same write cursor later.
				vboVertexes[l] = new float[blockCount * vertexCount];
				vboColors[l] = new float[blockCount * vertexCount];

				// Two texture coordinates per vertex: for example 72 vertex floats are 24 vertices
				// and need 48 texture floats.
				int texCoordCount = (vertexCount / 3) * 2;
				vboTexCoords[l] = new float[blockCount * texCoordCount];
			}

			// Index arrays are sized per slot in a separate loop with the same rule: visible cell
			// count times one block's index count.
			int[][] vboIndexes = new int[aNumberOfUniqueTextures][];
			int[] vboIndexesWritten = new int[aNumberOfUniqueTextures];

			for (int l = 0; l < mcmArray.length; l++) {
				Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[(Integer) mcmArray[l]];

				int blockCount = myCountedMap.get(mcmArray[l]);
				int indexCount = 0;

			    if (aBlock.getObjectType() != 99 && aBlock.getObjectType() != 100) {
			         indexCount = ObjectData.myIndicesVboData[aBlock.getObjectType()].length;
			    }
			    else {
			    	indexCount = SplitterData.getInstance().splitterIndices[63].length;
			    }
			    
				vboIndexes[l] = new int[blockCount * indexCount];
			}

			// Counts cells written per block id in the second pass; its key count bounds the loop
			// that fills myNumberOfVertices.
			Map<Integer, Integer> myIndexCountMap = new HashMap<Integer, Integer>();

			// Second pass visits cells in the same order and with the same canBeVisible test as
			// the counting pass, so no slot receives more cells than were counted for it.
			for (int i = 0; i < myChunkSize; i++) {
				for (int j = 0; j < myChunkSize; j++) {
					for (int k = 0; k < myChunkSize; k++) {
						if (aChunkToDo.canBeVisible(i, j, k)) {
							int blockTexture = aChunkToDo.getBlockAt(i, j, k);
							Block aBlockInfo = BlockLoader.getInstance().getMyBlocksAsArray()[blockTexture];
							int anObjectType = aBlockInfo.getObjectType();
							
							int anIndexAmount = 0;
							int anVerticesAmount = 0;
							int neighbourNumber = 0;
							boolean isSplitterObject = false;
							
						    // Splitter types are meshed from a neighbour mask instead of fixed
						    // per-type geometry.
						    if (anObjectType == 99 || anObjectType == 100) {
						         isSplitterObject = true;
						    }
						    
						    if (isSplitterObject) {
						    	// Type 99 sets a mask bit for any non-air neighbour; type 100 only
						    	// for neighbours holding this same block id.
						    	if (anObjectType == 99) {
							    	neighbourNumber = getNeighbourNumber(i, j, k, aChunkToDo);
						    	}
						    	else {
							    	neighbourNumber = getNeighbourNumberOnlySelf(i, j, k, aChunkToDo, blockTexture);
						    	}
						    	
						    	// Actual sizes come from the chosen mask entry and drive how far
						    	// the write cursors advance for this cell.
						    	anIndexAmount = SplitterData.getInstance().splitterIndices[neighbourNumber].length;
								anVerticesAmount = SplitterData.getInstance().splitterVertices[neighbourNumber].length;
						    }
						    else {
						    	anIndexAmount = ObjectData.myIndicesVboData[anObjectType].length;
						    	anVerticesAmount = ObjectData.myObjectVertexData[anObjectType].length;
						    }

							// Texture floats are two per vertex; for 72 vertex floats this gives
							// 48 texture floats and an offset amount of 24 vertices.
							int aTextureIndexAmount = (anVerticesAmount / 3) * 2;
							int anIndexOffsetAmount = anVerticesAmount / 3;

							// First cell of an id starts its written count at 0.
							Integer count = myIndexCountMap.get(blockTexture);
							if (count == null) {
								myIndexCountMap.put(blockTexture, 0);
								count = 0;
							}
							int blockTextureMapIndex = 0;
							int aSlotCounter = 0;

							// Finds the slot of this id by its position in the key array, the same
							// order as mcmArray; with keys [4, 1], id 1 lands in slot 1.
							for (int l = 0; l < myCountedMap.keySet().toArray().length; l++) {
								if ((Integer) myCountedMap.keySet().toArray()[l] != blockTexture) {
									aSlotCounter++;
								}
								else {
									break;
								}
							}
							blockTextureMapIndex = aSlotCounter;

							float[] vertexListToAdd = null;
							int[] indexListToAdd = null;
							float[] colorsToAdd = null;
							
							if (isSplitterObject) {
								// Cells are shifted by half the chunk size so the chunk is centred
								// on its origin; with size 16, cell 0 sits at -8 and cell 15 at 7.
								vertexListToAdd = getSplitterVertexesWithOffset(i - myChunkSize / 2f, j - myChunkSize / 2f, k - myChunkSize / 2f, neighbourNumber);
								// The index base is the number of vertices already in this slot,
								// so the new indices address this cell's vertices; after two cubes
								// of 72 floats, 144 / 3 gives base 48.
								indexListToAdd = getSplitterIndexesWithOffset((vboVertexesWritten[blockTextureMapIndex] / 3), neighbourNumber);

								// Splitter cells get one flat colour from the light stored in
								// their own cell.
								colorsToAdd = getSplitterLight(neighbourNumber, aChunkToDo, i, j, k);
							}
							else {
								vertexListToAdd = getVertexesWithOffset(i - myChunkSize / 2f, j - myChunkSize / 2f, k - myChunkSize / 2f, anObjectType);
								indexListToAdd = getIndexesWithOffset((vboVertexesWritten[blockTextureMapIndex] / 3), anObjectType);

								// Non-splitter cells get per-vertex colours from getStrangeLight;
								// type 0 cubes are shaded per corner and face, other types flatly.
								colorsToAdd = getStrangeLight(i, j, k, 1, 1, aChunkToDo, anObjectType);
							}
							
							// Vertices are copied at the slot's current write cursor, which is
							// only advanced after the colours below, because both copies start at
							// the same cursor.
							for (int c = vboVertexesWritten[blockTextureMapIndex], lI = 0; c < vboVertexesWritten[blockTextureMapIndex] + anVerticesAmount; c++, lI++) {
								vboVertexes[blockTextureMapIndex][c] = vertexListToAdd[lI];
							}

							for (int c = vboVertexesWritten[blockTextureMapIndex], lI = 0; c < vboVertexesWritten[blockTextureMapIndex] + anVerticesAmount; c++, lI++) {
								vboColors[blockTextureMapIndex][c] = colorsToAdd[lI];
							}

							// Advances the shared vertex and colour cursor by this cell's vertex
							// floats; this is also the base used for the next cell's indices.
							vboVertexesWritten[blockTextureMapIndex] += anVerticesAmount;

							// Index cursor is separate from the vertex cursor, since index and
							// vertex counts per cell differ.
							for (int c = vboIndexesWritten[blockTextureMapIndex], lI = 0; c < vboIndexesWritten[blockTextureMapIndex] + anIndexAmount; c++, lI++) {
								vboIndexes[blockTextureMapIndex][c] = indexListToAdd[lI];
							}

							vboIndexesWritten[blockTextureMapIndex] += anIndexAmount;

							float[] textureCoordListToUse = null;
							
							if (isSplitterObject) {
								textureCoordListToUse = SplitterData.getInstance().splitterTextureCoords[neighbourNumber];
							}
							else {
								textureCoordListToUse = ObjectData.myObjectTexCoordData[anObjectType];

								// Any non-zero active value is treated as 1, so it can select from
								// two-entry and four-entry texture tables.
								int active = aChunkToDo.getActiveAt(i, j, k);
								if (active > 0) {
									active = 1;
								}
								
								// The [0] texture tables are used whatever the object type.
								// Multisided blocks pick 0 for direction 0 and 1 otherwise;
								// activatable ones add active times 2, so direction 2 with active
								// 1 uses entry 3 of four.
								if (aBlockInfo.isMultisided()) {
									int direction = aChunkToDo.getDirectionAt(i, j, k);
									int index = direction == 0 ? 0 : 1;
									
									if (aBlockInfo.isActivatable()) {
										textureCoordListToUse = ObjectData.myObjectTexCoordMultisidedDataDirectionActive[0][index+(active * 2)];
									}
									else {
										textureCoordListToUse = ObjectData.myObjectTexCoordMultisidedDataDirection[0][index];
									}
								}
								else if (aBlockInfo.isActivatable()) {
									// Activatable blocks with one side use entry 0 when inactive
									// and entry 1 when active.
									textureCoordListToUse = ObjectData.myObjectTexCoordDataActive[0][active];
								}
							}
							
							// Texture coordinates have their own cursor because they advance by
							// two floats per vertex rather than three.
							for (int c = vboTexCoordsWritten[blockTextureMapIndex], lI = 0; c < vboTexCoordsWritten[blockTextureMapIndex] + aTextureIndexAmount; c++, lI++) {
								vboTexCoords[blockTextureMapIndex][c] = textureCoordListToUse[lI];
							}

							vboTexCoordsWritten[blockTextureMapIndex] += aTextureIndexAmount;

							myIndexCountMap.put(blockTexture, myIndexCountMap.get(blockTexture) + 1);
						}
					}
				}
			}

			// Buffers are created only when at least one slot exists; the flags are set here
			// because geometry was produced.
			if (aNumberOfUniqueTextures > 0) {
				theChunk.isEmpty = false;
				theChunk.isInitialized = true;
				theChunk.myNumberOfVertices = new int[aNumberOfUniqueTextures];
				// These two checks print diagnostics only and do not change the build.
				if (myCountedMap.keySet() == null) {
					System.out.println("the keyset was null");
				}

				if (myCountedMap.keySet().toArray() == null) {
					System.out.println("the array was null");
				}

				try {
					// Stores each slot's written index count, the element count for drawing that
					// slot; the loop runs once per id written in the second pass.
					for (int l = 0; l < myIndexCountMap.keySet().toArray().length; l++) {
						theChunk.myNumberOfVertices[l] = vboIndexesWritten[l];
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// One buffer name per slot for each of the four attribute kinds;
				// rebuildVBOsFromList deletes these same names before the next build.
				theGl.glGenBuffers(aNumberOfUniqueTextures, theChunk.myVertexVboList, 0);
				theGl.glGenBuffers(aNumberOfUniqueTextures, theChunk.myIndexVboList, 0);
				theGl.glGenBuffers(aNumberOfUniqueTextures, theChunk.myTextureCoordVboList, 0);
				theGl.glGenBuffers(aNumberOfUniqueTextures, theChunk.myColorVboList, 0);

				// Upload sizes use the written cursors rather than array lengths, so only the
				// filled part of each array is sent.
				for (int vboIndex = 0; vboIndex < aNumberOfUniqueTextures; vboIndex++) {
					theGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, theChunk.myVertexVboList[vboIndex]);
					FloatBuffer fb = GLBuffers.newDirectFloatBuffer(vboVertexes[vboIndex]);
					theGl.glBufferData(GL2.GL_ARRAY_BUFFER, vboVertexesWritten[vboIndex] * (Float.SIZE / 8), fb, GL2.GL_STATIC_DRAW);

					theGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, theChunk.myColorVboList[vboIndex]);
					FloatBuffer fbc = GLBuffers.newDirectFloatBuffer(vboColors[vboIndex]);
					// Colours share the vertex cursor, so the vertex count doubles as their float
					// count.
					theGl.glBufferData(GL2.GL_ARRAY_BUFFER, vboVertexesWritten[vboIndex] * (Float.SIZE / 8), fbc, GL2.GL_STATIC_DRAW);

					theGl.glBindBuffer(GL2.GL_ELEMENT_ARRAY_BUFFER, theChunk.myIndexVboList[vboIndex]);
					IntBuffer ib = GLBuffers.newDirectIntBuffer(vboIndexes[vboIndex]);
					theGl.glBufferData(GL2.GL_ELEMENT_ARRAY_BUFFER, vboIndexesWritten[vboIndex] * (Integer.SIZE / 8), ib, GL2.GL_STATIC_DRAW);

					theGl.glBindBuffer(GL2.GL_ARRAY_BUFFER, theChunk.myTextureCoordVboList[vboIndex]);
					FloatBuffer ftb = GLBuffers.newDirectFloatBuffer(vboTexCoords[vboIndex]);
					theGl.glBufferData(GL2.GL_ARRAY_BUFFER, vboTexCoordsWritten[vboIndex] * (Float.SIZE / 8), ftb, GL2.GL_STATIC_DRAW);
				}

				// Slot l draws block id l of this list, in the same key order used while filling
				// the slots.
				for (int l = 0; l < myCountedMap.keySet().toArray().length; l++) {
					theChunk.myTextureIdList[l] = (Integer) myCountedMap.keySet().toArray()[l];
				}
			}
		}
		else {
			// Every cell is air: flags only, no buffers generated, although the slot arrays above
			// were already replaced.
			theChunk.isEmpty = true;
			theChunk.isJustAir = true;
			theChunk.isInitialized = true;
		}

		// Reached by every path except the early return for an uninitialized chunk.
		theChunk.isInitialized = true;
	}

	/**
	 * Copies object type vertices and adds x, y or z by component position i % 3; a vertex (0.5,
	 * 0.5, 0.5) with offset (-8, -8, -8) becomes (-7.5, -7.5, -7.5).
	 */
	private float[] getVertexesWithOffset(float x, float y, float z, int objectType) {
		float[] returnArray = new float[ObjectData.myObjectVertexData[objectType].length];

		for (int i = 0; i < returnArray.length; i++) {
			if (i % 3 == 0) {
				returnArray[i] = ObjectData.myObjectVertexData[objectType][i] + x;
			}
			if (i % 3 == 1) {
				returnArray[i] = ObjectData.myObjectVertexData[objectType][i] + y;
			}
			if (i % 3 == 2) {
				returnArray[i] = ObjectData.myObjectVertexData[objectType][i] + z;
			}
		}

		return returnArray;
	}

	/**
	 * Same translation as getVertexesWithOffset, applied to the splitter geometry for one
	 * neighbour mask.
	 */
	private float[] getSplitterVertexesWithOffset(float x, float y, float z, int neighbourNumber) {
		float[] returnArray = new float[SplitterData.getInstance().splitterVertices[neighbourNumber].length];

		float[] aSplitterVertices = SplitterData.getInstance().splitterVertices[neighbourNumber];
		for (int i = 0; i < returnArray.length; i++) {
			if (i % 3 == 0) {
				returnArray[i] = aSplitterVertices[i] + x;
			}
			if (i % 3 == 1) {
				returnArray[i] = aSplitterVertices[i] + y;
			}
			if (i % 3 == 2) {
				returnArray[i] = aSplitterVertices[i] + z;
			}
		}

		return returnArray;
	}

	/**
	 * Six-bit mask of non-air face neighbours: 1 for x-1, 2 for x+1, 4 for y+1, 8 for y-1, 16 for
	 * z-1, 32 for z+1. Neighbours at x-1 and y+1 give 1 + 4 = 5; all six give 63. The mask indexes
	 * the SplitterData tables.
	 */
	private int getNeighbourNumber(int x, int y, int z, Chunk theChunkToDo) {
		int hasLeft = theChunkToDo.getBlockAt(x - 1, y, z) > 0 ? 1 : 0;
		int hasRight = theChunkToDo.getBlockAt(x + 1, y, z) > 0 ? 1 : 0;
		int hasTop = theChunkToDo.getBlockAt(x, y + 1, z) > 0 ? 1 : 0;
		int hasBottom = theChunkToDo.getBlockAt(x, y - 1, z) > 0 ? 1 : 0;
		int hasFront = theChunkToDo.getBlockAt(x, y, z - 1) > 0 ? 1 : 0;
		int hasBack = theChunkToDo.getBlockAt(x, y, z + 1) > 0 ? 1 : 0;

		int retVal = hasLeft + (hasRight << 1) + (hasTop << 2) + (hasBottom << 3) + (hasFront << 4) + (hasBack << 5);

		return retVal;
	}

	/**
	 * Same bit layout as getNeighbourNumber, but a bit is set only when the neighbour holds
	 * theBlockId, so the shape joins only to like blocks.
	 */
	private int getNeighbourNumberOnlySelf(int x, int y, int z, Chunk theChunkToDo, int theBlockId) {
		int hasLeft = theChunkToDo.getBlockAt(x - 1, y, z) == theBlockId ? 1 : 0;
		int hasRight = theChunkToDo.getBlockAt(x + 1, y, z) == theBlockId ? 1 : 0;
		int hasTop = theChunkToDo.getBlockAt(x, y + 1, z) == theBlockId ? 1 : 0;
		int hasBottom = theChunkToDo.getBlockAt(x, y - 1, z) == theBlockId ? 1 : 0;
		int hasFront = theChunkToDo.getBlockAt(x, y, z - 1) == theBlockId ? 1 : 0;
		int hasBack = theChunkToDo.getBlockAt(x, y, z + 1) == theBlockId ? 1 : 0;

		int retVal = hasLeft + (hasRight << 1) + (hasTop << 2) + (hasBottom << 3) + (hasFront << 4) + (hasBack << 5);

		return retVal;
	}

	/**
	 * Builds per-vertex RGB floats. For object type 0 the 24 cube vertices get per-face dynamic
	 * light plus per-corner shading scaled by a per-face factor, each channel clamped to 1. Other
	 * types get one flat colour from the cell's own light. The itterations and spread parameters
	 * do not affect the result.
	 */
	private float[] getStrangeLight(int x, int y, int z, int itterations, int spread, Chunk theChunkToDo, int anObjectType) {
		if (anObjectType == 0) {
			float[] returnArray = new float[72];

			float lightMod = 0.20f;
			float[][][] singleList = new float[2][2][2];
			float[] freeTo = new float[6];

			for (int i = 0; i < 6; i++) {
				freeTo[i] = 1.0f;
			}

			// Each of the eight corners of the cube gets an openness value: checkCube counts up to
			// 6 non-opaque cells around that corner, divided by 7.
			singleList[0][0][0] = checkCube(x, y, z, -1, -1, -1, theChunkToDo) / 7f;
			singleList[1][0][0] = checkCube(x, y, z, 1, -1, -1, theChunkToDo) / 7f;
			singleList[0][1][0] = checkCube(x, y, z, -1, 1, -1, theChunkToDo) / 7f;
			singleList[1][1][0] = checkCube(x, y, z, 1, 1, -1, theChunkToDo) / 7f;

			singleList[0][0][1] = checkCube(x, y, z, -1, -1, 1, theChunkToDo) / 7f;
			singleList[1][0][1] = checkCube(x, y, z, 1, -1, 1, theChunkToDo) / 7f;
			singleList[0][1][1] = checkCube(x, y, z, -1, 1, 1, theChunkToDo) / 7f;
			singleList[1][1][1] = checkCube(x, y, z, 1, 1, 1, theChunkToDo) / 7f;

			// Shapes the corner value as v * (0.2v + 0.2); a count of 6 gives 0.857 * (0.171 +
			// 0.2), about 0.318, and a count of 0 gives 0.
			singleList[0][0][0] = singleList[0][0][0] * (((singleList[0][0][0]) * (lightMod)) + 0.2f);
			singleList[1][0][0] = singleList[1][0][0] * (((singleList[1][0][0]) * (lightMod)) + 0.2f);
			singleList[0][1][0] = singleList[0][1][0] * (((singleList[0][1][0]) * (lightMod)) + 0.2f);
			singleList[1][1][0] = singleList[1][1][0] * (((singleList[1][1][0]) * (lightMod)) + 0.2f);

			singleList[0][0][1] = singleList[0][0][1] * (((singleList[0][0][1]) * (lightMod)) + 0.2f);
			singleList[1][0][1] = singleList[1][0][1] * (((singleList[1][0][1]) * (lightMod)) + 0.2f);
			singleList[0][1][1] = singleList[0][1][1] * (((singleList[0][1][1]) * (lightMod)) + 0.2f);
			singleList[1][1][1] = singleList[1][1][1] * (((singleList[1][1][1]) * (lightMod)) + 0.2f);

			float yMod = 0.3f;

			// Side faces 0 to 3 (z+1, x+1, z-1, x-1) drop to factor 0.3 when the neighbour in
			// front of them is not free to the top; otherwise they keep 1.0.
			if (theChunkToDo.getFreeToTop(x, y, z + 1) == false) {
				freeTo[0] = yMod;
			}

			if (theChunkToDo.getFreeToTop(x + 1, y, z) == false) {
				freeTo[1] = yMod;
			}

			if (theChunkToDo.getFreeToTop(x, y, z - 1) == false) {
				freeTo[2] = yMod;
			}

			if (theChunkToDo.getFreeToTop(x - 1, y, z) == false) {
				freeTo[3] = yMod;
			}

			// The upward face gets factor 4.4 when the cell above is free to the top, lifting its
			// corner shading well above the sides; it stays 1.0 otherwise.
			if (theChunkToDo.getFreeToTop(x, y + 1, z) == true) {
				freeTo[4] = 1.6f + 2.8f;
			}

			// The downward face is always dimmed to 0.3.
			freeTo[5] = yMod;

			float[] dynLightValR = new float[6];
			float[] dynLightValG = new float[6];
			float[] dynLightValB = new float[6];

			// Face light reads the neighbour the face looks at, in the same face order as freeTo,
			// normalised by 15 and squared; level 15 gives 1.0 and level 8 gives about 0.284.
			dynLightValR[0] = theChunkToDo.getLightAt(x, y, z + 1, 0) / 15f;
			dynLightValR[0] = dynLightValR[0] * dynLightValR[0];
			dynLightValR[1] = theChunkToDo.getLightAt(x + 1, y, z, 0) / 15f;
			dynLightValR[1] = dynLightValR[1] * dynLightValR[1];
			dynLightValR[2] = theChunkToDo.getLightAt(x, y, z - 1, 0) / 15f;
			dynLightValR[2] = dynLightValR[2] * dynLightValR[2];
			dynLightValR[3] = theChunkToDo.getLightAt(x - 1, y, z, 0) / 15f;
			dynLightValR[3] = dynLightValR[3] * dynLightValR[3];
			dynLightValR[4] = theChunkToDo.getLightAt(x, y + 1, z, 0) / 15f;
			dynLightValR[4] = dynLightValR[4] * dynLightValR[4];
			dynLightValR[5] = theChunkToDo.getLightAt(x, y - 1, z, 0) / 15f;
			dynLightValR[5] = dynLightValR[5] * dynLightValR[5];

			dynLightValG[0] = theChunkToDo.getLightAt(x, y, z + 1, 1) / 15f;
			dynLightValG[0] = dynLightValG[0] * dynLightValG[0];
			dynLightValG[1] = theChunkToDo.getLightAt(x + 1, y, z, 1) / 15f;
			dynLightValG[1] = dynLightValG[1] * dynLightValG[1];
			dynLightValG[2] = theChunkToDo.getLightAt(x, y, z - 1, 1) / 15f;
			dynLightValG[2] = dynLightValG[2] * dynLightValG[2];
			dynLightValG[3] = theChunkToDo.getLightAt(x - 1, y, z, 1) / 15f;
			dynLightValG[3] = dynLightValG[3] * dynLightValG[3];
			dynLightValG[4] = theChunkToDo.getLightAt(x, y + 1, z, 1) / 15f;
			dynLightValG[4] = dynLightValG[4] * dynLightValG[4];
			dynLightValG[5] = theChunkToDo.getLightAt(x, y - 1, z, 1) / 15f;
			dynLightValG[5] = dynLightValG[5] * dynLightValG[5];

			dynLightValB[0] = theChunkToDo.getLightAt(x, y, z + 1, 2) / 15f;
			dynLightValB[0] = dynLightValB[0] * dynLightValB[0];
			dynLightValB[1] = theChunkToDo.getLightAt(x + 1, y, z, 2) / 15f;
			dynLightValB[1] = dynLightValB[1] * dynLightValB[1];
			dynLightValB[2] = theChunkToDo.getLightAt(x, y, z - 1, 2) / 15f;
			dynLightValB[2] = dynLightValB[2] * dynLightValB[2];
			dynLightValB[3] = theChunkToDo.getLightAt(x - 1, y, z, 2) / 15f;
			dynLightValB[3] = dynLightValB[3] * dynLightValB[3];
			dynLightValB[4] = theChunkToDo.getLightAt(x, y + 1, z, 2) / 15f;
			dynLightValB[4] = dynLightValB[4] * dynLightValB[4];
			dynLightValB[5] = theChunkToDo.getLightAt(x, y - 1, z, 2) / 15f;
			dynLightValB[5] = dynLightValB[5] * dynLightValB[5];

			// Face i uses vertex floats i*12 to i*12+11, so object type 0's vertex data must list
			// faces in the order z+1, x+1, z-1, x-1, y+1, y-1 used above.
			float[] vertexes = ObjectData.myObjectVertexData[0];

			int si = 0;

			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 4; j++) {
					int vertexIndex = (j * 3) + (i * 12);

					float[] averageVals = new float[3];

					float xv = vertexes[vertexIndex];
					float yv = vertexes[vertexIndex + 1];
					float zv = vertexes[vertexIndex + 2];

					// A vertex's coordinate signs choose its corner in singleList: a negative
					// coordinate picks index 0, otherwise 1.
					int ix = xv < 0 ? 0 : 1;
					int iy = yv < 0 ? 0 : 1;
					int iz = zv < 0 ? 0 : 1;

					averageVals[0] = dynLightValR[i];
					averageVals[1] = dynLightValG[i];
					averageVals[2] = dynLightValB[i];

					// Example: an open top corner of 0.318 times 4.4 gives 1.4, plus face light,
					// and the clamp below brings it to 1.0.
					averageVals[0] += singleList[ix][iy][iz] * freeTo[i];
					averageVals[1] += singleList[ix][iy][iz] * freeTo[i];
					averageVals[2] += singleList[ix][iy][iz] * freeTo[i];

					for (int k = 0; k < 3; k++) {
						float retVal = averageVals[k];
						if (retVal > 1.0f) {
							retVal = 1.0f;
						}

						returnArray[si] = retVal;
						si++;
					}
				}
			}

			return returnArray;
		}

		// Flat colour for non-cube types: (light / 15) squared plus 0.5, clamped to 1; level 10
		// gives 0.944 and level 12 gives 1.14, clamped to 1.
		float[] returnArray = new float[ObjectData.myObjectVertexData[anObjectType].length];

		float r = theChunkToDo.getLightAt(x, y, z, 0) / 15f;

		float g = theChunkToDo.getLightAt(x, y, z, 1) / 15f;

		float b = theChunkToDo.getLightAt(x, y, z, 2) / 15f;

		r *= r;
		g *= g;
		b *= b;

		r += 0.5f;
		g += 0.5f;
		b += 0.5f;

		if (r > 1f) {
			r = 1f;
		}
		if (g > 1f) {
			g = 1f;
		}
		if (b > 1f) {
			b = 1f;
		}

		for (int i = 0; i < returnArray.length; i++) {
			if (i % 3 == 0) {
				returnArray[i] = r;
			}
			if (i % 3 == 1) {
				returnArray[i] = g;
			}
			if (i % 3 == 2) {
				returnArray[i] = b;
			}
		}

		return returnArray;
	}

	/**
	 * Flat RGB for splitter geometry with the same formula as the non-cube branch of
	 * getStrangeLight, sized to the mask's vertex list so it lines up with
	 * getSplitterVertexesWithOffset.
	 */
	private float[] getSplitterLight(int neighbourNumber, Chunk theChunkToDo, int x, int y, int z) {
		float[] returnArray = new float[SplitterData.getInstance().splitterVertices[neighbourNumber].length];

		float r = theChunkToDo.getLightAt(x, y, z, 0) / 15f;

		float g = theChunkToDo.getLightAt(x, y, z, 1) / 15f;

		float b = theChunkToDo.getLightAt(x, y, z, 2) / 15f;

		r *= r;
		g *= g;
		b *= b;

		r += 0.5f;
		g += 0.5f;
		b += 0.5f;

		if (r > 1f) {
			r = 1f;
		}
		if (g > 1f) {
			g = 1f;
		}
		if (b > 1f) {
			b = 1f;
		}

		for (int i = 0; i < returnArray.length; i++) {
			if (i % 3 == 0) {
				returnArray[i] = r;
			}
			if (i % 3 == 1) {
				returnArray[i] = g;
			}
			if (i % 3 == 2) {
				returnArray[i] = b;
			}
		}

		return returnArray;
	}

	/**
	 * Counts cells with transparency 0 in square slabs of (2 * spread + 1) squared cells
	 * perpendicular to x, stepping itterations slabs away from x in direction dir; spread 1 and
	 * one iteration check 9 cells.
	 */
	private int checkSideX(int x, int y, int z, int dir, int itterations, int spread, Chunk theChunkToDo) {
		int solidCount = 0;

		int i = x + dir;

		for (int c = 0; c < itterations; c++) {
			for (int j = y - spread; j <= y + spread; j++) {
				for (int k = z - spread; k <= z + spread; k++) {
					int aTransparency = theChunkToDo.getTransparencyAt(i, j, k);
					if (aTransparency == 0) {
						solidCount++;
					}
				}
			}

			i += dir;
		}

		return solidCount;
	}

	/**
	 * Same slab count as checkSideX, with slabs perpendicular to y.
	 */
	private int checkSideY(int x, int y, int z, int dir, int itterations, int spread, Chunk theChunkToDo) {
		int solidCount = 0;

		int j = y + dir;

		for (int c = 0; c < itterations; c++) {
			for (int i = x - spread; i <= x + spread; i++) {
				for (int k = z - spread; k <= z + spread; k++) {
					int aTransparency = theChunkToDo.getTransparencyAt(i, j, k);
					if (aTransparency == 0) {
						solidCount++;
					}
				}
			}

			j += dir;
		}

		return solidCount;
	}

	/**
	 * Same slab count as checkSideX, with slabs perpendicular to z.
	 */
	private int checkSideZ(int x, int y, int z, int dir, int itterations, int spread, Chunk theChunkToDo) {
		int solidCount = 0;

		int k = z + dir;

		for (int c = 0; c < itterations; c++) {
			for (int j = y - spread; j <= y + spread; j++) {
				for (int i = x - spread; i <= x + spread; i++) {
					int aTransparency = theChunkToDo.getTransparencyAt(i, j, k);
					if (aTransparency == 0) {
						solidCount++;
					}
				}
			}

			k += dir;
		}

		return solidCount;
	}

	/**
	 * Counts how many of the seven cells sharing the corner at direction (modx, mody, modz), the
	 * cell itself excluded, have transparency above 0. The cap at 6 keeps the later value below 1:
	 * at most 6 / 7.
	 */
	private int checkCube(int x, int y, int z, int modx, int mody, int modz, Chunk theChunkToDo) {
		int solidCount = 0;

		int val1 = theChunkToDo.getTransparencyAt(x + modx, y, z) > 0 ? 1 : 0;
		int val2 = theChunkToDo.getTransparencyAt(x + modx, y + mody, z) > 0 ? 1 : 0;
		int val3 = theChunkToDo.getTransparencyAt(x, y + mody, z) > 0 ? 1 : 0;

		int val4 = theChunkToDo.getTransparencyAt(x, y, z + modz) > 0 ? 1 : 0;
		int val5 = theChunkToDo.getTransparencyAt(x + modx, y, z + modz) > 0 ? 1 : 0;
		int val6 = theChunkToDo.getTransparencyAt(x + modx, y + mody, z + modz) > 0 ? 1 : 0;
		int val7 = theChunkToDo.getTransparencyAt(x, y + mody, z + modz) > 0 ? 1 : 0;

		int retVal = val1 + val2 + val3 + val4 + val5 + val6 + val7;

		if (retVal > 6) {
			retVal = 6;
		}

		return retVal;
	}

	/**
	 * Copies the object type's index list and adds offset so the indices address vertices appended
	 * after earlier cells in the same slot; base 48 turns index 0 into 48.
	 */
	private int[] getIndexesWithOffset(int offset, int objectType) {
		int[] returnArray = new int[ObjectData.myIndicesVboData[objectType].length];

		for (int i = 0; i < returnArray.length; i++) {
			returnArray[i] = ObjectData.myIndicesVboData[objectType][i] + offset;
		}

		return returnArray;
	}

	/**
	 * Same rebasing as getIndexesWithOffset for the splitter index list of one neighbour mask.
	 */
	private int[] getSplitterIndexesWithOffset(int offset, int neighbourNumber) {
		int[] aSplitterIndices = SplitterData.getInstance().splitterIndices[neighbourNumber];
		int[] returnArray = new int[aSplitterIndices.length];

		for (int i = 0; i < returnArray.length; i++) {
			returnArray[i] = aSplitterIndices[i] + offset;
		}

		return returnArray;
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param component 0 =  red, 1 = green, 2 = blue
	 * @return
	 */
	public int getHighestNeighbourLight(int x, int y, int z, int component) {
		// Largest light value of the given component among the six face neighbours, read from the
		// provider in world coordinates; 0 when every neighbour is dark.
		int aHighestValue = 0;
		int currentLightVal = 0;

		currentLightVal = myProvider.getLightAt(x-1, y, z, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}
		
		currentLightVal = myProvider.getLightAt(x+1, y, z, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}

		currentLightVal = myProvider.getLightAt(x, y-1, z, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}
		
		currentLightVal = myProvider.getLightAt(x, y+1, z, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}

		currentLightVal = myProvider.getLightAt(x, y, z-1, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}
		
		currentLightVal = myProvider.getLightAt(x, y, z+1, component);
		if(currentLightVal > aHighestValue) {
			aHighestValue = currentLightVal;
		}
		
		return aHighestValue;
	}
	
	/**
	 * Depth-first flood from (x, y, z) with the given level for one colour component. A popped
	 * cell is written only if it is light-or-transparent and darker than the node's value; then
	 * its six neighbours are pushed with the value minus 1 while it is above 1. Writing only on a
	 * strict increase makes the fill stop. Level 3 lights the start cell 3, neighbours 2, theirs
	 * 1. With getChunks set it returns the wrappers of changed cells and their face neighbours for
	 * rebuilding.
	 */
	public Set<ChunkDataWrapper> addLightSourceFill(int x, int y, int z, int lightlevel, GL2 theGl, GLU theGlu, boolean getChunks, int component) {
		Stack<LightNode> aStack = new Stack<LightNode>();
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();

		LightNode aStartNode = new LightNode(x, y, z, lightlevel);
		aStack.push(aStartNode);

		long count = 0;

		while (!aStack.isEmpty()) {
			LightNode aNodeToExamine = aStack.pop();

			count++;

			int aBlockId = myProvider.getBlockAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z);

			// Opaque cells neither take light nor pass it on, so the fill goes around them.
			if (BlockLoader.getInstance().isLightOrTransparent(aBlockId)) {
				int aBlockLightLevel = myProvider.getLightAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, component);

				if (aNodeToExamine.lightVal > aBlockLightLevel) {
					myProvider.setLightAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, aNodeToExamine.lightVal, component);

					// Chunks across a face are added too, because meshes read light from
					// neighbouring cells for face shading.
					if (getChunks) {
						ChunkDataWrapper aWrapper = getChunkAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, theGl);
						aSetOfChunks.add(aWrapper);
						aSetOfChunks.addAll(getBorderingChunks(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, theGl));
					}

					if (aNodeToExamine.lightVal > 1) {
						int newLightLevel = aNodeToExamine.lightVal - 1;
						
						aStack.add(new LightNode(aNodeToExamine.x - 1, aNodeToExamine.y, aNodeToExamine.z, newLightLevel));
						aStack.add(new LightNode(aNodeToExamine.x + 1, aNodeToExamine.y, aNodeToExamine.z, newLightLevel));

						aStack.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y - 1, aNodeToExamine.z, newLightLevel));
						aStack.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y + 1, aNodeToExamine.z, newLightLevel));

						aStack.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z - 1, newLightLevel));
						aStack.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z + 1, newLightLevel));
					}
				}
			}
		}

		return aSetOfChunks;
	}
	
	/**
	 * Breadth-first blast from (x, y, z) with the given strength that replaces struck blocks
	 * instead of removing them. A non-air cell whose block strength is below the arriving strength
	 * is replaced by a block chosen at random from ids 6 and 9. The wave goes on with its strength
	 * reduced by the strength of the block that was in the cell. Each neighbour is enqueued with a
	 * 59 in 100 chance, giving a ragged shape, and affected chunks are queued at the end.
	 */
	public void explode(int x, int y, int z, int strength, GL2 theGl, GLU theGlu) {
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		Map<String, Boolean> examined = new HashMap<String, Boolean>();

		Queue<LightNode> aQueue = new LinkedList<LightNode>();

		Random aRandom = new Random();
		
		LightNode aStartNode = new LightNode(x, y, z, strength);

		int[] blockList = {6, 9};
		
		aQueue.add(aStartNode);

		while (!aQueue.isEmpty()) {
			LightNode aNodeToExamine = aQueue.remove();

			int aBlockId = myProvider.getBlockAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z);
			Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockId];
			
		      // Replacement goes through addBlockWithoutVBOUpdates so lighting is redone per
		      // block, but meshes are only queued once after the loop.
		      if (aBlockId > 0 && aBlock.getBlockStrength() < aNodeToExamine.lightVal) {
		         Block aReplacementBlock = BlockLoader.getInstance().getMyBlocksAsArray()[blockList[aRandom.nextInt(blockList.length)]];
		         
		         aSetOfChunks.addAll(addBlockWithoutVBOUpdates(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, aReplacementBlock, theGl, theGlu, 0, true));
		      }
		      
			if (aNodeToExamine.lightVal > 0) {
				// Uses the block read before replacement, so the cell's original strength is what
				// reduces the wave.
				int newStrength = aNodeToExamine.lightVal - aBlock.getBlockStrength();

				if (newStrength > 0) {
					// A neighbour is marked examined only when it is actually enqueued; one that
					// loses the roll here can still be enqueued later from another cell.
					if (examined.get((aNodeToExamine.x - 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z) == null) {
					   // nextInt(100) yields 0 to 99, so values 41 to 99 pass: 59 chances in 100.
					   if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x - 1, aNodeToExamine.y, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x - 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z, true);
					   }
					}
					
					if (examined.get((aNodeToExamine.x + 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x + 1, aNodeToExamine.y, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x + 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z, true);
					   }
					}

					if (examined.get((aNodeToExamine.x) + "|" + (aNodeToExamine.y - 1) + "|" + aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y - 1, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + (aNodeToExamine.y - 1) + "|" + aNodeToExamine.z, true);	
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" + (aNodeToExamine.y + 1)+"|"+aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y + 1, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + (aNodeToExamine.y + 1)+"|"+aNodeToExamine.z, true);		      
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" +aNodeToExamine.y + "|" +(aNodeToExamine.z - 1)) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z - 1, newStrength));

					      examined.put((aNodeToExamine.x) + "|" +aNodeToExamine.y + "|" +(aNodeToExamine.z - 1), true);			      
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" + aNodeToExamine.y+"|" + (aNodeToExamine.z + 1)) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z + 1, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + aNodeToExamine.y+"|" + (aNodeToExamine.z + 1), true);	
					   }
					}
				}
			}
		}

		examined = null;
		
		// Meshes are queued once per touched chunk after the whole blast, rather than per block.
		for (ChunkDataWrapper aChunkToUpdate : aSetOfChunks) {
			rebuildVBOForChunk(theGl, theGlu, aChunkToUpdate);
		}
	}

	/**
	 * Same breadth-first blast as explode, but struck blocks are removed, turning to air, via
	 * removeBlockWithoutVBOUpdates with the source animation on, so every removed block also
	 * spawns an ExplosionMovable.
	 */
	public void realExplode(int x, int y, int z, int strength, GL2 theGl, GLU theGlu) {
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		Map<String, Boolean> examined = new HashMap<String, Boolean>();

		Queue<LightNode> aQueue = new LinkedList<LightNode>();

		Random aRandom = new Random();
		
		LightNode aStartNode = new LightNode(x, y, z, strength);

		int[] blockList = {6, 9};
		
		aQueue.add(aStartNode);

		while (!aQueue.isEmpty()) {
			LightNode aNodeToExamine = aQueue.remove();

			int aBlockId = myProvider.getBlockAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z);
			Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockId];
			
		      if (aBlockId > 0 && aBlock.getBlockStrength() < aNodeToExamine.lightVal) {
		         aSetOfChunks.addAll(removeBlockWithoutVBOUpdates(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, theGl, theGlu, false, true));
		      }
		      
			if (aNodeToExamine.lightVal > 0) {
				// Strength reduction uses the block read before removal, as in explode.
				int newStrength = aNodeToExamine.lightVal - aBlock.getBlockStrength();

				if (newStrength > 0) {
					if (examined.get((aNodeToExamine.x - 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z) == null) {
					   if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x - 1, aNodeToExamine.y, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x - 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z, true);
					   }
					}
					
					if (examined.get((aNodeToExamine.x + 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x + 1, aNodeToExamine.y, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x + 1) + "|" + aNodeToExamine.y + "|" + aNodeToExamine.z, true);
					   }
					}

					if (examined.get((aNodeToExamine.x) + "|" + (aNodeToExamine.y - 1) + "|" + aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y - 1, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + (aNodeToExamine.y - 1) + "|" + aNodeToExamine.z, true);	
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" + (aNodeToExamine.y + 1)+"|"+aNodeToExamine.z) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y + 1, aNodeToExamine.z, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + (aNodeToExamine.y + 1)+"|"+aNodeToExamine.z, true);		      
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" +aNodeToExamine.y + "|" +(aNodeToExamine.z - 1)) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z - 1, newStrength));

					      examined.put((aNodeToExamine.x) + "|" +aNodeToExamine.y + "|" +(aNodeToExamine.z - 1), true);			      
					   }
					}
					
					if (examined.get((aNodeToExamine.x) + "|" + aNodeToExamine.y+"|" + (aNodeToExamine.z + 1)) == null) {
						if (aRandom.nextInt(100) > 40) {
					      aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z + 1, newStrength));

					      examined.put((aNodeToExamine.x) + "|" + aNodeToExamine.y+"|" + (aNodeToExamine.z + 1), true);	
					   }
					}
				}
			}
		}

		examined = null;
		
		for (ChunkDataWrapper aChunkToUpdate : aSetOfChunks) {
			rebuildVBOForChunk(theGl, theGlu, aChunkToUpdate);
		}
	}
	
	/**
	 * Clears one light component spread from (x, y, z) and restores light from other sources. A
	 * breadth-first pass zeroes every light-or-transparent cell whose value is at most the node's
	 * expected value, spreading inward with values decreasing by 1. Brighter cells met on the way
	 * are zeroed too but remembered with their old value, and addLightSourceFill refills from
	 * each, so light from other sources flows back into the cleared area. A start cell with no
	 * light does nothing and returns an empty set.
	 */
	public Set<ChunkDataWrapper> removeLightSourceFill(int x, int y, int z, GL2 theGl, GLU theGlu, boolean getChunks, boolean skipCenter, int component) {
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		int aStartBlockLightLevel = myProvider.getLightAt(x, y, z, component);
		if (aStartBlockLightLevel > 0) {
			Queue<LightNode> aQueue = new LinkedList<LightNode>();
			List<LightNode> aRelightFrom = new ArrayList<LightNode>();
			List<LightNode> aPropagateTo = new ArrayList<LightNode>();

			LightNode aStartNode = new LightNode(x, y, z, aStartBlockLightLevel);
			// skipCenter seeds the six neighbours with one level less instead of the cell itself;
			// callers use it after making the cell opaque, where the cell would fail the
			// light-or-transparent test and stop the removal at once.
			if (!skipCenter) {
				aQueue.add(aStartNode);
			}
			else {
				aQueue.add(new LightNode(aStartNode.x - 1, aStartNode.y, aStartNode.z, aStartNode.lightVal - 1));

				aQueue.add(new LightNode(aStartNode.x + 1, aStartNode.y, aStartNode.z, aStartNode.lightVal - 1));

				aQueue.add(new LightNode(aStartNode.x, aStartNode.y - 1, aStartNode.z, aStartNode.lightVal - 1));
				aQueue.add(new LightNode(aStartNode.x, aStartNode.y + 1, aStartNode.z, aStartNode.lightVal - 1));

				aQueue.add(new LightNode(aStartNode.x, aStartNode.y, aStartNode.z - 1, aStartNode.lightVal - 1));
				aQueue.add(new LightNode(aStartNode.x, aStartNode.y, aStartNode.z + 1, aStartNode.lightVal - 1));
			}

			long count = 0;

			while (!aQueue.isEmpty()) {
				LightNode aNodeToExamine = aQueue.remove();

				count++;

				int aBlockId = myProvider.getBlockAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z);

				if (BlockLoader.getInstance().isLightOrTransparent(aBlockId)) {
					int aBlockLightLevel = myProvider.getLightAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, component);
	
					// A stored value no greater than the expected one is treated as light from
					// this source: cleared and spread further.
					if (aBlockLightLevel <= aNodeToExamine.lightVal && aBlockLightLevel > 0) {
						myProvider.setLightAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, 0, component);
	
						if (getChunks) {
							ChunkDataWrapper aWrapper = getChunkAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, theGl);
							aSetOfChunks.add(aWrapper);
							aSetOfChunks.addAll(getBorderingChunks(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, theGl));
						}
	
						if (aNodeToExamine.lightVal > 1) {
							int newLightLevel = aNodeToExamine.lightVal - 1;
	
							aQueue.add(new LightNode(aNodeToExamine.x - 1, aNodeToExamine.y, aNodeToExamine.z, newLightLevel));
							aQueue.add(new LightNode(aNodeToExamine.x + 1, aNodeToExamine.y, aNodeToExamine.z, newLightLevel));
	
							aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y - 1, aNodeToExamine.z, newLightLevel));
							aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y + 1, aNodeToExamine.z, newLightLevel));
	
							aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z - 1, newLightLevel));
							aQueue.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z + 1, newLightLevel));
						}
					}
					else {
						// A cell brighter than expected, or already dark, is zeroed; a brighter
						// one is kept for relighting with its old value. Example: removing a level
						// 5 source next to a cell at 6 lit by another lamp clears that cell, then
						// refills it with 6, which spreads back into the cleared region.
						myProvider.setLightAt(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, 0, component);
						if (aBlockLightLevel > 0) {
							aRelightFrom.add(new LightNode(aNodeToExamine.x, aNodeToExamine.y, aNodeToExamine.z, aBlockLightLevel));
						}
					}
				}
			}

			// Relighting happens only after the whole removal pass, so a refill cannot be cleared
			// again by nodes still queued.
			for (LightNode aNode : aRelightFrom) {
				aSetOfChunks.addAll(addLightSourceFill(aNode.x, aNode.y, aNode.z, aNode.lightVal, theGl, theGlu, getChunks, component));
			}

			return aSetOfChunks;
		}

		return aSetOfChunks;
	}

	/**
	 * Converts a world cell to mega-chunk and chunk coordinates through the provider, then
	 * get-or-creates the wrapper, so the result is never null.
	 */
	public ChunkDataWrapper getChunkAt(int rx, int ry, int rz, GL2 theGl) {
		Coord megaChunkCoord = myProvider.fromWorldToMegaChunk(rx, ry, rz);

		Coord chunkCoord = myProvider.fromWorldToChunkCoord(rx, ry, rz);

		return getWrapperAt(megaChunkCoord.x, megaChunkCoord.y, megaChunkCoord.z, chunkCoord.x, chunkCoord.y, chunkCoord.z, theGl);
	}

	/**
	 * Marches from the start in quarter steps of the direction vector until the rounded cell holds
	 * an id above 0, with no step limit, and returns the first sample point inside that block.
	 */
	public Vector3 intersectRay(float startX, float startY, float startZ, float dirX, float dirY, float dirZ) {
		boolean found = false;
		float rx = startX;
		float ry = startY;
		float rz = startZ;

		// A quarter of the direction per step: a unit direction samples every 0.25 cells, so thin
		// corners are less likely to be skipped.
		float dirXPrec = dirX / 4f;
		float dirYPrec = dirY / 4f;
		float dirZPrec = dirZ / 4f;

		do {
			if (found) {
				return null;
			}
			
         rx += dirXPrec;
         ry += dirYPrec;
         rz += dirZPrec;
		} while (myProvider.getBlockAt(Math.round(rx), Math.round(ry), Math.round(rz)) <= 0);

		return new Vector3(rx, ry, rz);
	}

	/**
	 * Limited march that tests one quarter step ahead on each axis separately, x, then y, then z,
	 * and returns the first point whose cell id is above 2, so ids 1 and 2 are passed through.
	 * Per-axis tests return the axis that entered the block first. After more than maxDist * 4
	 * steps it returns null; with maxDist 5 the check count > 20 ends the march on the 22nd
	 * iteration.
	 */
	public Vector3 intersectRay(float startX, float startY, float startZ, float dirX, float dirY, float dirZ, float maxDist) {
		boolean found = false;

		float rx = startX;
		float ry = startY;
		float rz = startZ;

		float dirXPrec = dirX / 4f;
		float dirYPrec = dirY / 4f;
		float dirZPrec = dirZ / 4f;

		int count = 0;

		while (!found) {
         if (myProvider.getBlockAt(Math.round(rx+dirXPrec), Math.round(ry), Math.round(rz)) > 2) {
            return new Vector3(rx+dirXPrec, ry, rz);
         }
         else if (myProvider.getBlockAt(Math.round(rx), Math.round(ry+dirYPrec), Math.round(rz)) > 2) {
            return new Vector3(rx, ry+dirYPrec, rz);
         }
         else if (myProvider.getBlockAt(Math.round(rx), Math.round(ry), Math.round(rz+dirZPrec)) > 2) {
            return new Vector3(rx, ry, rz+dirZPrec);
         }
         
         rx += dirXPrec;
			ry += dirYPrec;
			rz += dirZPrec;

			if (count > maxDist * 4) {
				return null;
			}
			count++;
		}

		return null;
	}
	
	/**
	 * Unlimited march like intersectRay, but returns the point one quarter step back from the hit,
	 * a position in front of the struck block's face.
	 */
	public Vector3 intersectRayGetInfront(float startX, float startY, float startZ, float dirX, float dirY, float dirZ) {
		boolean found = false;
		float rx = startX;
		float ry = startY;
		float rz = startZ;

		float dirXPrec = dirX / 4f;
		float dirYPrec = dirY / 4f;
		float dirZPrec = dirZ / 4f;

		do {
			if (found) {
				return null;
			}
			
         rx += dirXPrec;
         ry += dirYPrec;
         rz += dirZPrec;
		} while (myProvider.getBlockAt(Math.round(rx), Math.round(ry), Math.round(rz)) <= 0);

		return new Vector3(rx-dirXPrec, ry-dirYPrec, rz-dirZPrec);
	}
	
	/**
	 * Limited version of intersectRayGetInfront: step first, then test for any id above 0,
	 * returning the previous point or null once more than maxDist * 4 steps were taken.
	 */
	public Vector3 intersectRayGetInfront(float startX, float startY, float startZ, float dirX, float dirY, float dirZ, float maxDist) {
		boolean found = false;

		float rx = startX;
		float ry = startY;
		float rz = startZ;

		float dirXPrec = dirX / 4f;
		float dirYPrec = dirY / 4f;
		float dirZPrec = dirZ / 4f;

		int count = 0;

		while (!found) {
         rx += dirXPrec;
         ry += dirYPrec;
         rz += dirZPrec;
         
         if (myProvider.getBlockAt(Math.round(rx), Math.round(ry), Math.round(rz)) > 0) {
            return new Vector3(rx-dirXPrec, ry-dirYPrec, rz-dirZPrec);
         }

			if (count > maxDist * 4) {
				return null;
			}
			count++;
		}

		return null;
	}

	/**
	 * Like the limited intersectRayGetInfront, but light-or-transparent blocks do not stop the
	 * ray; only a block that is neither ends the march.
	 */
	public Vector3 intersectRaySkipTransparentAndLightsGetInfront(float startX, float startY, float startZ, float dirX, float dirY,
			float dirZ, float maxDist) {
		boolean found = false;

		float rx = startX;
		float ry = startY;
		float rz = startZ;

		float dirXPrec = dirX / 4f;
		float dirYPrec = dirY / 4f;
		float dirZPrec = dirZ / 4f;

		int count = 0;

		while (!found) {
         rx += dirXPrec;
         ry += dirYPrec;
         rz += dirZPrec;
         
         int aBlockId = myProvider.getBlockAt(Math.round(rx), Math.round(ry), Math.round(rz));
         
         if (aBlockId > 0 && !BlockLoader.getInstance().isLightOrTransparent(aBlockId)) {
            return new Vector3(rx-dirXPrec, ry-dirYPrec, rz-dirZPrec);
         }

			if (count > maxDist * 4) {
				return null;
			}
			count++;
		}

		return null;
	}
	
	/**
	 * Lists the wrappers across each chunk face the cell lies on, at most one per axis, so edits
	 * at a chunk edge also rebuild the neighbour that shows the shared face; edge and corner
	 * diagonal chunks are not added. Java's % keeps the sign of negative numbers, so negative
	 * coordinates take separate branches.
	 */
	public List<ChunkDataWrapper> getBorderingChunks(int rx, int ry, int rz, GL2 theGl) {
		List<ChunkDataWrapper> aReturnList = new ArrayList<ChunkDataWrapper>();
		
		// With size 16, x = 16 gives remainder 0 and adds the chunk holding 15; x = 31 gives 15
		// and adds the chunk holding 32.
		if (rx >= 0) {
			if ((rx % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx - 1, ry, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
			else if ((rx % myChunkSize) == (myChunkSize - 1)) {
				ChunkDataWrapper aWrapper = getChunkAt(rx + 1, ry, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
		}
		else {
			// With size 16, x = -1 gives remainder -1 and adds the chunk holding 0; x = -16 gives
			// 0 and adds the chunk holding -17.
			if ((rx % myChunkSize) == -1) {
				ChunkDataWrapper aWrapper = getChunkAt(rx + 1, ry, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
			else if ((rx % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx - 1, ry, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
		}

		if (ry >= 0) {
			if ((ry % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry - 1, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
			else if ((ry % myChunkSize) == (myChunkSize - 1)) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry + 1, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
		}
		else {
			if ((ry % myChunkSize) == -1) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry + 1, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
			else if ((ry % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry - 1, rz, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}

			}
		}

		if (rz >= 0) {
			if ((rz % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry, rz - 1, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
				
			}
			else if ((rz % myChunkSize) == (myChunkSize - 1)) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry, rz + 1, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
		}
		else {
			if ((rz % myChunkSize) == -1) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry, rz + 1, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
			else if ((rz % myChunkSize) == 0) {
				ChunkDataWrapper aWrapper = getChunkAt(rx, ry, rz - 1, theGl);

				if (aWrapper != null) {
					aReturnList.add(aWrapper);
				}
			}
		}
		
		return aReturnList;
	}
	
	/**
	 * Queues the face-neighbour chunks from getBorderingChunks for rebuilding.
	 */
	public void rebuildBorderingChunks(GL2 theGl, GLU theGlu, int rx, int ry, int rz) {
		List<ChunkDataWrapper> aList = getBorderingChunks(rx, ry, rz, theGl);
		if (aList != null) {
         for (ChunkDataWrapper aWrapper : aList) {
				rebuildVBOForChunk(theGl, theGlu, aWrapper);
			}
		}
		else {
			return;
		}
	}

	/**
	 * Writes a w by h by d block of ids with its top corner at (x, y, z), growing in +x, -y and
	 * +z. The array is read x fastest, then downward in y, then z: index = k*w*h + (-j)*w + i, and
	 * it must hold w*h*d entries. With w = 2, h = 2 at (10, 20, 5) entries 0 to 3 go to (10,20),
	 * (11,20), (10,19), (11,19). Every entry, zeros included, is written as non-transparent, and
	 * each touched chunk is queued once.
	 */
	public void insertGeometry(int[] theListToInsert, int w, int h, int d, int x, int y, int z, GL2 theGl, GLU theGlu) {
		int index = 0;
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		for (int k = 0; k < d; k++) {
			for (int j = 0; j > -h; j--) {
				for (int i = 0; i < w; i++) {
					myProvider.setBlockAt(x + i, y + j, z + k, theListToInsert[index], false);
					ChunkDataWrapper aChunk = getChunkAt(x + i, y + j, z + k, theGl);

					if (aChunk != null) {
						aSetOfChunks.add(aChunk);
					}

					index++;
				}
			}
		}

		for (ChunkDataWrapper aRebuild : aSetOfChunks) {
			rebuildVBOForChunk(theGl, theGlu, aRebuild);
		}
	}

	/**
	 * Same layout as insertGeometry, but entries of 0 are skipped and a block is placed only where
	 * the world cell is currently air, so existing terrain is kept.
	 */
	public void insertGeometrySkipAirAndOnlySetInAir(int[] theListToInsert, int w, int h, int d, int x, int y, int z, GL2 theGl, GLU theGlu, boolean isTransparent) {
		int index = 0;
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		for (int k = 0; k < d; k++) {
			for (int j = 0; j > -h; j--) {
				for (int i = 0; i < w; i++) {
					int blockToSet = theListToInsert[index];
					if (blockToSet > 0 && myProvider.getBlockAt(x + i, y + j, z + k) == 0) {
						myProvider.setBlockAt(x + i, y + j, z + k, blockToSet, isTransparent);
						ChunkDataWrapper aChunk = getChunkAt(x + i, y + j, z + k, theGl);

						if (aChunk != null) {
							aSetOfChunks.add(aChunk);
						}
					}

					index++;
				}
			}
		}

		for (ChunkDataWrapper aRebuild : aSetOfChunks) {
			rebuildVBOForChunk(theGl, theGlu, aRebuild);
		}
	}

	/**
	 * Same layout as insertGeometry, but entries of 0 are skipped so the prefab's empty cells
	 * leave the world untouched; non-zero entries overwrite whatever is there.
	 */
	public void insertGeometrySkipAir(int[] theListToInsert, int w, int h, int d, int x, int y, int z, GL2 theGl, GLU theGlu, boolean isTransparent) {
		int index = 0;
		Set<ChunkDataWrapper> aSetOfChunks = new HashSet<ChunkDataWrapper>();
		for (int k = 0; k < d; k++) {
			for (int j = 0; j > -h; j--) {
				for (int i = 0; i < w; i++) {
					int blockToSet = theListToInsert[index];
					if (blockToSet > 0) {
						myProvider.setBlockAt(x + i, y + j, z + k, blockToSet, isTransparent);
						ChunkDataWrapper aChunk = getChunkAt(x + i, y + j, z + k, theGl);

						if (aChunk != null) {
							aSetOfChunks.add(aChunk);
						}
					}

					index++;
				}
			}
		}

		for (ChunkDataWrapper aRebuild : aSetOfChunks) {
			rebuildVBOForChunk(theGl, theGlu, aRebuild);
		}
	}

	/**
	 * Returns the eight corners of the region that insertGeometry fills, in the same +x, -y, +z
	 * layout; w = 3, h = 2, d = 1 at (0, 10, 0) spans x 0 to 2, y 10 down to 9, z 0.
	 */
	public Vector3[] getBoundingBox(int w, int h, int d, int x, int y, int z) {
		Vector3[] aReturnList = new Vector3[8];

		aReturnList[0] = new Vector3(x, y, z);
		aReturnList[1] = new Vector3(x + w - 1, y, z);
		aReturnList[2] = new Vector3(x + w - 1, y - h + 1, z);
		aReturnList[3] = new Vector3(x, y - h + 1, z);

		aReturnList[4] = new Vector3(x, y, z + d - 1);
		aReturnList[5] = new Vector3(x + w - 1, y, z + d - 1);
		aReturnList[6] = new Vector3(x + w - 1, y - h + 1, z + d - 1);
		aReturnList[7] = new Vector3(x, y - h + 1, z + d - 1);

		return aReturnList;
	}

	public int getMyChunkSize() {
		return myChunkSize;
	}

	public void setMyChunkSize(int myChunkSize) {
		this.myChunkSize = myChunkSize;
	}

	/**
	 * Passes straight through to the provider in world coordinates.
	 */
	public int getBlockAt(int x, int y, int z) {
		return myProvider.getBlockAt(x, y, z);
	}

	/**
	 * Default removal: no cloud burst, but with the single ExplosionMovable at the removed cell.
	 */
	public int removeBlockWithUpdates(int aXToDo, int aYToDo, int aZToDo, GL2 myGl, GLU myGlu) {
		return removeBlockWithUpdates(aXToDo, aYToDo, aZToDo, myGl, myGlu, false, true);
	}

	/**
	 * Removes the block at a world cell, redoes lighting by the block's kind, queues the affected
	 * chunks, optionally spawns effects, and returns the removed id. A light block has its light
	 * cleared per component before the cell becomes air. A transparent block only needs the cell
	 * cleared, since light already passed through it. An opaque block lets neighbour light flow
	 * into the opened cell.
	 */
	public int removeBlockWithUpdates(int aXToDo, int aYToDo, int aZToDo, GL2 myGl, GLU myGlu, boolean withExplosion,
			boolean withSourceAnimation) {
		int theIdToRemove = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo);
		Block aBlockToRemove = BlockLoader.getInstance().getMyBlocksAsArray()[theIdToRemove];

		if (aBlockToRemove.isLight()) {
			// skipCenter false clears the source cell itself too, since it holds the lamp's full
			// light.
			Set<ChunkDataWrapper> aSetToUpdate = removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 0);
			aSetToUpdate.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 1));
			aSetToUpdate.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 2));
			myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

			for (ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
				rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
			}
		}
		else if (aBlockToRemove.isTransparent()) {
			myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);
			rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);
			rebuildBorderingChunks(myGl, myGlu, aXToDo, aYToDo, aZToDo);
		}
		else {
			// Brightest neighbour per component decides whether the opened cell should receive
			// light.
			int aNewLightValueR = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 0);
			int aNewLightValueG = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 1);
			int aNewLightValueB = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 2);

			// Neighbour light of 1 or less would give the opened cell 0, so no fill is needed and
			// only the meshes are queued.
			if (aNewLightValueR <= 1 && aNewLightValueG <= 1 && aNewLightValueB <= 1) {
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

				rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);
				rebuildBorderingChunks(myGl, myGlu, aXToDo, aYToDo, aZToDo);
			}
			else {
				// The cell must be air before the fills, since addLightSourceFill only writes into
				// light-or-transparent cells.
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

				Set<ChunkDataWrapper> aSetToUpdate = new HashSet<ChunkDataWrapper>();

				if (aNewLightValueR > 1) {
					// The opened cell starts one level below its brightest neighbour; a red
					// neighbour at 9 fills from 8.
					aSetToUpdate = addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueR - 1, myGl, myGlu, true, 0);
				}

				if (aNewLightValueG > 1) {
					aSetToUpdate.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueG - 1, myGl, myGlu, true, 1));
				}

				if (aNewLightValueB > 1) {
					aSetToUpdate.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueB - 1, myGl, myGlu, true, 2));
				}

				// When the fills changed no cell, the chunk and its face neighbours are still
				// queued so the removed block disappears from the mesh.
				if (aSetToUpdate.size() > 0) {
					for (ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
						rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
					}
				}
				else {
					rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);
					rebuildBorderingChunks(myGl, myGlu, aXToDo, aYToDo, aZToDo);
				}
			}
		}

		if (withSourceAnimation == true) {
			Movable aDestruction = new ExplosionMovable(new Vector3(aXToDo, aYToDo, aZToDo), new Vector3(0.0, 0.0, 0.0), 0,
					2 * 0.25f, false, 0);

			MovableHandler.getInstance().addMovable(aDestruction);
		}

		if (withExplosion == true) {
			Random aRandom = new Random();
			// Ten clouds fly off in random directions; components in -0.5 to 0.5 are normalised
			// and scaled to length 5.
			for (int i = 0; i < 10; i++) {
				Vector3 randomDir = new Vector3(aRandom.nextDouble() - 0.5f, aRandom.nextDouble() - 0.5f, aRandom.nextDouble() - 0.5f);
				randomDir.normalize();
				randomDir.scale(5);

				Movable aExplosion = new CloudMovable(new Vector3(aXToDo, aYToDo, aZToDo), randomDir, 0, 1.0f, true, 0);

				MovableHandler.getInstance().addMovable(aExplosion);
			}

			return theIdToRemove;
		}

		return theIdToRemove;
	}

	/**
	 * Same removal and lighting logic as removeBlockWithUpdates, but returns the affected wrappers
	 * for the caller to queue instead of queuing them, letting bulk edits rebuild each chunk once.
	 * In the bright opaque case the set is only what the fills report.
	 */
	public Set<ChunkDataWrapper> removeBlockWithoutVBOUpdates(int aXToDo, int aYToDo, int aZToDo, GL2 myGl, GLU myGlu,
			boolean withExplosion, boolean withSourceAnimation) {
		int theIdToRemove = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo);
		Block aBlockToRemove = BlockLoader.getInstance().getMyBlocksAsArray()[theIdToRemove];

		Set<ChunkDataWrapper> aSetToReturn = new HashSet<ChunkDataWrapper>();

		if (aBlockToRemove.isLight()) {
			aSetToReturn = removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 0);
			aSetToReturn.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 1));
			aSetToReturn.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, false, 2));
			myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

		}
		else if (aBlockToRemove.isTransparent()) {
			myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);
			// Transparent removal needs no light work, so only the cell's chunk and its face
			// neighbours are reported.
			aSetToReturn.add(getChunkAt(aXToDo, aYToDo, aZToDo, myGl));
			aSetToReturn.addAll(getBorderingChunks(aXToDo, aYToDo, aZToDo, myGl));
		}
		else {
			int aNewLightValueR = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 0);
			int aNewLightValueG = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 1);
			int aNewLightValueB = getHighestNeighbourLight(aXToDo, aYToDo, aZToDo, 2);

			if (aNewLightValueR <= 1 && aNewLightValueG <= 1 && aNewLightValueB <= 1) {
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

				aSetToReturn.add(getChunkAt(aXToDo, aYToDo, aZToDo, myGl));
				aSetToReturn.addAll(getBorderingChunks(aXToDo, aYToDo, aZToDo, myGl));
			}
			else {
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, 0, true);

				if (aNewLightValueR > 1) {
					// Replaces the set rather than adding, which is harmless since the set is
					// still empty at this point.
					aSetToReturn = addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueR - 1, myGl, myGlu, true, 0);
				}

				if (aNewLightValueG > 1) {
					aSetToReturn.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueG - 1, myGl, myGlu, true, 1));
				}

				if (aNewLightValueB > 1) {
					aSetToReturn.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aNewLightValueB - 1, myGl, myGlu, true, 2));
				}
			}
		}

		if (withSourceAnimation == true) {
			Movable aDestruction = new ExplosionMovable(new Vector3(aXToDo, aYToDo, aZToDo), new Vector3(0.0, 0.0, 0.0), 0,
					2 * 0.25f, false, 0);

			MovableHandler.getInstance().addMovable(aDestruction);
		}

		if (withExplosion == true) {
			Random aRandom = new Random();
			for (int i = 0; i < 10; i++) {
				Vector3 randomDir = new Vector3(aRandom.nextDouble() - 0.5f, aRandom.nextDouble() - 0.5f, aRandom.nextDouble() - 0.5f);
				randomDir.normalize();
				randomDir.scale(5);

				Movable aExplosion = new CloudMovable(new Vector3(aXToDo, aYToDo, aZToDo), randomDir, 0, 1.0f, true, 0);

				MovableHandler.getInstance().addMovable(aExplosion);
			}

			return aSetToReturn;
		}

		return aSetToReturn;
	}

	/**
	 * Opens the configuration screen for an interactive block at a world cell, chosen by the block
	 * type's metadata name. Frequency, length and interval settings go through the shared
	 * MetaValueOverlay with the property name and allowed range; a driller shows its inventory in
	 * the container overlay. Every handled kind also activates the inventory overlay and switches
	 * the player into inventory mode; other kinds do nothing.
	 */
	public void triggerTunable(int aXToDo, int aYToDo, int aZToDo, GL2 myGl, GLU myGlu, boolean recursive, Player thePlayer, boolean remote) {
		int theIdWithMetadata = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo);
		Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[theIdWithMetadata];

		if (aBlock.getMetaData() != null) {
         // Provider metadata is keyed by the cell's world coordinates joined with "|".
         String aBlockKey = aXToDo + "|" + aYToDo + "|" + aZToDo;

			if (aBlock.getMetaData().equals("remote_activator")) {
            BlockMetaData aMetaDataFor = myProvider.getMetaDataMap().get(aBlockKey);
				
				MetaValueOverlay aMetaValueOverlay = (MetaValueOverlay)OverlayHandler.getInstance().getOverlay("metavalue");
				aMetaValueOverlay.setMyPropertyToSet("freq");
				aMetaValueOverlay.setMyMinVal(0);
				aMetaValueOverlay.setMyMaxVal(9999);
				aMetaValueOverlay.newMetaDataValue(aMetaDataFor);
				
            OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("metavalue");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("remote_receiver")) {
            BlockMetaData aMetaDataFor = myProvider.getMetaDataMap().get(aBlockKey);
				
				MetaValueOverlay aMetaValueOverlay = (MetaValueOverlay)OverlayHandler.getInstance().getOverlay("metavalue");
				aMetaValueOverlay.setMyPropertyToSet("freq");
				aMetaValueOverlay.setMyMinVal(0);
				aMetaValueOverlay.setMyMaxVal(9999);
				aMetaValueOverlay.newMetaDataValue(aMetaDataFor);
				
            OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("metavalue");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("pusher_up")) {
            BlockMetaData aMetaDataFor = myProvider.getMetaDataMap().get(aBlockKey);
				
				MetaValueOverlay aMetaValueOverlay = (MetaValueOverlay)OverlayHandler.getInstance().getOverlay("metavalue");
				aMetaValueOverlay.setMyPropertyToSet("length");
				aMetaValueOverlay.setMyMinVal(0);
				aMetaValueOverlay.setMyMaxVal(9999);
				aMetaValueOverlay.newMetaDataValue(aMetaDataFor);
				
            OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("metavalue");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("driller_down")) {
            Inventory anInventoryToShow = myProvider.getInventoryFor(aXToDo, aYToDo, aZToDo);
				
				ContainerOverlay aCrateOverlay = (ContainerOverlay)OverlayHandler.getInstance().getOverlay("container");
				aCrateOverlay.newInventory(anInventoryToShow);
				
				OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("container");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("timer")) {
            BlockMetaData aMetaDataFor = myProvider.getMetaDataMap().get(aBlockKey);
				
				MetaValueOverlay aMetaValueOverlay = (MetaValueOverlay)OverlayHandler.getInstance().getOverlay("metavalue");
				// Timer intervals are bounded to 2 through 1000, while frequency and length accept
				// 0 through 9999.
				aMetaValueOverlay.setMyPropertyToSet("interval");
				aMetaValueOverlay.setMyMinVal(2);
				aMetaValueOverlay.setMyMaxVal(1000);
				aMetaValueOverlay.newMetaDataValue(aMetaDataFor);
				
            OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("metavalue");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
		}
	}
	
	/**
	 * Flips a cell's active flag, any non-zero value becoming 0 and 0 becoming 1, then runs the
	 * behaviour named by the block's metadata. Top-level calls (recursive true) queue the cell's
	 * chunk and every collected chunk themselves. Nested calls made with recursive false and
	 * remote true only return their chunks to be gathered, cannot chain further and never open the
	 * player's UI screens.
	 */
	public Set<ChunkDataWrapper> toggleActiveWithUpdates(int aXToDo, int aYToDo, int aZToDo, GL2 myGl, GLU myGlu, boolean recursive, Player thePlayer, boolean remote) {
		Set<ChunkDataWrapper> aSetToUpdate = new HashSet<ChunkDataWrapper>();
		
		int active = myProvider.getActiveAt(aXToDo, aYToDo, aZToDo);
		int aValueToSet = 0;
		if (active == 0) {
			aValueToSet = 1;
		}

		myProvider.setActiveAt(aXToDo, aYToDo, aZToDo, aValueToSet);

		// Only cells flagged as carrying metadata have a behaviour; a plain block just has its
		// active flag toggled.
		if (myProvider.getMetaDataAt(aXToDo, aYToDo, aZToDo) != 0) {
			int theIdWithMetadata = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo);
			Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[theIdWithMetadata];
         
			// Only switching on spawns the blast effect, with a size between 3 and 5.
			if (aBlock.getMetaData().equals("explode") && aValueToSet == 1) {
				Random aRandom = new Random();

				Movable aDestruction = new BigBoomMovable(new Vector3(aXToDo, aYToDo, aZToDo), new Vector3(0.0, 0.0, 0.0), 0,
						3 + (aRandom.nextFloat() * 2), false, 0);
				MovableHandler.getInstance().addMovable(aDestruction);
			}
			else if (aBlock.getMetaData().equals("activator") && recursive) {
				// Toggles all 26 surrounding cells once, with recursion off so activators among
				// them do not trigger again.
				for (int i = -1; i < 2; i++) {
					for (int j = -1; j < 2; j++) {
						for (int k = -1; k < 2; k++) {
							if (!(i == 0 && j == 0 && k == 0)) {
								aSetToUpdate.addAll(toggleActiveWithUpdates(aXToDo + i, aYToDo + j, aZToDo + k, myGl, myGlu, false, thePlayer, true));
							}
						}
					}
				}
			}
			else if (aBlock.getMetaData().equals("remote_activator") && recursive) {
            BlockMetaData anActivator = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + aZToDo);
				
				int aFrequency = 0;
				// A missing freq entry counts as frequency 0, the same default as for receivers,
				// so unset activators and receivers pair up.
				if (anActivator.extraData.get("freq") != null) {
					aFrequency = Integer.parseInt(anActivator.extraData.get("freq"));
				}

				// Scans every metadata entry in the world for receivers on the same frequency and
				// toggles the 26 cells around each.
				for (BlockMetaData aMetaData : myProvider.getMetaDataMap().values()) {
					if (aMetaData.metaData.equals("remote_receiver")) {
						int receiverFreq = 0;
						if (aMetaData.extraData.get("freq") != null) {
							receiverFreq = Integer.parseInt(aMetaData.extraData.get("freq"));
						}

						if (aFrequency == receiverFreq) {
							for (int i = -1; i < 2; i++) {
								for (int j = -1; j < 2; j++) {
									for (int k = -1; k < 2; k++) {
										if (!(i == 0 && j == 0 && k == 0)) {
											aSetToUpdate.addAll(toggleActiveWithUpdates(aMetaData.x + i, aMetaData.y + j, aMetaData.z + k, myGl, myGlu, false, thePlayer, true));
										}
									}
								}
							}
						}
					}
				}
			}
			else if (aBlock.getMetaData().equals("forcefield_generator")) {
            int myDir = myProvider.getDirectionAt(aXToDo, aYToDo, aZToDo);

				// When switched on, a direction other than 0 lays id 27 blocks along x and
				// direction 0 lays id 28 along z, up to 5 cells each way, stopping at the first
				// non-air cell.
				if (aValueToSet == 1) {
					if (myDir != 0) {
						Block aForcefieldBlock = BlockLoader.getInstance().getMyBlocksAsArray()[27];

						for (int i = -1; i > -6; i--) {
                     int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
							if (aBlockId != 0) {
								break;
							}
							
                     aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, aForcefieldBlock, myGl, myGlu, 0));
                  }
   
						for (int i = 1; i < 6; i++) {
							int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
							if (aBlockId != 0) {
								break;
							}
							
							aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, aForcefieldBlock, myGl, myGlu, 0));
						}
					}
					else {
						Block aForcefieldBlock = BlockLoader.getInstance().getMyBlocksAsArray()[28];

						for (int i = -1; i > -6; i--) {
							int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
							if (aBlockId != 0) {
								break;
							}
							aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, aForcefieldBlock, myGl, myGlu, 0));
						}

						for (int i = 1; i < 6; i++) {
							int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
							if (aBlockId != 0) {
								break;
							}
							aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, aForcefieldBlock, myGl, myGlu, 0));
						}
					}
				}
				else {
					// Switching off removes only consecutive cells of the matching field id on
					// each side, up to 5, so other blocks in the line are left.
					if (myDir != 0) {
						for (int i = -1; i > -6; i--) {
							int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
							if (aBlockId != 27) {
								break;
							}
							aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, myGl, myGlu, false, false));
						}

						for (int i = 1; i < 6; i++) {
                     int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
							if (aBlockId != 27) {
								break;
							}
                     aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, myGl, myGlu, false, false));
                  }
					}
					else {

						for (int i = -1; i > -6; i--) {
                     int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
							if (aBlockId != 28) {
								break;
							}
                     aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, myGl, myGlu, false, false));
                  }
   
						for (int i = 1; i < 6; i++) {
                     int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
							if (aBlockId != 28) {
								break;
							}
                     aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, myGl, myGlu, false, false));
                  }
					}
				}
			}
			else if (aBlock.getMetaData().equals("container") && remote == false) {
            Inventory anInventoryToShow = myProvider.getInventoryFor(aXToDo, aYToDo, aZToDo);

				// A container gets a 15 by 4 inventory on first opening, stored in the provider so
				// later openings show the same one.
				if (anInventoryToShow == null) {
					anInventoryToShow = new Inventory(15, 4);
					myProvider.setInventoryFor(aXToDo, aYToDo, aZToDo, anInventoryToShow);
				}
				
				ContainerOverlay aCrateOverlay = (ContainerOverlay)OverlayHandler.getInstance().getOverlay("container");
				aCrateOverlay.newInventory(anInventoryToShow);
				
				OverlayHandler.getInstance().addActiveOverlay("inventory");
				OverlayHandler.getInstance().addActiveOverlay("container");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("grinder") && remote == false) {
            Grinder aGrinderToActivate = myProvider.getGrinderFor(aXToDo, aYToDo, aZToDo);
            
            GrinderOverlay aGrinderOverlay = (GrinderOverlay)OverlayHandler.getInstance().getOverlay("grinder");
            aGrinderOverlay.newGrinder(aGrinderToActivate);
            
            OverlayHandler.getInstance().addActiveOverlay("inventory");
            OverlayHandler.getInstance().addActiveOverlay("grinder");
				
            thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("blockmaker") && remote == false) {
            BlockMaker aMakerToActivate = myProvider.getBlockMakerFor(aXToDo, aYToDo, aZToDo);
            
            BlockMakerOverlay aBlockMakerOverlay = (BlockMakerOverlay)OverlayHandler.getInstance().getOverlay("blockmaker");
            aBlockMakerOverlay.newBlockMaker(aMakerToActivate);
            
            OverlayHandler.getInstance().addActiveOverlay("inventory");
            OverlayHandler.getInstance().addActiveOverlay("blockmaker");

				thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("itemmaker") && remote == false) {
            ItemMaker aMakerToActivate = myProvider.getItemMakerFor(aXToDo, aYToDo, aZToDo);
            
            ItemMakerOverlay aItemMakerOverlay = (ItemMakerOverlay)OverlayHandler.getInstance().getOverlay("itemmaker");
            aItemMakerOverlay.newItemMaker(aMakerToActivate);
            
            OverlayHandler.getInstance().addActiveOverlay("inventory");
            OverlayHandler.getInstance().addActiveOverlay("itemmaker");
            
            thePlayer.setInInventory(true);
				thePlayer.setInInventoryStateChange(true);
			}
			else if (aBlock.getMetaData().equals("powercell1")) {
            int aBlockToCheck = myProvider.getBlockAt(aXToDo - 1, aYToDo, aZToDo);
            Block aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
            if (aBlockTypeToCheck.isCanBePowered()) {
               // Each powerable neighbour records this cell's state in its own extraData under
               // this cell's "x|y|z" key, so one block can track several power cells separately.
               BlockMetaData aMetaData = myProvider.getMetaDataMap().get((aXToDo - 1) + "|" + aYToDo + "|" + aZToDo);
               aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
            }

				aBlockToCheck = myProvider.getBlockAt(aXToDo + 1, aYToDo, aZToDo);
				aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
				if (aBlockTypeToCheck.isCanBePowered()) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get((aXToDo + 1) + "|" + aYToDo + "|" + aZToDo);
					aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
				}

				aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo - 1, aZToDo);
				aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
				if (aBlockTypeToCheck.isCanBePowered()) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + (aYToDo - 1) + "|" + aZToDo);
					aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
				}

				aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo + 1, aZToDo);
				aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
				if (aBlockTypeToCheck.isCanBePowered()) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + (aYToDo + 1) + "|" + aZToDo);
					aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
				}

				aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo - 1);
				aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
				if (aBlockTypeToCheck.isCanBePowered()) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + (aZToDo - 1));
					aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
				}

				aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + 1);
				aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
				if (aBlockTypeToCheck.isCanBePowered()) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + (aZToDo + 1));
					aMetaData.extraData.put(aXToDo + "|" + aYToDo + "|" + aZToDo, aValueToSet + "");
				}
			}
			else if (aBlock.getMetaData().equals("pusher_up")) {
				if (aValueToSet == 1) {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + aZToDo);
					
					// Pusher length defaults to 3 when no length value is stored.
					int length = 3;
					String aVal = aMetaData.extraData.get("length");
					if (aVal != null && aVal.length() > 0) {
						length = Integer.parseInt(aVal);
					}
					
					boolean isOkToShove = true;

					// Extending moves the blocks in y+1 to y+length up by length, so the
					// destination y+length+1 to y+2*length must be empty; with a pusher at y 10
					// and length 3, cells 14 to 16 are checked.
					for (int i = (aYToDo + length + 1); i < (aYToDo + length + length + 1); i++) {
						if (myProvider.getBlockAt(aXToDo, i, aZToDo) > 0) {
							isOkToShove = false;
							break;
						}
					}

					if (isOkToShove == true) {
						int[] oldBlocks = new int[length];
						
						int index = 0;
						for (int i = (aYToDo + 1); i < (aYToDo + length + 1); i++) {
                     // Raw cell values are saved with their flag bits before removal so the blocks
                     // can be placed again, direction included.
                     oldBlocks[index] = myProvider.getValueNonLightAt(aXToDo, i, aZToDo);

                     // Metadata moves ahead of the block removal and is not re-added when placing
                     // below (setMetaData false), so attached data follows the block.
                     myProvider.moveMetaDataBlock(aXToDo, i, aZToDo, aXToDo, i + length, aZToDo);
                     aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, i, aZToDo, myGl, myGlu, false, false));
                     index++;
                  }
						
						// The vacated cells are filled with id 53 blocks.
						Block anExtension = BlockLoader.getInstance().getMyBlocksAsArray()[53];
						
						for (int i = (aYToDo + 1); i < (aYToDo + length + 1); i++) {
                     aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo, i, aZToDo, anExtension, myGl, myGlu, 0));	
                  }
						
						index = 0;
						for (int i = (aYToDo + length + 1); i < (aYToDo + length + length + 1); i++) {
                     // The low 16 bits give the block id and bit 0x20000000 becomes direction 1,
                     // else 0.
                     Block aBlockToSet = BlockLoader.getInstance().getMyBlocksAsArray()[oldBlocks[index] & 0xFFFF];
                     int dir = (oldBlocks[index] & 0x20000000) > 0 ? 1 : 0;
                     aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo, i, aZToDo, aBlockToSet, myGl, myGlu, dir, false));
                     index++;
                  }
					}
				}
				else {
					BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo+"|"+aYToDo+"|"+aZToDo);

               int length = 3;
               String aVal = aMetaData.extraData.get("length");
               if (aVal != null && aVal.length() > 0) {
                  length = Integer.parseInt(aVal);
               }
               
					boolean isOkToRetract = true;

					// Retracting requires every cell from y+1 to y+length to still be id 53.
					for (int i = (aYToDo+1); i < (aYToDo+length+1); i++) {	
						if (myProvider.getBlockAt(aXToDo, i, aZToDo) != 53) {
							isOkToRetract = false;
							break;
						}
					}

					if(isOkToRetract == true) {
						int[] oldBlocks = new int[length];

						int index = 0;
						// Reverse move: blocks at y+length+1 to y+2*length are saved, their
						// metadata moved down by length, removed, then placed over the id 53
						// cells.
						for (int i = (aYToDo+length+1); i < (aYToDo+length+length+1); i++) {
                     oldBlocks[index] = myProvider.getValueNonLightAt(aXToDo, i, aZToDo);

                     myProvider.moveMetaDataBlock(aXToDo, i, aZToDo, aXToDo, i - length, aZToDo);
                     aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, i, aZToDo, myGl, myGlu, false, false));
                     index++;
                  }
						
						index = 0;
						for (int i = (aYToDo+1); i < (aYToDo+length+1); i++) {
                     Block aBlockToSet = BlockLoader.getInstance().getMyBlocksAsArray()[oldBlocks[index] & 0xFFFF];
                     int dir = (oldBlocks[index] & 0x20000000) > 0 ? 1 : 0;
                     aSetToUpdate.addAll(addBlockWithoutVBOUpdates(aXToDo, i, aZToDo, aBlockToSet, myGl, myGlu, dir, false));
                     index++;
                  }
					}
				}
			}
			else if (aBlock.getMetaData().equals("driller_down")) {
            Driller aDriller = myProvider.getDrillerFor(aXToDo, aYToDo, aZToDo);
            aDriller.setActive((aValueToSet == 1));
         }
			else if (aBlock.getMetaData().equals("timer")) {
            Timer aTimer = myProvider.getTimerFor(aXToDo, aYToDo, aZToDo);
            aTimer.setActive((aValueToSet == 1));
         }
		}

		// A top-level toggle queues its own chunk and everything gathered, including what nested
		// toggles returned.
		if (recursive) {
			rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);

			for (ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
				rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
			}
			
			return aSetToUpdate;
		}

		// Nested toggles report their own chunk upward instead of queuing it.
		aSetToUpdate.add(getChunkAt(aXToDo, aYToDo, aZToDo, myGl));
		return aSetToUpdate;
	}
	
	/**
	 * Cleans up world state tied to a metadata entry being removed, by name: clears force-field
	 * runs, removes inventories and machine records, withdraws power-cell entries from powerable
	 * neighbours, and removes driller shaft blocks. Uses the GL objects stored at construction and
	 * queues the chunks of removed blocks at the end.
	 */
	public void removeMetadata(int aXToDo, int aYToDo, int aZToDo, String aMetadataName) {
      Set<ChunkDataWrapper> aSetToUpdate = new HashSet<ChunkDataWrapper>();
      
		// Removes up to 5 consecutive id 27 cells along x, or id 28 cells along z, on each side
		// depending on the generator's direction.
		if (aMetadataName.equals("forcefield_generator")) {
         int myDir = myProvider.getDirectionAt(aXToDo, aYToDo, aZToDo);

			if (myDir != 0) {
				for (int i = -1; i > -6; i--) {
               int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
						if (aBlockId != 27) {
							break;
						}
               aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, myGl, myGlu, false, false));
						
					}

					for (int i = 1; i < 6; i++) {
                  int aBlockId = myProvider.getBlockAt(aXToDo + i, aYToDo, aZToDo);
						if (aBlockId != 27) {
							break;
						}
                  aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo + i, aYToDo, aZToDo, myGl, myGlu, false, false));
                  
					}
				}
				else {

					for (int i = -1; i > -6; i--) {
                  int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
						if (aBlockId != 28) {
							break;
						}
                  aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, myGl, myGlu, false, false));
                  
					}

					for (int i = 1; i < 6; i++) {
                  int aBlockId = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + i);
						if (aBlockId != 28) {
							break;
						}
                  aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo + i, myGl, myGlu, false, false));
                  
					}
               }
		      }
		else if (aMetadataName.equals("container")) {
         myProvider.removeInventoryFor(aXToDo, aYToDo, aZToDo);
         
      }
      else if (aMetadataName.equals("powercell1")) {
         int aBlockToCheck = myProvider.getBlockAt(aXToDo - 1, aYToDo, aZToDo);
         Block aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get((aXToDo - 1) + "|" + aYToDo + "|" + aZToDo);
            // Removes only this cell's key from each powerable neighbour's extraData, leaving
            // entries written by other power cells.
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }

         aBlockToCheck = myProvider.getBlockAt(aXToDo + 1, aYToDo, aZToDo);
         aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get((aXToDo + 1) + "|" + aYToDo + "|" + aZToDo);
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }

         aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo - 1, aZToDo);
         aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + (aYToDo - 1) + "|" + aZToDo);
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }

         aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo + 1, aZToDo);
         aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + (aYToDo + 1) + "|" + aZToDo);
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }

         aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo - 1);
         aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + (aZToDo - 1));
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }

         aBlockToCheck = myProvider.getBlockAt(aXToDo, aYToDo, aZToDo + 1);
         aBlockTypeToCheck = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockToCheck];
         if (aBlockTypeToCheck.isCanBePowered()) {
            BlockMetaData aMetaData = myProvider.getMetaDataMap().get(aXToDo + "|" + aYToDo + "|" + (aZToDo + 1));
            aMetaData.extraData.remove(aXToDo + "|" + aYToDo + "|" + aZToDo);
         }
      }
      else if (aMetadataName.equals("grinder")) {
         myProvider.removeGrinderFor(aXToDo, aYToDo, aZToDo);
         
      }
      else if (aMetadataName.equals("blockmaker")) {
         myProvider.removeBlockMakerFor(aXToDo, aYToDo, aZToDo);
      }
      else if (aMetadataName.equals("itemmaker")) {
         myProvider.removeItemMakerFor(aXToDo, aYToDo, aZToDo);
      }
      else if (aMetadataName.equals("driller_down")) {
         Driller aDriller = myProvider.getDrillerFor(aXToDo, aYToDo, aZToDo);
         
         // Clears id 55 cells from one below the driller's stored y down through its length; y 20
         // and length 3 check cells 19, 18 and 17.
         for (int i = (aDriller.getY() - 1); i > (aDriller.getY() - aDriller.getLength() - 1); i--) {
            int aBlockId = myProvider.getBlockAt(aXToDo, i, aZToDo);
            if (aBlockId == 55) {
               aSetToUpdate.addAll(removeBlockWithoutVBOUpdates(aXToDo, i, aZToDo, myGl, myGlu, false, false));
            }
         }
         myProvider.removeInventoryFor(aXToDo, aYToDo, aZToDo);
         myProvider.removeDrillerFor(aXToDo, aYToDo, aZToDo);
      }
      else if (aMetadataName.equals("timer")) {
         myProvider.removeTimerFor(aXToDo, aYToDo, aZToDo);
      }

      for (ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
         rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
      }
	}
	
	/**
	 * Places a block at a world cell, redoes lighting by the block's kind, queues affected chunks,
	 * and registers new metadata when the block type has any. A light block floods each colour
	 * component from the cell with its own R, G, B levels. A transparent block is written without
	 * light changes. An opaque block is written first, then the light that passed through the cell
	 * is removed and the cell's own light zeroed.
	 */
	public void addBlockWithUpdates(int aXToDo, int aYToDo, int aZToDo, Block aBlockToPlace, GL2 myGl, GLU myGlu, int direction) {
		if (aBlockToPlace.isLight()) {
			// The fills run while the cell still holds its previous block; the light block is
			// written afterwards without a light update.
			Set<ChunkDataWrapper> aSetToUpdate = addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightR(), myGl, myGlu, true, 0);
			aSetToUpdate.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightG(), myGl, myGlu, true, 1));
			aSetToUpdate.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightB(), myGl, myGlu, true, 2));
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), aBlockToPlace.isTransparent(), direction, aBlockToPlace.isHasMetaData());

			for(ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
				rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
			}
		}
		else if (aBlockToPlace.isTransparent()) {
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), true, direction, aBlockToPlace.isHasMetaData());
			rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);
			rebuildBorderingChunks(myGl, myGlu, aXToDo, aYToDo, aZToDo);
		}
		else {
			// The opaque block goes in first so the removal fills treat the cell as a barrier.
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), false, direction, aBlockToPlace.isHasMetaData());

			// skipCenter true seeds the six neighbours with the cell's old light minus one, since
			// the now-opaque cell would stop the fill at its start.
			Set<ChunkDataWrapper> aSetToUpdate = removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 0);
			aSetToUpdate.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 1));
			aSetToUpdate.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 2));
			
			// The cell's own light is zeroed last for all three components, since the opaque block
			// holds none.
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 0);
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 1);
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 2);

			if (aSetToUpdate.size() > 0) {
				for (ChunkDataWrapper aChunkToUpdate : aSetToUpdate) {
					rebuildVBOForChunk(myGl, myGlu, aChunkToUpdate);
				}
			}
			else {
				// When no light was affected, the block is written again through setBlockAt and
				// the cell's chunk and face neighbours are queued so the new block appears.
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), false, direction, aBlockToPlace.isHasMetaData());
				rebuildVBOForChunk(myGl, myGlu, aXToDo, aYToDo, aZToDo);
				rebuildBorderingChunks(myGl, myGlu, aXToDo, aYToDo, aZToDo);
			}
		}

		// Metadata is created after the block is in place, keyed by the same world cell.
		if (aBlockToPlace.isHasMetaData()) {
			BlockMetaData aMetaData = new BlockMetaData(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMetaData());
			myProvider.addMetaDataBlock(aMetaData);
		}
	}

	/**
	 * Default bulk placement that also registers new metadata for the placed block.
	 */
	public Set<ChunkDataWrapper> addBlockWithoutVBOUpdates(int aXToDo, int aYToDo, int aZToDo, Block aBlockToPlace, GL2 myGl,
			GLU myGlu, int direction) {
		return addBlockWithoutVBOUpdates(aXToDo, aYToDo, aZToDo, aBlockToPlace, myGl, myGlu, direction, true);
	}
	
	/**
	 * Same placement and lighting logic as addBlockWithUpdates, but returns the affected wrappers
	 * for the caller to queue. setMetaData false skips registering metadata, used when existing
	 * metadata was moved to this cell, as the pusher does.
	 */
	public Set<ChunkDataWrapper> addBlockWithoutVBOUpdates(int aXToDo, int aYToDo, int aZToDo, Block aBlockToPlace, GL2 myGl,
			GLU myGlu, int direction, boolean setMetaData) {
		Set<ChunkDataWrapper> aSetToReturn = new HashSet<ChunkDataWrapper>();

		if (aBlockToPlace.isLight()) {
			aSetToReturn = addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightR(), myGl, myGlu, true, 0);
			aSetToReturn.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightG(), myGl, myGlu, true, 1));
			aSetToReturn.addAll(addLightSourceFill(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyLightB(), myGl, myGlu, true, 2));
			
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), aBlockToPlace.isTransparent(), direction,
					aBlockToPlace.isHasMetaData());
		}
		else if (aBlockToPlace.isTransparent()) {
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), true, direction,
					aBlockToPlace.isHasMetaData());

			aSetToReturn.add(getChunkAt(aXToDo, aYToDo, aZToDo, myGl));
			aSetToReturn.addAll(getBorderingChunks(aXToDo, aYToDo, aZToDo, myGl));
		}
		else {
			myProvider.setBlockAtNoLightUpdate(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), false, direction,
					aBlockToPlace.isHasMetaData());

			aSetToReturn = removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 0);
			aSetToReturn.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 1));
			aSetToReturn.addAll(removeLightSourceFill(aXToDo, aYToDo, aZToDo, myGl, myGlu, true, true, 2));
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 0);
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 1);
			myProvider.setLightAt(aXToDo, aYToDo, aZToDo, 0, 2);
			
			// An empty result means no light changed; the block is written again through
			// setBlockAt and its chunk and face neighbours are reported so the mesh still updates.
			if (aSetToReturn.size() <= 0) {
				myProvider.setBlockAt(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMyId(), false, direction, aBlockToPlace.isHasMetaData());

				aSetToReturn.add(getChunkAt(aXToDo, aYToDo, aZToDo, myGl));
				aSetToReturn.addAll(getBorderingChunks(aXToDo, aYToDo, aZToDo, myGl));
			}
		}

		if (aBlockToPlace.isHasMetaData() && setMetaData == true) {
         BlockMetaData aMetaData = new BlockMetaData(aXToDo, aYToDo, aZToDo, aBlockToPlace.getMetaData());
			myProvider.addMetaDataBlock(aMetaData);
		}

		return aSetToReturn;
	}

	/**
	 * Provider notification that metadata at a cell went away, routed into the same cleanup as
	 * removeMetadata.
	 */
	@Override
	public void metaDataRemoved(int x, int y, int z, String metaData) {
		removeMetadata(x, y, z, metaData);
	}
}
