/*
 * Holds one chunk's GPU handles and visibility flags and draws the chunk with fixed-function
 * vertex arrays. Each sub-mesh uses the same slot i in the buffer, texture and count arrays. The
 * constructor reserves an occlusion query. renderSolids binds positions, texture coordinates,
 * colors, indices and a block texture for each sub-mesh. renderForOcclusion binds only positions
 * and indices, so it sends geometry alone. Both draw at the chunk center and need the arrays
 * filled before they are called; createVboLists does nothing.
 */
package com.js.test.terra.area.chunks;

import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class ChunkDataWrapper
{
	public int myChunkSize;

	/**
	 * is it visible by frustum
	 */
	public boolean isVisible;
	/**
	 * is it visible by occlusion
	 */
	public boolean isVisibleByOcclusion;
	/**
	 * whether this wrapper is filled with data
	 */
	public boolean isInitialized;
	/**
	 * whether this wrapper has any data we need to display
	 */
	public boolean isEmpty;

	public boolean isJustAir;

	public Vector3 myCenter;

	/**
	 * Chunk coordinates and a second coordinate set; no shown code reads them.
	 */
	public int myXCpos, myYCpos, myZCpos;
	public int myXMCpos, myYMCpos, myZMCpos;

	public int myVertexVboList[];
	public int myIndexVboList[];
	public int myTextureCoordVboList[];
	public int myNormalVboList[];
	public int myColorVboList[];

	public int myBoundingBoxVboVertexList[];
	public int myBoundingBoxVboIndexList[];

	public int myQueryList[];

	public int myTextureIdList[];

	/**
	 * Per sub-mesh count of indices passed to glDrawElements.
	 */
	public int myNumberOfVertices[];

	public ChunkDataWrapper(int theChunkSize, GL2 theGl)
	{
		this.myChunkSize = theChunkSize;

		if (this.myQueryList == null)
		{
			this.myQueryList = new int[1];
			// Writes one new query object name into slot 0, ready for occlusion tests of this
			// chunk.
			theGl.glGenQueries(1, this.myQueryList, 0);
		}
		this.isVisible = false;
		this.isVisibleByOcclusion = false;
		this.isEmpty = true;

		this.isInitialized = false;
	}

	public void createVboLists(GL2 theGl)
	{
	}

	public void renderSolids(GL2 theGl, GLU theGlu, int theAnimationFrame)
	{
		// Chunks that have never been filled or hold nothing to show are skipped before any array
		// is touched, so their arrays may still be null.
		if (this.isInitialized == false || this.isEmpty == true)
		{
			return;
		}

		// The loop length comes from the vertex list, so every other per-mesh array must be at
		// least as long.
		for (int i = 0; i < this.myVertexVboList.length; i++)
		{
			theGl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.myVertexVboList[i]);
			theGl.glVertexPointer(3, GL.GL_FLOAT, 0, 0);

			theGl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.myTextureCoordVboList[i]);
			theGl.glTexCoordPointer(2, GL.GL_FLOAT, 0, 0);

			theGl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.myColorVboList[i]);
			theGl.glColorPointer(3, GL.GL_FLOAT, 0, 0);

			theGl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.myIndexVboList[i]);

			TextureHandler.getInstance().bindBlockTexture(this.myTextureIdList[i], theGl, theAnimationFrame);

			// The matrix is pushed and popped around each draw, so the translation to the chunk
			// center does not pile up across sub-meshes or leak into later drawing.
			theGl.glPushMatrix();
			theGl.glTranslatef((float) this.myCenter.x, (float) this.myCenter.y, (float) this.myCenter.z);
			// Draws this many unsigned int indices from the start of the bound element buffer.
			theGl.glDrawElements(GL.GL_TRIANGLES, this.myNumberOfVertices[i], GL.GL_UNSIGNED_INT, 0);
			theGl.glPopMatrix();
		}
	}

	public void renderForOcclusion(GL2 theGl, GLU theGlu)
	{
		// Unlike renderSolids there is no initialized or empty check, so the caller must make sure
		// the arrays exist.
		for (int i = 0; i < this.myVertexVboList.length; i++)
		{

			theGl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.myVertexVboList[i]);
			theGl.glVertexPointer(3, GL.GL_FLOAT, 0, 0);

			theGl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.myIndexVboList[i]);
			theGl.glPushMatrix();
			theGl.glTranslatef((float) this.myCenter.x, (float) this.myCenter.y, (float) this.myCenter.z);
			theGl.glDrawElements(GL.GL_TRIANGLES, this.myNumberOfVertices[i], GL.GL_UNSIGNED_INT, 0);
			theGl.glPopMatrix();
		}
	}
}
