/*
 * Points one block and one item at an image that does not exist and expects each texture read to
 * throw IllegalStateException. The finally block restores both paths and reloads both texture
 * sets, so the shared DemoWorld state is intact for other tests even when an assertion fails.
 */
package com.js.test.engine.material;

import static com.js.test.DemoWorld.gl;
import static com.js.test.DemoWorld.glu;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.js.test.DemoWorld;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;

/**
 * Block and item images load as Game.init loads them; one that cannot be read stops the load
 * instead of leaving the later textures unset.
 */
public class TextureHandlerTest {

	@Test
	public void aMissingBlockOrItemImageFailsTheLoad() throws InterruptedException {
		// Must run before the static gl and glu are used.
		DemoWorld.setUp();
		Block aBlock = BlockLoader.getInstance().getMyBlocksAsArray()[3];
		BaseItem anItem = BaseItemLoader.getInstance().getMyItems().get(1);
		String aBlockAsset = aBlock.getMyResource();
		String anItemAsset = anItem.getMyAsset();
		try {
			aBlock.setMyResource("assets/blocks/missing.png");
			try {
				TextureHandler.getInstance().readTerrainTexturesFromProperties(gl, glu);
				// Reached only if no exception was thrown. The empty catch is the expected path.
				fail("block textures loaded without an image");
			} catch (IllegalStateException e) {
			}
			anItem.setMyAsset("assets/items/missing.png");
			try {
				TextureHandler.getInstance().readItemTexturesFromProperties(gl, glu);
				fail("item textures loaded without an image");
			} catch (IllegalStateException e) {
			}
		} finally {
			aBlock.setMyResource(aBlockAsset);
			anItem.setMyAsset(anItemAsset);
			// Reloading with the restored paths puts valid textures back for later tests.
			TextureHandler.getInstance().readTerrainTexturesFromProperties(gl, glu);
			TextureHandler.getInstance().readItemTexturesFromProperties(gl, glu);
		}
	}
}
