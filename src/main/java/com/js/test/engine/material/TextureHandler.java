/*
 * Loads and binds the textures the renderer uses, as a lazily created singleton. Named textures
 * are loaded by TextureIO in the constructor. Block and item images are read with ImageIO,
 * unpacked to RGBA bytes by readPixels and uploaded with GLU mipmaps into arrays of GL texture
 * names indexed by block and item position. The read and setup methods need a current GL context
 * and must run before any bind call, because the bind methods index the arrays they fill. Bind
 * methods change blend and texture-environment state that the unbind methods only partly reset, so
 * callers pair them.
 */
package com.js.test.engine.material;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLException;
import javax.media.opengl.glu.GLU;

public class TextureHandler {
	private static TextureHandler myInstance;
	/**
	 * Textures loaded in the constructor, keyed by the short names that the bind methods take.
	 */
	private Map<String, Texture> myTextures;
	/**
	 * One row per block in loader order; a row holds one GL texture name, or one per frame for
	 * animated blocks.
	 */
	private int myBlockTextures[][];
	private int myAnimatedBlockTextures[][];
	/**
	 * One GL texture name per item, in the order BaseItemLoader returns items.
	 */
	private int[] myItemTextures;
	
	/**
	 * TextureIO creates GL textures here, so the first getInstance() call must happen while a GL
	 * context is current. A file that cannot be loaded throws.
	 */
	private TextureHandler()
	{
		this.myTextures = new HashMap<String, Texture>();
		
		try {
			this.myTextures.put("skysphere", TextureIO.newTexture(new File("assets/skybox/stars2.png"), true));
			this.myTextures.put("plasma", TextureIO.newTexture(new File("assets/particles/plasma.png"), true));
			this.myTextures.put("laser", TextureIO.newTexture(new File("assets/particles/laser.png"), true));
			this.myTextures.put("green", TextureIO.newTexture(new File("assets/particles/green.png"), true));
			this.myTextures.put("elevator", TextureIO.newTexture(new File("assets/particles/elevator.png"), true));
			this.myTextures.put("explosion", TextureIO.newTexture(new File("assets/particles/explosion_donut.png"), true));
			this.myTextures.put("cloud", TextureIO.newTexture(new File("assets/particles/explosion_cloud.png"), true));
			this.myTextures.put("sucker", TextureIO.newTexture(new File("assets/particles/explosion.png"), true));
			this.myTextures.put("ui_box", TextureIO.newTexture(new File("assets/ui/box.png"), true));
			this.myTextures.put("ui_selector", TextureIO.newTexture(new File("assets/ui/gui_select_goldcursor.png"), true));
			this.myTextures.put("ui_selector_2", TextureIO.newTexture(new File("assets/ui/gui_select_whitecursor.png"), true));
			this.myTextures.put("ui_checked", TextureIO.newTexture(new File("assets/ui/gui_checked.png"), true));
			this.myTextures.put("ui_unchecked", TextureIO.newTexture(new File("assets/ui/gui_unchecked.png"), true));
		} catch (GLException | IOException e) {throw new IllegalStateException("Cannot load a named texture", e);}
	}
	
	public void readTerrainTexturesFromProperties(GL2 theGl, GLU theGlu)
	{
		try {
			
			// Each block takes one row, so getMyAmountOfBlocks must be at least the number of
			// blocks iterated, or the row write throws and is reported as IllegalStateException.
			this.myBlockTextures = new int[BlockLoader.getInstance().getMyAmountOfBlocks()][];
			
			BufferedImage anImage;
			String[] imagesToLoad;
			
			// The row index follows iteration order and is the block id that bindBlockTexture
			// later receives.
			int blockArrayIndex = 0;
			for(final Block aBlock : BlockLoader.getInstance().getMyBlocksAsArray())
			{
				if(aBlock.isAnimated())
				{
					// Animated blocks list one image per frame, separated by ';'
					imagesToLoad = aBlock.getMyResource().split(";");
					
					// One slot per frame, sized from the split count.
					this.myBlockTextures[blockArrayIndex] = new int[imagesToLoad.length];
					
					for(int i = 0; i < imagesToLoad.length; ++i)
					{						
						// A missing file makes ImageIO throw, and an unreadable format returns
						// null, which fails in readPixels; both end in the IllegalStateException
						// below.
						anImage = ImageIO.read(new File(imagesToLoad[i]));
						BlockTexture aTextureData = this.readPixels(anImage, true);						
						// Writes one new texture name at offset i, so frame i of this block lands
						// in column i.
						theGl.glGenTextures(1, this.myBlockTextures[blockArrayIndex], i);
						theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myBlockTextures[blockArrayIndex][i]);
						
						// MODULATE multiplies texels by the lit fragment colour; for example, a
						// 0.8 texel under 0.5 light gives 0.4.
						theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
						// A mipmap minifying filter samples the levels that gluBuild2DMipmaps
						// creates below; without those levels the texture would be incomplete.
						theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST_MIPMAP_NEAREST);
						theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
						// Coordinates outside 0..1 are clamped instead of repeating the image.
						theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP);
						theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP);
						theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, 8.0f);
						// Uploads the RGBA bytes as level 0 and builds each smaller level; GLU
						// rescales sizes that are not powers of two first.
						theGlu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D, GL.GL_RGBA8, aTextureData.getWidth(), aTextureData.getHeight(), GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, aTextureData.getPixels());
					}
					blockArrayIndex++;
				}
				else
				{
					anImage = ImageIO.read(new File(aBlock.getMyResource()));
					final BlockTexture aTextureData = this.readPixels(anImage, true);
					
					// A single-element row means the modulo in bindBlockTexture always selects
					// index 0.
					this.myBlockTextures[blockArrayIndex] = new int[1];
					theGl.glGenTextures(1, this.myBlockTextures[blockArrayIndex], 0);
					theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myBlockTextures[blockArrayIndex][0]);
					
					theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
					theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST_MIPMAP_NEAREST);
					theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
					theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP);
					theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP);
					theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, 8.0f);
					theGlu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D, GL.GL_RGBA8, aTextureData.getWidth(), aTextureData.getHeight(), GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, aTextureData.getPixels());
					
					blockArrayIndex++;
				}
			}
		}catch (Exception e) {throw new IllegalStateException("Cannot load the block textures", e);}
	}
	
	public void readItemTexturesFromProperties(GL2 theGl, GLU theGlu)
	{
		try {
			
			this.myItemTextures = new int[BaseItemLoader.getInstance().getMyAmountOfItems()];
			// One call fills the whole array, so item positions and texture names line up before
			// any image is read.
			theGl.glGenTextures(this.myItemTextures.length, this.myItemTextures, 0);
			
			BufferedImage anImage;
			
			int itemArrayIndex = 0;
			
			for(final BaseItem anItem : BaseItemLoader.getInstance().getMyItems())
			{
				// Items without an asset keep their generated but empty texture slot
				if("null".equals(anItem.getMyAsset())) { itemArrayIndex++; continue; }
				
				anImage = ImageIO.read(new File(anItem.getMyAsset()));
				final BlockTexture aTextureData = this.readPixels(anImage, true);		
				// Binding the pregenerated name for this position makes the upload below go to the
				// texture that bindItemTexture binds for the same id.
				theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myItemTextures[itemArrayIndex]);
				theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
				theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST_MIPMAP_NEAREST);
				theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
				theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP);
				theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP);
				theGl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, 8.0f);
				theGlu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D, GL.GL_RGBA8, aTextureData.getWidth(), aTextureData.getHeight(), GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, aTextureData.getPixels());
				itemArrayIndex++;
			}
		}catch (Exception e) {
			throw new IllegalStateException("Cannot load the item textures", e);
		}
	}
	
	public void readTerrainTextures(GL2 theGl, GLU theGlu)
	{
		new File("assets/images/terrain.png");
	}
	
	/**
	 * Converts an image into a tightly packed byte buffer for the GLU upload: PixelGrabber copies
	 * the pixels as packed ints, and each int is split into R, G, B and, when requested, A bytes.
	 */
	private BlockTexture readPixels (BufferedImage img, boolean storeAlphaChannel) {
		   int[] packedPixels = new int[img.getWidth() * img.getHeight()];
		  
		   // A scansize equal to the width stores pixel (col, row) at row * width + col, the index
		   // read below.
		   PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, img.getWidth(), img.getHeight(), packedPixels, 0, img.getWidth());
		   try
		   {
			   // InterruptedException is rethrown unchecked, so the callers' catch blocks wrap it
			   // like any other load failure.
			   pixelgrabber.grabPixels();
		   } catch (InterruptedException e) { throw new RuntimeException(); }
		  
		   int bytesPerPixel = storeAlphaChannel ? 4 : 3;
		   // For example, a 16x16 image with alpha needs 16 * 16 * 4 = 1024 bytes.
		   ByteBuffer unpackedPixels =  ByteBuffer.allocate(packedPixels.length * bytesPerPixel);
		  
		   // Rows are written bottom-up, as OpenGL expects
		   for (int row = img.getHeight() - 1; row >= 0; row--)
		   {
		        for (int col = 0; col < img.getWidth(); col++)
		        {
		            int packedPixel = packedPixels[row * img.getWidth() + col];
		            // Packed ints are ARGB: for 0x80FF2010 the bytes written are 0xFF, 0x20 and
		            // 0x10, then alpha 0x80.
		            unpackedPixels.put((byte) ((packedPixel >> 16) & 0xFF));
		            unpackedPixels.put((byte) ((packedPixel >> 8) & 0xFF));
		            unpackedPixels.put((byte) ((packedPixel >> 0) & 0xFF));
		            if (storeAlphaChannel)
		            {
		                    unpackedPixels.put((byte) ((packedPixel >> 24) & 0xFF));
		            }
		        }
		   }
		   // Flip sets the limit to the bytes written and the position to 0, so the upload reads
		   // from the first byte.
		   unpackedPixels.flip();
		  
		   return new BlockTexture(unpackedPixels,img.getWidth(), img.getHeight());
	}
	
	/**
	 * Pairs the unpacked pixel buffer with the width and height that the mipmap upload needs.
	 */
	public static class BlockTexture
	{
		private ByteBuffer pixels;
		private int width;
		private int height;
		
		public BlockTexture(ByteBuffer thePixels, int theWidth, int theHeight)
		{
			this.height = theHeight;
			this.pixels = thePixels;
			this.width = theWidth;
		}

		public int getHeight() {
			return height;
		}

		public ByteBuffer getPixels() {
			return pixels;
		}

		public int getWidth() {
			return width;
		}
	}
	
	/**
	 * Gives each named texture nearest filtering, repeat wrapping and 8x anisotropy. Each texture
	 * is enabled and bound so the parameters land on it, then disabled, which leaves texturing off
	 * afterwards. The mipmap min filter is usable because TextureIO created these textures with
	 * mipmaps.
	 */
	public void setupTextureDefaultValues(GL2 theGl)
	{
		for(final String aTextureKey : this.myTextures.keySet())
		{
			final Texture aTexture = this.myTextures.get(aTextureKey);
			aTexture.enable(theGl);
			aTexture.bind(theGl);
			aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST_MIPMAP_NEAREST);
			aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
			aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
			aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
			aTexture.setTexParameterf(theGl, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, 8.0f);
			aTexture.disable(theGl);
		}
	}

	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized TextureHandler getInstance()
	{
		if(myInstance == null)
		{
			myInstance = new TextureHandler();
			return myInstance;
		}
		return myInstance;
	}
	
	/**
	 * Returns null for an unknown name; the bind methods below then throw NullPointerException.
	 */
	public Texture getTexture(String theAssetName)
	{
		return this.myTextures.get(theAssetName);
	}
	
	public void bindTextureAsTransparent(final String theAssetName, final GL2 theGl)
	{
		final Texture aTexture = this.getTexture(theAssetName);
		theGl.glEnable(GL.GL_BLEND);
		// Adds the source at full weight and scales the destination by 1 - alpha, as for
		// premultiplied colours: a source of 0.5 with alpha 0.5 over 0.8 gives 0.5 + 0.4 = 0.9.
		theGl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
		aTexture.enable(theGl);
		aTexture.bind(theGl);
	}
	
	public void unbindTextureAsTransparent(final String theAssetName, final GL2 theGl)
	{
		final Texture aTexture = this.getTexture(theAssetName);
		aTexture.disable(theGl);
		theGl.glDisable(GL.GL_BLEND);
	}
	
	/**
	 * Wrap and filter settings belong to the texture object, so this texture stays clamped and
	 * linearly filtered on later binds until setupTextureDefaultValues runs again.
	 */
	public void bindTextureWithClamp(String theAssetName, final GL2 theGl)
	{
		final Texture aTexture = this.getTexture(theAssetName);
		aTexture.setTexParameteri(theGl.getGL(), GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		aTexture.setTexParameteri(theGl.getGL(), GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		aTexture.setTexParameteri(theGl, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
		aTexture.enable(theGl);
		aTexture.bind(theGl);
	}
	
	/**
	 * Only turns texturing off; the wrap and filter settings made by the bind remain.
	 */
	public void unbindTextureWithClamp(String theAssetName, GL2 theGl)
	{
		final Texture aTexture = this.getTexture(theAssetName);
		aTexture.disable(theGl);
	}
	
	public void bindBlockTexture(int theBlockId, GL2 theGl, int animationStep)
	{		
		theGl.glEnable(GL.GL_TEXTURE_2D);
		// The step is taken modulo the frame count: with 3 frames, step 7 selects frame 7 % 3 = 1.
		// A negative step gives a negative remainder and an out-of-range index.
		theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myBlockTextures[theBlockId][animationStep%this.myBlockTextures[theBlockId].length]);
	}
	
	public void bindTextureSaturated(final String theAssetName, final GL2 theGl)
	{
		final Texture aTexture = this.getTexture(theAssetName);
		theGl.glEnable(GL.GL_BLEND);
		// Additive blending: colours sum and clamp, so 0.6 over 0.7 gives 1.0 and overlaps
		// brighten.
		theGl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE);
		theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
		aTexture.bind(theGl);
	}
	
	/**
	 * Only blending is reset; texturing state stays as the bind left it.
	 */
	public void unbindTextureSaturated(final GL2 theGl)
	{
		theGl.glDisable(GL.GL_BLEND);
	}
	
	public void bindItemTexture(int theItemId, GL2 theGl)
	{		
		theGl.glEnable(GL.GL_TEXTURE_2D);
		theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myItemTextures[theItemId]);
		theGl.glEnable(GL.GL_BLEND);
		// Standard alpha blending: an alpha of 0.25 mixes 25% of the item colour with 75% of what
		// lies behind it.
		theGl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
	}
	
	public void unbindItemTexture(int theItemId, GL2 theGl)
	{		
		// Only blending is reset; GL_TEXTURE_2D stays enabled.
		theGl.glDisable(GL.GL_BLEND);
	}
	
	public void bindBlockTextureAsTransparent(int theBlockId, GL2 theGl, int animationStep)
	{
		theGl.glEnable(GL.GL_BLEND);
		theGl.glBlendFunc(GL2.GL_ONE, GL2.GL_ONE_MINUS_SRC_ALPHA);
		// REPLACE draws the texel as it is and ignores lighting and vertex colour. The environment
		// mode is texture-unit state, so REPLACE stays in effect after the unbind until another
		// call sets MODULATE.
		theGl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_REPLACE);
		theGl.glEnable(GL.GL_TEXTURE_2D);
		theGl.glBindTexture(GL.GL_TEXTURE_2D, this.myBlockTextures[theBlockId][animationStep%this.myBlockTextures[theBlockId].length]);
	}
	
	public void unbindBlockTextureAsTransparent(int theBlockId, GL2 theGl)
	{
		theGl.glDisable(GL.GL_BLEND);
	}
}
