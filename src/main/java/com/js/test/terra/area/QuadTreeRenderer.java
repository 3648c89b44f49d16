package com.js.test.terra.area;

import com.js.test.engine.camera.Camera;
import com.js.test.engine.camera.CameraHandler;
import com.js.test.engine.material.TextureHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.chunks.CameraToChunkComparator;
import com.js.test.terra.area.chunks.ChunkDataWrapper;
import com.js.test.terra.area.movables.Movable;
import com.js.test.terra.area.movables.MovableHandler;
import com.js.test.terra.area.quadtree.MegaQuadTreeContainer;
import com.js.test.terra.area.quadtree.QuadTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;
import javax.media.opengl.glu.gl2.GLUgl2;

/**
 * Draws the scene as the "player" camera sees it: the sky sphere, the chunks the octrees find in
 * the camera's frustum, nearest first, and every movable.
 */
public class QuadTreeRenderer {

	/**
	 * Inside the far plane of 256 that Game.reshape sets, so the sky is not clipped.
	 */
	private static final float SKY_RADIUS = 200f;

	private GLUquadric mySkySphere;

	public QuadTreeRenderer(GL2 theGl, GLUgl2 theGlu) {
		mySkySphere = theGlu.gluNewQuadric();
		theGlu.gluQuadricTexture(mySkySphere, true);
		theGlu.gluQuadricOrientation(mySkySphere, GLU.GLU_INSIDE);
	}

	/**
	 * Expects the projection of Game.reshape and an identity modelview. theSeconds drives the
	 * animation frame of animated blocks, two frames a second.
	 */
	public void renderNode(MegaQuadTreeContainer theContainer, BigChunkDataGrid theGrid, double theSeconds, GL2 theGl, GLUgl2 theGlu, int theFrame) {
		Camera aCamera = CameraHandler.getInstance().getCamera("player");
		theGlu.gluLookAt(aCamera.getX(), aCamera.getY(), aCamera.getZ(), aCamera.getLookX(), aCamera.getLookY(), aCamera.getLookZ(), 0, 1, 0);

		float[] aProjection = new float[16];
		float[] aModelView = new float[16];
		theGl.glGetFloatv(GL2.GL_PROJECTION_MATRIX, aProjection, 0);
		theGl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, aModelView, 0);
		aCamera.getFrustrum().createFrustrum(multiply(aProjection, aModelView));

		renderSky(theGl, theGlu, aCamera);

		theContainer.recalcForPlayerPos((float) aCamera.getX(), (float) aCamera.getY(), (float) aCamera.getZ());
		List<QuadTreeNode> someLeaves = new ArrayList<QuadTreeNode>();
		for (QuadTreeNode aNode : theContainer.getNodesToEvaluate()) {
			aNode.recursiveSearch(0, aCamera, someLeaves);
		}

		List<ChunkDataWrapper> someWrappers = new ArrayList<ChunkDataWrapper>();
		for (QuadTreeNode aLeaf : someLeaves) {
			ChunkDataWrapper aWrapper = theGrid.getWrapperAt(aLeaf.megaChunkCoord.x, aLeaf.megaChunkCoord.y, aLeaf.megaChunkCoord.z,
					aLeaf.chunkCoord.x, aLeaf.chunkCoord.y, aLeaf.chunkCoord.z, theGl);
			aWrapper.myCenter = aLeaf.center;
			// The generator thread fills chunks in the background, so a chunk is built on the
			// first frame that finds its data ready.
			if (!aWrapper.isInitialized) {
				theGrid.buildVBOForChunk(theGl, theGlu, aWrapper);
			}
			if (aWrapper.isInitialized && !aWrapper.isEmpty) {
				someWrappers.add(aWrapper);
			}
		}
		Collections.sort(someWrappers, new CameraToChunkComparator(aCamera.getX(), aCamera.getY(), aCamera.getZ()));

		theGl.glColor3f(1.0f, 1.0f, 1.0f);
		theGl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
		theGl.glEnableClientState(GL2.GL_TEXTURE_COORD_ARRAY);
		theGl.glEnableClientState(GL2.GL_COLOR_ARRAY);
		int anAnimationFrame = (int) (theSeconds * 2);
		for (ChunkDataWrapper aWrapper : someWrappers) {
			aWrapper.renderSolids(theGl, theGlu, anAnimationFrame);
		}
		theGl.glDisableClientState(GL2.GL_COLOR_ARRAY);
		theGl.glDisableClientState(GL2.GL_TEXTURE_COORD_ARRAY);
		theGl.glDisableClientState(GL2.GL_VERTEX_ARRAY);
		theGl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
		theGl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);

		for (Movable aMovable : MovableHandler.getInstance().getMyMovables()) {
			aMovable.render(theGl, theGlu, aCamera);
		}
	}

	/**
	 * A textured sphere centred on the camera, drawn without depth writes so everything else is
	 * drawn over it.
	 */
	private void renderSky(GL2 theGl, GLUgl2 theGlu, Camera theCamera) {
		theGl.glPushAttrib(GL2.GL_ENABLE_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		theGl.glDisable(GL.GL_CULL_FACE);
		theGl.glDepthMask(false);
		theGl.glColor3f(1.0f, 1.0f, 1.0f);
		theGl.glPushMatrix();
		theGl.glTranslated(theCamera.getX(), theCamera.getY(), theCamera.getZ());
		TextureHandler.getInstance().bindTextureWithClamp("skysphere", theGl);
		theGlu.gluSphere(mySkySphere, SKY_RADIUS, 32, 16);
		TextureHandler.getInstance().unbindTextureWithClamp("skysphere", theGl);
		theGl.glPopMatrix();
		theGl.glPopAttrib();
	}

	/**
	 * Product of two column-major 4 x 4 matrices, theLeft times theRight, also column-major.
	 */
	private static float[] multiply(float[] theLeft, float[] theRight) {
		float[] aResult = new float[16];
		for (int aColumn = 0; aColumn < 4; aColumn++) {
			for (int aRow = 0; aRow < 4; aRow++) {
				float aSum = 0;
				for (int k = 0; k < 4; k++) {
					aSum += theLeft[k * 4 + aRow] * theRight[aColumn * 4 + k];
				}
				aResult[aColumn * 4 + aRow] = aSum;
			}
		}
		return aResult;
	}
}
