/*
 * Runs a voxel world demo in an undecorated, maximized AWT frame whose GL canvas is redrawn by an
 * Animator that keeps calling display. init prepares GL state, textures, the player, every
 * overlay, an input thread and a music stream, then raises createNewGame so the next display call
 * builds a world. Until the player is playing, display only polls the createNewGame and loadGame
 * flags. After that, each frame runs doGameTick, stamps myLastGameTick, then renders. The chunk
 * provider, data grid and quad tree container are shared by tick and render, and are replaced as a
 * set whenever a world is built or loaded.
 */
package com.js.test;

import com.jogamp.opengl.util.Animator;
import com.jogamp.opengl.util.awt.Screenshot;
import com.jogamp.opengl.util.awt.TextRenderer;
import com.js.test.engine.camera.Camera;
import com.js.test.engine.camera.CameraHandler;
import com.js.test.engine.gui.GuiMouseEvent;
import com.js.test.engine.gui.Overlay;
import com.js.test.engine.gui.OverlayHandler;
import com.js.test.engine.gui.impl.BlockMakerOverlay;
import com.js.test.engine.gui.impl.ContainerOverlay;
import com.js.test.engine.gui.impl.GrinderOverlay;
import com.js.test.engine.gui.impl.HotbarOverlay;
import com.js.test.engine.gui.impl.InventoryOverlay;
import com.js.test.engine.gui.impl.ItemMakerOverlay;
import com.js.test.engine.gui.impl.MainMenuOverlay;
import com.js.test.engine.gui.impl.MetaValueOverlay;
import com.js.test.engine.input.Controls;
import com.js.test.engine.input.InputThread;
import com.js.test.engine.machines.MachineHandler;
import com.js.test.engine.material.TextureHandler;
import com.js.test.engine.player.Player;
import com.js.test.engine.text.TextEntry;
import com.js.test.engine.text.TextHandler;
import com.js.test.terra.area.QuadTreeRenderer;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.chunks.generators.DemoGenerator;
import com.js.test.terra.area.chunks.provider.Chunk;
import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.chunks.provider.MegaChunk;
import com.js.test.terra.area.chunks.provider.impl.ContiniousChunkProvider;
import com.js.test.terra.area.chunks.provider.impl.WorldSaver;
import com.js.test.terra.area.movables.ElevatorMovable;
import com.js.test.terra.area.movables.ExplodeMovable;
import com.js.test.terra.area.movables.GrowMovable;
import com.js.test.terra.area.movables.LightMovable;
import com.js.test.terra.area.movables.MegaGunMovable;
import com.js.test.terra.area.movables.Movable;
import com.js.test.terra.area.movables.MovableHandler;
import com.js.test.terra.area.movables.WormMovable;
import com.js.test.terra.area.quadtree.MegaQuadTreeContainer;
import com.js.test.terra.math.Vector3;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLException;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.glu.gl2.GLUgl2;

import jouvieje.bass.Bass;
import jouvieje.bass.BassInit;
import jouvieje.bass.structures.HSTREAM;

public class Game implements GLEventListener, KeyListener, MouseMotionListener, MouseListener{
        
        /**
         * GLU helper handed, together with gl, to the grid, renderers, overlays and handlers that
         * draw.
         */
        public GLUgl2 glu = new GLUgl2();
        private GLCanvas canvas = new GLCanvas();
        private Frame frame = new Frame("Boxjesus");
        /**
         * Drives the canvas: once started in the constructor it keeps calling display, and exit
         * stops it before disposing the frame.
         */
        private Animator animator = new Animator(canvas);
        
        /**
         * Warps the pointer to the frame centre when the inventory or menu overlay opens; stays
         * null if init cannot create it.
         */
        private Robot myRobot = null;
        
        /**
         * Source of blocks and chunks for the current world. It is null until createNewGame or
         * loadGame runs, and both finish before the player is set playing, so tick and render
         * never see it unset.
         */
        public ChunkProvider myChunkProvider;
        public MegaQuadTreeContainer myMegaQuadTreeContainer;
        
        
        /**
         * Set in init; the demo timeline, the camera orbits and the seconds value passed to the
         * tree renderer are all measured from it.
         */
        private long myStartTime;
        /**
         * End of the previous game tick. The generator, movable and key handlers each measure
         * their frame delta from it. display stamps it only after the whole tick, so all three see
         * the same base.
         */
        private long myLastGameTick;
        
        /**
         * Shared with the input thread created in init; handleKeys reads escPressed from it.
         */
        private Controls myMovement;
        
        /**
         * Block data grid whose VBOs are rebuilt at the end of every tick; it is also registered
         * as the metadata-removed listener of the chunk provider.
         */
        public BigChunkDataGrid myGrid;
        private QuadTreeRenderer myTreeRenderer;
        
        
        /**
         * Created in init, which the GL framework runs before any display call, so display can
         * test isPlaying without a null check.
         */
        public Player myPlayer;
        
        /**
         * Counts only frames rendered while playing; passed to the tree renderer on each render.
         */
        private int myFrameCount = 0;
        
        /**
         * One-shot request: render writes a screenshot and then clears this flag.
         */
        private boolean takeScreenshot = false;
        
        private TextRenderer myTextRenderer;
        
        
        
        private InputThread myInputThread;
        
        
        /**
         * GL2 taken from the drawable in init; the tick, render and world-building code all issue
         * their calls through it from within display.
         */
        public GL2 gl;
        
        /**
         * Drawable size in pixels, set by reshape; the orthographic GUI projection and the text
         * positions depend on it.
         */
        private int myScreenWidth;
        private int myScreenHeight;
        
        /**
         * Polled by display while not playing. It is cleared before createNewGame runs, so the
         * build happens only once; init raises it with a size of 256.
         */
        public boolean createNewGame = false;
        /**
         * Size of the world that createNewGame makes, used for all three dimensions of the
         * provider and for the DemoGenerator.
         */
        public int createNewGameSize = 256;
        
        
        /**
         * Same one-shot pattern as createNewGame, but for loading the saved world named by
         * loadGameName.
         */
        public boolean loadGame = false;
        public String loadGameName = "";
        
        
        /**
         * BASS stream created from the music file in init and started when createNewGame finishes.
         */
        private HSTREAM musicStream;
        
        /**
         * The listener is added before the frame is shown so that init receives the context.
         * Starting the animator then leads to init, followed by repeated display calls.
         */
        public Game()
        {
                canvas.addGLEventListener(this);
                frame.add(canvas);
                frame.setSize(1024, 768);
                frame.setUndecorated(true);
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                // Closing the window goes through exit, the same shutdown path as Esc and the end
                // of the demo timeline.
                frame.addWindowListener(new WindowAdapter() 
                {
                    public void windowClosing(WindowEvent e) 
                    {
                    	exit();
                    }
                });
                frame.setVisible(true);
                animator.start();
                canvas.requestFocus();
        }
        
        
        /**
         * Either advances and draws the running game or, before play starts, performs a pending
         * world build or load. Each flag is cleared before its call, so a build runs only once
         * even though display keeps being called.
         */
        public void display(GLAutoDrawable gLDrawable) 
        {
        	if (myPlayer.isPlaying())
        	{
        		doGameTick();
        		// Stamped after the tick and before rendering, so the next tick's delta covers
        		// this frame's render time plus the wait for the next frame.
        		myLastGameTick = System.currentTimeMillis();
                render();
                myFrameCount++;
        	}
        	else
        	{
        		// renderMainOverlay has an empty body, so this branch draws nothing itself.
        		renderMainOverlay();
        		if (createNewGame)
        		{
        			createNewGame = false;
        			createNewGame();
        		}
        		else if(loadGame)
        		{
        			loadGame = false;
        			loadGame();
        		}
        	}
        	
        }
        
        /**
         * Rebuilds the provider, grid and quad tree container for a saved world, then drops the
         * player camera onto its surface and starts play. The size comes from the saved info map's
         * size entry, and Integer.parseInt throws NumberFormatException if that entry is missing
         * or not a number. Unlike createNewGame, it passes 32 where createNewGame passes 16, does
         * not wait for chunks, and does not start the music.
         */
        private void loadGame() 
        {
        	HashMap<String, String> anInfoMap = WorldSaver.loadInfoAbout(loadGameName);
        	int aSize = Integer.parseInt(anInfoMap.get("size")); 
        	
        	myChunkProvider = new ContiniousChunkProvider(aSize,aSize,aSize, 32, new DemoGenerator(aSize), 1, "default");
        	myChunkProvider.setMyMapName(loadGameName);
        	myChunkProvider.loadMetadataRelated();
        	
        	 myGrid = new BigChunkDataGrid(gl,glu,myChunkProvider);
        	
        	 // Registers the grid so that metadata removals reported by the provider reach it.
        	 myChunkProvider.addMetaDataRemovedListener(myGrid);
        	 
        	 // Centres the quad tree container on the player camera's current position, whereas
        	 // createNewGame centres it on the origin.
        	 myMegaQuadTreeContainer = new MegaQuadTreeContainer((float)(CameraHandler.getInstance().getCamera("player").getX()),
            			(float)(CameraHandler.getInstance().getCamera("player").getY()),
            			(float)(CameraHandler.getInstance().getCamera("player").getZ()),
            			myChunkProvider);
        	 
        	 // The returned mega chunk is discarded; the call only requests the centre mega chunk
        	 // from the provider.
        	 myChunkProvider.getMegaChunkAt(0, 0,0);
             
             Camera aCamera = CameraHandler.getInstance().getCamera("player");
             
             // Scans down from the camera's height towards -29 and puts the camera at the first
             // height i whose block at i - 2 is non-zero. For example, a camera at 10 with its
             // first solid block at 5 stops at i = 7 and sets Y to 7. If every checked block is
             // zero, the height stays unchanged.
             for (int i=(int)aCamera.getY();i > -30;i--)
             {
                 if (myChunkProvider.getBlockAt((int)Math.round(aCamera.getX()), i - 2, (int)Math.round(aCamera.getZ())) > 0)
                 {
                     aCamera.setY(i);
                     break;
                 }
             }
        	 
             // Swaps the menu for the hotbar; from the next display call on, the tick and render
             // path runs.
             OverlayHandler.getInstance().removeActiveOverlay("mainmenu");
             OverlayHandler.getInstance().addActiveOverlay("hotbar");
             myPlayer.setPlaying(true);
        	
		}

		/**
		 * Builds a fresh world of createNewGameSize, seeded and named by the current time in
		 * milliseconds. It blocks the display call until the upper half of the centre mega chunk
		 * is initialized. Then it places the camera, switches overlays, starts play and starts the
		 * music.
		 */
		private void createNewGame()
        {
        	myChunkProvider = new ContiniousChunkProvider(createNewGameSize,createNewGameSize,createNewGameSize, 16, new DemoGenerator(createNewGameSize), 1, "default");
        	// One value serves as both seed and map name, so two worlds made in the same
        	// millisecond would share a name.
        	long seedAndName = System.currentTimeMillis();
        	myChunkProvider.setMyMapName(Long.toString(seedAndName));
        	myChunkProvider.setMySeed(seedAndName);
        	
        	 myGrid = new BigChunkDataGrid(gl,glu,myChunkProvider);
        	
        	 myChunkProvider.addMetaDataRemovedListener(myGrid);
        	 
        	 myMegaQuadTreeContainer = new MegaQuadTreeContainer(0f,0f,0f,myChunkProvider);
        	 
        	 MegaChunk aCenterMegaChunk = myChunkProvider.getMegaChunkAt(0, 0,0);
        	 
        	 // request the upper half of the center mega chunk, then wait until it is initialized
        	 int numberOfInited = 0;
        	 // The j range starts one layer below the middle. With a height of 8 chunks it covers
        	 // j = 3..7, which is five layers, so count becomes width * 5 * depth.
        	 int count = 0;
        	 for (int i=0;i<aCenterMegaChunk.myChunkListWidth;i++)
        	 {
        		 for (int j=aCenterMegaChunk.myChunkListHeight / 2 - 1;j<aCenterMegaChunk.myChunkListHeight;j++)
        		 {
        			 for (int k=0;k<aCenterMegaChunk.myChunkListDepth;k++)
        			 {
        				 aCenterMegaChunk.getChunkAt(i, j, k);
        			 	 count++;
        			 }
        		 }
        	 }
        	 
        	 // Polls every 500 ms inside the display call, so no frames are drawn while waiting.
        	 // numberOfInited is recounted from zero on each pass, and the loop never ends if some
        	 // chunk never initializes. Even after the last pass finds every chunk ready, one more
        	 // 500 ms sleep follows before the loop exits.
        	 while (numberOfInited < count)
        	 {	 
        		 numberOfInited = 0;
        		 for (int i=0;i<aCenterMegaChunk.myChunkListWidth;i++)
            	 {
            		 for (int j=aCenterMegaChunk.myChunkListHeight / 2 - 1;j<aCenterMegaChunk.myChunkListHeight;j++)
            		 {
            			 for (int k=0;k<aCenterMegaChunk.myChunkListDepth;k++)
            			 {
            				 Chunk aChunk = aCenterMegaChunk.getChunkAt(i, j, k);
            				 if (aChunk.isInitialized)
            				 {
            					 numberOfInited++;
            				 }
            			 }
            		 }
            	 }
        		 
        		 try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
        	 }
        	 
        	 Camera aCamera = CameraHandler.getInstance().getCamera("player");
             
             
             // Same downward scan as in loadGame: the camera lands two blocks above the first
             // non-zero block found below it.
             for (int i=(int)aCamera.getY();i > -30;i--)
             {
                 if (myChunkProvider.getBlockAt((int)Math.round(aCamera.getX()), i - 2, (int)Math.round(aCamera.getZ())) > 0)
                 {
                     aCamera.setY(i);
                     break;
                 }
             }
             
             OverlayHandler.getInstance().removeActiveOverlay("mainmenu");
             OverlayHandler.getInstance().addActiveOverlay("hotbar");
             myPlayer.setPlaying(true);
             // The false argument asks BASS not to restart the stream from its beginning; this is
             // the only place the music is started.
             Bass.BASS_ChannelPlay(musicStream.asInt(), false);
        }
        
        
        
        /**
         * Switches to a pixel projection with its origin at the top-left. gluOrtho2D maps y = 0 to
         * the bottom; the scale by -1 and the translate by -height flip it. For example, y = 0
         * becomes -height, then height, which is the top edge. The projection matrix is pushed, so
         * every call must be matched by orthogonalEnd.
         */
        void orthogonalStart() {
            gl.glLoadIdentity();
            gl.glMatrixMode(GL2.GL_PROJECTION);
            gl.glPushMatrix();
            gl.glLoadIdentity();
            glu.gluOrtho2D(0, myScreenWidth, 0, myScreenHeight);
            gl.glScalef(1, -1, 1);
            gl.glTranslatef(0, -myScreenHeight, 0);
            gl.glMatrixMode(GL2.GL_MODELVIEW);

            // Depth test, texturing and face culling are turned off so flat GUI quads draw over
            // the scene whatever their winding. orthogonalEnd turns depth test and texturing back
            // on but leaves culling off.
            gl.glDisable(GL2.GL_DEPTH_TEST);
            gl.glDisable(GL2.GL_TEXTURE_2D);
            gl.glDisable(GL2.GL_CULL_FACE);
        }
        
        /**
         * Pops the projection pushed by orthogonalStart and leaves the modelview matrix current.
         */
        void orthogonalEnd(){
          gl.glMatrixMode(GL2.GL_PROJECTION);
          gl.glPopMatrix();
          gl.glEnable(GL2.GL_DEPTH_TEST);
          gl.glEnable(GL2.GL_TEXTURE_2D);
          gl.glMatrixMode(GL2.GL_MODELVIEW);
        }
        
        
        /**
         * Draws every active overlay in pixel coordinates. Collections.sort requires Overlay to be
         * Comparable and sorts the returned list in place. Overlays are drawn in ascending order,
         * so later ones paint over earlier ones.
         */
        private void renderGUI()
        {
        	orthogonalStart();
    		List<Overlay> someOverlays = OverlayHandler.getInstance().getActiveOverlays();
    		Collections.sort(someOverlays);
    		for (Overlay anOverlay : someOverlays)
    		{
    			anOverlay.render(gl, glu);
    		}
    		orthogonalEnd();
	
        }


		
        
        /**
         * Draws one frame: clears color and depth, resets the modelview, and lets the tree
         * renderer draw the world. Then it draws the queued text and, if requested, saves a
         * screenshot.
         */
        private void render()
        {
        	gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); // Background color
            gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
           
            gl.glClear(GL2.GL_DEPTH_BUFFER_BIT);	
                
            
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glLoadIdentity();

            gl.glColor3f(1.0f,1.0f,1.0f);

            // (now - myStartTime) / 1000.0 gives the seconds since init as a double; for example,
            // 2500 ms gives 2.5.
            myTreeRenderer.renderNode(myMegaQuadTreeContainer, myGrid,(System.currentTimeMillis() - myStartTime) / 1000.0,gl,glu,myFrameCount);
            
            
            myTextRenderer.beginRendering(myScreenWidth, myScreenHeight);

            
           
            
            // Text entries use a top-left origin while TextRenderer draws from the bottom-left, so
            // y is flipped. For example, with a height of 1050 an entry at y = 100 is drawn at
            // 950.
            for (TextEntry anEntry : TextHandler.getInstance().getList())
            {
            	myTextRenderer.draw(anEntry.myText, anEntry.myX, myScreenHeight - anEntry.myY);
            }
            // The list is emptied every frame, so any text that should stay on screen must be
            // added again on every tick.
            TextHandler.getInstance().clearList();
            myTextRenderer.endRendering();
            
            if (takeScreenshot)
            {
                try {
                	// Always captures 1680 x 1050 pixels, whatever the drawable size, and
                	// overwrites the same file in the working directory each time.
                	Screenshot.writeToFile(new File("shit.png"), 1680, 1050);
                } catch (GLException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                // Cleared even when writing failed, so a failed capture is not retried.
                takeScreenshot = false;
            }
        }
        
        
        
        private void renderMainOverlay()
        {
        }

        
        /**
         * Draws the texture of item itemId on a single quad in camera space. Depth testing and
         * depth writes are off so it shows over the world, and both are restored afterwards.
         */
        private void renderItem(int itemId)
        {
    		gl.glPushMatrix();
            gl.glDisable(GL2.GL_DEPTH_TEST); 
            gl.glDepthMask(false);
            
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glLoadIdentity();
            gl.glColorMask(true,true,true,true);
            
            CameraHandler.getInstance().getCamera("player");
            // The view is reset to look from the origin along +z with +y up, so the quad's fixed
            // coordinates stay in the same place on screen.
            glu.gluLookAt(0, 0, 0, 0, 0, 1, 0, 1, 0);
            
            
            
            TextureHandler.getInstance().bindItemTexture(itemId,gl);
            
            gl.glColor4f(1, 1, 1, 1);
            
            // The quad lies in the plane x = -0.2, spanning y -0.5..-0.2 and z 0.4..1.2, below the
            // view axis.
            gl.glBegin(GL2.GL_QUADS);   
            gl.glTexCoord2f(0.0f,1.0f);
            gl.glVertex3f(-0.2f, -0.2f, 1.2f);
            
            gl.glTexCoord2f(1.0f,1.0f);
            gl.glVertex3f(-0.2f, -0.2f, 0.4f);
            
            gl.glTexCoord2f(1.0f,0.0f);
            gl.glVertex3f(-0.2f, -0.5f, 0.4f);
            
            
            gl.glTexCoord2f(0.0f,0.0f);
            gl.glVertex3f(-0.2f, -0.5f, 1.2f);
            
            gl.glEnd(); 
            
            TextureHandler.getInstance().unbindItemTexture(itemId,gl);
            
            gl.glDepthMask(true);
            gl.glEnable(GL2.GL_DEPTH_TEST);
    		gl.glPopMatrix();
        }
        
        /**
         * Updates all the game objects, once per rendered frame.
         */
        private void doGameTick()
        {
        	// Order matters here. Generators and movables advance by the frame delta first; the
        	// demo then spawns effects and repositions the cameras, and handleKeys moves the
        	// player. Only then does the grid rebuild its VBOs from its list, so this frame's
        	// render shows what the tick did.
        	handleAnimatedGenerators();
        	handleMovables();
        	handleDemoEffects();
        	handleDemoCamera();
        	handleKeys();
            
            myGrid.rebuildVBOsFromList(gl,glu);   
        }
        
        private void handleMachines()
        {
        	// Advances machines by one tick against the current world, grid and player.
        	MachineHandler.getInstance().handleMachineTick(myChunkProvider, myGrid,myPlayer,gl,glu);
		}


		/**
		 * Acts on the player's inventory and menu state changes. Each change flag is cleared as
		 * soon as it is seen, so the overlay switch happens once per change. Opening shows the
		 * cursor and centres the pointer with myRobot. Closing the inventory removes it together
		 * with the container, grinder, block maker, item maker and meta value overlays, then hides
		 * the cursor.
		 */
		private void handleGameOverlays()
        {
        	if (myPlayer.isInInventoryStateChange())
        	{
        		myPlayer.setInInventoryStateChange(false);
        		if (myPlayer.isInInventory())
        		{
        			OverlayHandler.getInstance().addActiveOverlay("inventory");
        			showCursor(frame);
        			myRobot.mouseMove(frame.getWidth() / 2, frame.getHeight() / 2);
        		}
        		else
        		{
        			OverlayHandler.getInstance().removeActiveOverlay("inventory");
        			OverlayHandler.getInstance().removeActiveOverlay("container");
        			OverlayHandler.getInstance().removeActiveOverlay("grinder");
        			OverlayHandler.getInstance().removeActiveOverlay("blockmaker");
        			OverlayHandler.getInstance().removeActiveOverlay("itemmaker");
        			OverlayHandler.getInstance().removeActiveOverlay("metavalue");
        			hideCursor(frame);
        		}
        	}
        	
        	if (myPlayer.isInMenuStateChange())
        	{
        		myPlayer.setInMenuStateChange(false);
        		if (myPlayer.isInMenu())
        		{
        			// reset runs on the menu overlay every time the menu opens, before it is made
        			// active again.
        			MainMenuOverlay anMenu = (MainMenuOverlay)OverlayHandler.getInstance().getOverlay("mainmenu");
        			anMenu.reset();
        			OverlayHandler.getInstance().addActiveOverlay("mainmenu");
        			showCursor(frame);
        			myRobot.mouseMove(frame.getWidth() / 2, frame.getHeight() / 2);
        		}
        		else
        		{
        			OverlayHandler.getInstance().removeActiveOverlay("mainmenu");
        			hideCursor(frame);
        		}
        	}
        	
        	
        }
        
        private void handleMovables()
        {
        	// Advances all movables by the seconds since the last tick; for example, 16 ms gives
        	// 0.016.
        	long now = System.currentTimeMillis();

            // check how long since the last tick:
            long timeSinceLastTick = (now - myLastGameTick);

            double normalized = (timeSinceLastTick) / 1000f;
            
            float amount = (float)normalized;
        	MovableHandler.getInstance().doTicks(amount,myGrid, gl, glu);
        }
        
        
		/**
		 * Set once the four worms have been spawned, so they are added only once.
		 */
		private boolean firedGrowers = false;
        
        /**
         * Scripted demo timeline keyed to runTime since init. For the first 60 s it fires a mix of
         * movables from the emitter, emitter2 and painter cameras, at most one burst every 200 ms.
         * After 60 s it fires explode or light pairs every 100 ms and queues captions in 20 s
         * windows. Past 182 s it exits. The four worms appear once after 10 s, and the title text
         * is queued on every call.
         */
        private void handleDemoEffects()
    	{
    		long now = System.currentTimeMillis();
    		Camera anEmitterCamera = CameraHandler.getInstance().getCamera("emitter");
    		Camera anEmitter2Camera = CameraHandler.getInstance().getCamera("emitter2");
    		Camera aPainterCamera = CameraHandler.getInstance().getCamera("painter");
    		
    		long runTime = now - myStartTime;
    		
    		// A new Random is made on every call, and one nextDouble value shapes the jitter of
    		// all three spawns in a burst.
    		Random aRandom = new Random();
    		
    		// The player's last left-usage time is reused as the burst timer: a burst fires only
    		// when more than 200 ms have passed since it was last set.
    		if (runTime < 60000 && now - myPlayer.getMyLastLeftUsageTime() > 200)
    		{
    			myPlayer.setMyLastLeftUsageTime(now);
        		
        		double random = aRandom.nextDouble();
        		
        		
        		// nextInt(100) picks the kind: 0-39 a MegaGun (40%), 40-59 a Grow (20%), 60-89 an
        		// Elevator (30%), 90-99 a Light (10%).
        		int aType = aRandom.nextInt(100);
        		if (aType < 40)
        		{
                    // Velocity is the emitter's direction times 50, with random * 0.8 - 0.4 added
                    // to the vertical part first, a tilt in [-0.4, 0.4). For example, random 0.75
                    // adds 0.2, giving (vx * 50, (vy + 0.2) * 50, vz * 50).
                    Movable myMovable = new MegaGunMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3(anEmitterCamera.getVx() * 50.0, (anEmitterCamera.getVy() + ((random*0.8) - 0.4))*50.0, anEmitterCamera.getVz() * 50.0),0,6,true,0);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else if (aType < 60)
        		{
        			Movable myMovable = new GrowMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3(anEmitterCamera.getVx() * 50.0, (anEmitterCamera.getVy() + ((random*0.8) - 0.4))*50.0, anEmitterCamera.getVz() * 50.0),0,6,true,0,12);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else if (aType < 90)
        		{
        			Movable myMovable = new ElevatorMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3(anEmitterCamera.getVx() * 50.0, (anEmitterCamera.getVy() + ((random*0.8) - 0.4))*50.0, anEmitterCamera.getVz() * 50.0),0,6,true,0,12);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else
        		{
        			Movable myMovable = new LightMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3(anEmitterCamera.getVx() * 50.0, (anEmitterCamera.getVy() + ((random*0.8) - 0.4))*50.0, anEmitterCamera.getVz() * 50.0),0,6,true,0);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		
        		
        		// A second draw for emitter2: 0-29 MegaGun, 30-49 Grow, 50-69 Elevator, 70-99
        		// Light. Its jitter goes on the x part instead: random - 0.5 for most kinds and
        		// random * 0.8 - 0.4 for Grow.
        		aType = aRandom.nextInt(100);
        		if (aType < 30)
        		{
        			Movable myMovable = new MegaGunMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + (random  - 0.5))*50.0, anEmitter2Camera.getVy() * 50.0, anEmitter2Camera.getVz() * 50.0),0,6,true,0);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else if (aType < 50)
        		{
        			Movable myMovable = new GrowMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + ((random*0.8 - 0.4)))*50.0, anEmitter2Camera.getVy() * 50.0, anEmitter2Camera.getVz() * 50.0),0,6,true,0,12);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else if (aType < 70)
        		{
        			Movable myMovable = new ElevatorMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + ((random  - 0.5)))*50.0, anEmitter2Camera.getVy() * 50.0, anEmitter2Camera.getVz() * 50.0),0,6,true,0,12);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		else
        		{
        			Movable myMovable = new LightMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + ((random  - 0.5)))*50.0, anEmitter2Camera.getVy() * 50.0, anEmitter2Camera.getVz() * 50.0),0,6,true,17);
                    MovableHandler.getInstance().addMovable(myMovable);
        		}
        		
        		
        		// The painter camera fires one MegaGun in every burst, jittered vertically in the
        		// same way as the emitter.
        		Movable myMovable = new MegaGunMovable(new Vector3(aPainterCamera.getX(), aPainterCamera.getY(), aPainterCamera.getZ()), new Vector3(aPainterCamera.getVx() * 50.0, (aPainterCamera.getVy() + ((random*0.8) - 0.4))*50.0, aPainterCamera.getVz() * 50.0),0,6,true,0);
                MovableHandler.getInstance().addMovable(myMovable);
                
                
         
    		}
    		
    		// From 60 s on, the burst interval drops to 100 ms; at exactly 60000 ms neither this
    		// block nor the first one fires.
    		if (runTime > 60000)
    		{
    			if (now - myPlayer.getMyLastLeftUsageTime() > 100)
    			{
    				myPlayer.setMyLastLeftUsageTime(now);
            		
            		double random = aRandom.nextDouble();
            		double random2 = aRandom.nextDouble();
            		
            		int aType = aRandom.nextInt(100);
            		// 80% of bursts send one ExplodeMovable from each emitter, jittered by two
            		// independent randoms; the other 20% send a pair of LightMovables.
            		if (aType < 80)
            		{
            			Movable myMovable = new ExplodeMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + (random  - 0.5))*50.0, anEmitter2Camera.getVy() * 50.0, (anEmitter2Camera.getVz() + (random2 - 0.5)) * 50.0),0,6,true,0);
                        MovableHandler.getInstance().addMovable(myMovable);
                        Movable myMovable2 = new ExplodeMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3((anEmitterCamera.getVx() + (random2  - 0.5))*50.0, (anEmitterCamera.getVy() + (random  - 0.5))*50.0, anEmitterCamera.getVz()  * 50.0),0,6,true,0);
                        MovableHandler.getInstance().addMovable(myMovable2);
            		}
            		else
            		{
            			Movable myMovable = new LightMovable(new Vector3(anEmitterCamera.getX(), anEmitterCamera.getY(), anEmitterCamera.getZ()), new Vector3(anEmitterCamera.getVx() * 50.0, (anEmitterCamera.getVy() + ((random*0.8) - 0.4))*50.0, anEmitterCamera.getVz() * 50.0),0,6,true,21);
                        MovableHandler.getInstance().addMovable(myMovable);
                        Movable myMovable2 = new LightMovable(new Vector3(anEmitter2Camera.getX(), anEmitter2Camera.getY(), anEmitter2Camera.getZ()), new Vector3((anEmitter2Camera.getVx() + ((random*0.8 - 0.4)))*50.0, anEmitter2Camera.getVy() * 50.0, anEmitter2Camera.getVz() * 50.0),0,6,true,21);
                        MovableHandler.getInstance().addMovable(myMovable2);
            		}
            		
            		
    			}
    		
        		// Caption windows are open 20 s intervals, so each set is queued on every frame
        		// within its span, and the exact boundary milliseconds show no caption. Positions
        		// are given as myScreenHeight minus an offset and render flips y again; for
        		// example, myScreenHeight - 50 ends up 50 pixels above the bottom edge.
        		if (runTime > 60000 && runTime < 80000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("Now when these things begin to happen, look up and lift",50,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("up your heads, because your redemption draws near",50,myScreenHeight - 50));
        		}
        		
        		if (runTime > 80000 && runTime < 100000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("But take heed to yourselves, lest your hearts be weighed",50,myScreenHeight - 150));
        			TextHandler.getInstance().addEntry(new TextEntry("down with carousing, drunkenness, and cares of this life,",50,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("and that Day come on you unexpectedly.",50,myScreenHeight - 50));	
        		}
        		
        		if (runTime > 100000 && runTime < 120000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("\"I want to be a horse's full toilet\"",50,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("-JESUS",50,myScreenHeight - 50));	
        		}
        		
        		if (runTime > 120000 && runTime < 140000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("PROOF:",50,myScreenHeight - 150));
        			TextHandler.getInstance().addEntry(new TextEntry("The Lord Himself will come partway to the earth to call us.",50,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("The Lord Himself will airlift us to safety. ",50,myScreenHeight - 50));	
        		}
        		if (runTime > 140000 && runTime < 160000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("\"Ronald Reagan is number one best USA president ever\"",50,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("-Most people",50,myScreenHeight - 50));	
        		}
        		
        		// The last caption set has no upper bound and stays until the exit below.
        		if (runTime > 160000)
        		{
        			TextHandler.getInstance().addEntry(new TextEntry("Timothy 2:12",100,myScreenHeight - 150));
        			TextHandler.getInstance().addEntry(new TextEntry("Peter 3",100,myScreenHeight - 100));
        			TextHandler.getInstance().addEntry(new TextEntry("AMC",100,myScreenHeight - 50));	
        		}
        		
    		}
    		// exit is reached on every frame after 182 s until the process ends, and each call
    		// starts another shutdown thread.
    		if (runTime > 182000)
    		{
    			exit();
    		}
    		
    		// After 10 s, four worms start 150 units out on the +x, -x, +z and -z axes, each with
    		// a speed of 5 directed back towards the origin.
    		if (runTime > 10000 && !firedGrowers)
    		{
    			
    			Movable myMovable = new WormMovable(new Vector3(150, 0, 0), new Vector3(-5.0,  0,0),0,26,true,0,1,0);
                MovableHandler.getInstance().addMovable(myMovable);
                
                Movable myMovable2 = new WormMovable(new Vector3(-150, 0, 0), new Vector3(5.0,  0,0),0,26,true,0,-1,0);
                MovableHandler.getInstance().addMovable(myMovable2);
                
                Movable myMovable3 = new WormMovable(new Vector3(0, 0, 150), new Vector3(0.0,  0,-5.0),0,26,true,0,0,1);
                MovableHandler.getInstance().addMovable(myMovable3);
                
                Movable myMovable4 = new WormMovable(new Vector3(0, 0, -150), new Vector3(0.0,  0,5.0),0,26,true,0,0,-1);
                MovableHandler.getInstance().addMovable(myMovable4);
                firedGrowers = true;
    		}
    		
    		// Queued on every call, so the title shows for the whole run, 100 pixels from the top
    		// edge.
    		TextHandler.getInstance().addEntry(new TextEntry("BOXJESUS",100,100));
    	}
        
        /**
         * Moves four named cameras along circles, driven by the seconds since init, each facing
         * the origin. The player circles horizontally at 0.05 rad/s, with its radius swinging
         * between 220 and 280. Emitter follows the same circle at a fixed radius of 220. Emitter2
         * circles in the y-z plane at 0.2 rad/s, and painter circles horizontally at 0.3 rad/s.
         */
        private void handleDemoCamera()
        {
        	
        	long now = System.currentTimeMillis();

            // time since the demo started:
            long timeSinceStart = (now - myStartTime);

            double normalized = (timeSinceStart) / 1000f;
            
            // distofs swings between 0 and 60 with a period of about 31.4 s (2π / 0.2), so the
            // radius 220 + distofs runs from 220 to 280. At t = 0 it is 30, which puts the player
            // at (0, 0, 250).
            double distofs = Math.sin(normalized * 0.2) * 30 + 30;
            
            double x = Math.sin(normalized * 0.05)*(220.0 + distofs);
            double z = Math.cos(normalized * 0.05)*(220.0 + distofs);
                         
            // Adding 3.14159 (π) flips the angle, so (vx, vz) = -(sin a, cos a) points from the
            // camera back to the origin; at t = 0 that is (0, -1).
            double vx = Math.sin((normalized * 0.05) + 3.14159);
            double vz = Math.cos((normalized * 0.05) + 3.14159);
            
            
            CameraHandler.getInstance().getCamera("player").setVx(vx);
            CameraHandler.getInstance().getCamera("player").setVy(0);
            CameraHandler.getInstance().getCamera("player").setVz(vz);
            
            // Yaw in degrees: normalized * 0.2 radians converted by the factor 57.2958 (180 / π),
            // plus 180.
            CameraHandler.getInstance().getCamera("player").setRotX((normalized * 0.2 * 57.295827908797776) + 180);
            
            CameraHandler.getInstance().getCamera("player").setX(x);
            CameraHandler.getInstance().getCamera("player").setY(0);
            CameraHandler.getInstance().getCamera("player").setZ(z);
         
            // (normalized + 2) puts emitter two seconds, about 0.1 rad, ahead of the player along
            // the orbit, at a fixed radius of 220.
            double xe = Math.sin((normalized+2) * 0.05)*(220.0);
            double ze = Math.cos((normalized+2) * 0.05)*(220.0);
            
            double vxe = Math.sin(((normalized+2) * 0.05) + 3.14159);
            double vze = Math.cos(((normalized+2) * 0.05) + 3.14159);
            
            CameraHandler.getInstance().getCamera("emitter").setVx(vxe);
            CameraHandler.getInstance().getCamera("emitter").setVy(0);
            CameraHandler.getInstance().getCamera("emitter").setVz(vze);
            
            
            CameraHandler.getInstance().getCamera("emitter").setX(xe);
            CameraHandler.getInstance().getCamera("emitter").setY(0);
            CameraHandler.getInstance().getCamera("emitter").setZ(ze);
            
            
            
            
            // Emitter2 orbits in the y-z plane at x = 0 and completes a circle about every 31.4 s.
            double ye2 = Math.sin((normalized+2) * 0.2)*(220.0);
            double ze2 = Math.cos((normalized+2) * 0.2)*(220.0);
            
            double vye2 = Math.sin(((normalized+2) * 0.2) + 3.14159);
            double vze2 = Math.cos(((normalized+2) * 0.2) + 3.14159);
            
            CameraHandler.getInstance().getCamera("emitter2").setVx(0);
            CameraHandler.getInstance().getCamera("emitter2").setVy(vye2);
            CameraHandler.getInstance().getCamera("emitter2").setVz(vze2);
            
            
            CameraHandler.getInstance().getCamera("emitter2").setX(0);
            CameraHandler.getInstance().getCamera("emitter2").setY(ye2);
            CameraHandler.getInstance().getCamera("emitter2").setZ(ze2);
            
            
            // Painter's horizontal orbit at 0.3 rad/s takes about 20.9 s per circle.
            double xe3 = Math.sin((normalized+2) * 0.3)*(220.0);
            double ze3 = Math.cos((normalized+2) * 0.3)*(220.0);
            
            double vxe3 = Math.sin(((normalized+2) * 0.3) + 3.14159);
            double vze3 = Math.cos(((normalized+2) * 0.3) + 3.14159);
            
            CameraHandler.getInstance().getCamera("painter").setVx(vxe3);
            CameraHandler.getInstance().getCamera("painter").setVy(0);
            CameraHandler.getInstance().getCamera("painter").setVz(vze3);
            
            
            CameraHandler.getInstance().getCamera("painter").setX(xe3);
            CameraHandler.getInstance().getCamera("painter").setY(0);
            CameraHandler.getInstance().getCamera("painter").setZ(ze3);
        }


		private void handleAnimatedGenerators()
        {
        	// Advances the animated generators by the same seconds-since-last-tick amount that
        	// handleMovables uses.
        	long now = System.currentTimeMillis();

            // check how long since the last tick:
            long timeSinceLastTick = (now - myLastGameTick);

            double normalized = (timeSinceLastTick) / 1000f;
            
            float amount = (float)normalized;
            
            AnimatedGeneratorHandler.getInstance().doTicks(gl,glu,amount,myGrid);
        }
        
        /**
         * Handle the keys of the player.
         */
        private void handleKeys()
        {
        	// Each frame the player moves by the seconds since the last tick times a speed of 5,
        	// or 10 when isAllowYMove is true; gravity is a fifth of that. For example, 16 ms at
        	// speed 5 gives withSpeed 0.08 and gravityAmount 0.016.
        	long now = System.currentTimeMillis();

            // check how long since the last tick:
            long timeSinceLastMove = (now - myLastGameTick);

            double normalized = (timeSinceLastMove) / (float)1000;
            double myMoveSpeed = 5.0f;
            if (myPlayer.isAllowYMove())
            	myMoveSpeed = 10f;
            double withSpeed = normalized * myMoveSpeed;
            
            float gravityAmount = ((float)withSpeed / 5f);
            
           
            boolean iMoved = false;
            double moveAmount = 0;
            double strafeAmount = 0;
            
            if (iMoved)
            {
                myPlayer.move(moveAmount, strafeAmount, myGrid, gravityAmount, withSpeed);
            }
            
            // Without Y movement allowed, the player is moved on every tick with moveAmount =
            // withSpeed and no strafe.
            if (!iMoved)
            {
            	if (!myPlayer.isAllowYMove())
            	{
            		myPlayer.move(withSpeed, 0, myGrid, gravityAmount, withSpeed);
            	}
            }
            
            // Esc ends the game through exit, the same as closing the window.
            if (myMovement.escPressed)
            {
            	exit();
            }
            
            // Direction state is cleared after every tick, whether or not the player moved.
            myPlayer.unsetDirection();
        }
        
        /**
         * Look angles in degrees; handleCamera clamps the pitch and wraps the yaw before using
         * them.
         */
        public double myLookYaw;
        public double myLookPitch;
        
        
        
	/**
	 * Turns myLookYaw and myLookPitch into the player camera's direction and rotation. It returns
	 * early while the inventory is open, so the view stays frozen then.
	 */
	private void handleCamera() {
        	
        	if (myPlayer.isInInventory())
        	{
        		return;
        	}
        	
        	// Pitch stays within ±89 so the view direction never reaches straight up or straight
        	// down.
        	if (myLookPitch >= 89.0)
            {
                myLookPitch = 89.0;
            }
            if (myLookPitch <= -89.0)
            {
                myLookPitch = -89.0;
            }
            
            // Yaw is wrapped by a single step of 360: -30 becomes 330 and 370 becomes 10, but -400
            // only becomes -40.
            if (myLookYaw < 0)
            {
                myLookYaw = myLookYaw + 360.0;
            }
            
            if (myLookYaw > 360)
            {
                myLookYaw = myLookYaw - 360.0;
            }
            
   
            
            // Tilts the forward vector (0, 0, 1) about the x axis by the pitch, then turns the
            // result about the y axis by the negated yaw; both results are normalized to unit
            // length.
            Vector3 rotatedX = Vector3.rotateVector(new Vector3(0,0,1), new Vector3(1,0,0), myLookPitch);
            rotatedX.normalize();
            Vector3 rotatedBoth = Vector3.rotateVector(rotatedX, new Vector3(0,1,0), -myLookYaw);
            rotatedBoth.normalize();
 
            CameraHandler.getInstance().getCamera("player").setVx(rotatedBoth.x);
            CameraHandler.getInstance().getCamera("player").setVy(rotatedBoth.y);
            CameraHandler.getInstance().getCamera("player").setVz(rotatedBoth.z);
            
            CameraHandler.getInstance().getCamera("player").setRotX(myLookYaw);
            CameraHandler.getInstance().getCamera("player").setRotY(myLookPitch);
       
        	
		}

		public void displayChanged(GLAutoDrawable gLDrawable, boolean modeChanged, boolean deviceChanged) {
        }
        
        
        /**
         * Runs once when the GL context exists. It sets GL state and installs this object as key
         * and mouse listener on the canvas. It then loads textures and creates the text renderer,
         * player, tree renderer and all overlays. Finally it starts the input thread and the demo
         * clock, requests a new world of size 256, initialises BASS with a music stream, and
         * creates the Robot.
         */
        public void init(GLAutoDrawable gLDrawable)
        {
        	gl = gLDrawable.getGL().getGL2();
        	
            gl.setSwapInterval(1);                      // Enable VSync
            
            gl.glShadeModel(GL2.GL_SMOOTH);              // Enable Smooth Shading
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);    // Black Background
            gl.glClearDepth(1.0f);                      // Depth Buffer Setup
            gl.glEnable(GL2.GL_DEPTH_TEST);
            gl.glDepthFunc(GL2.GL_LEQUAL);                       // The Type Of Depth Testing To Do
            gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
            
            ((Component) gLDrawable).addKeyListener(this);
            
            ((Component) gLDrawable).addMouseMotionListener(this);
            ((Component) gLDrawable).addMouseListener(this);
            
			// Textures are set up here on the GL context, before any display call can draw them.
			TextureHandler.getInstance().setupTextureDefaultValues(gl);
            TextureHandler.getInstance().readTerrainTexturesFromProperties(gl,glu);
            TextureHandler.getInstance().readItemTexturesFromProperties(gl,glu);
            
            myTextRenderer = new TextRenderer( new Font("SansSerif", Font.PLAIN, 38));
            
            TextHandler.getInstance().setMyTextRenderer(myTextRenderer);
            
            
            // The player wraps the camera named "player", which handleDemoCamera, handleCamera and
            // the world builders also move.
            myPlayer = new Player(CameraHandler.getInstance().getCamera("player"),true, 256, gl, glu);

            myTreeRenderer = new QuadTreeRenderer(gl,glu);

           
			// Every overlay is registered by name, but only the main menu is made active, so at
			// first mouse events reach it alone.
			MainMenuOverlay aMainOverlay = new MainMenuOverlay(600,500,myPlayer,this);
			InventoryOverlay aInvOverlay = new InventoryOverlay(600,500,myPlayer);
			HotbarOverlay aHotOverlay = new HotbarOverlay(600,500,myPlayer);
			GrinderOverlay aGrinderOverlay = new GrinderOverlay(600,500);
			BlockMakerOverlay aMakerOverlay = new BlockMakerOverlay(600,500);
			ItemMakerOverlay aItemMakerOverlay = new ItemMakerOverlay(600,500);
			ContainerOverlay aContainerOverlay = new ContainerOverlay(600,500);
			MetaValueOverlay aMetaValueOverlay = new MetaValueOverlay(600,500);
			OverlayHandler.getInstance().addOverlay(aMainOverlay);
			OverlayHandler.getInstance().addOverlay(aInvOverlay);
			OverlayHandler.getInstance().addOverlay(aHotOverlay);
			OverlayHandler.getInstance().addOverlay(aGrinderOverlay);
			OverlayHandler.getInstance().addOverlay(aMakerOverlay);
			OverlayHandler.getInstance().addOverlay(aItemMakerOverlay);
			OverlayHandler.getInstance().addOverlay(aContainerOverlay);
			OverlayHandler.getInstance().addOverlay(aMetaValueOverlay);
			OverlayHandler.getInstance().addActiveOverlay(aMainOverlay.getName());
			showCursor(frame);
           
            myMovement = new Controls();
            // The input thread is started only after myPlayer and myMovement exist, since both are
            // handed to it along with this game.
            myInputThread = new InputThread(this,myMovement,myPlayer);
            myInputThread.start();
                   
            // The demo clock and tick base start here, before the world is built. The build wait
            // therefore counts toward runTime, and the first tick's delta spans the whole wait.
            myStartTime = System.currentTimeMillis();
            myLastGameTick = myStartTime;
            
            createNewGameSize = 256;
            // The first display call sees this flag and builds a new world straight away.
            createNewGame = true;
            
            
            BassInit.loadLibraries();
            // Device -1 selects BASS's default output, at 44100 Hz.
            Bass.BASS_Init(-1, 44100, 0, null, null);
            // The path is relative, so the music file is found only when the working directory
            // contains assets/music.
            File music = new File( "assets/music/invasion.mp3" );
		        //get the stream.
		    musicStream = Bass.BASS_StreamCreateFile(false, music.getPath(), 0, 0, 0);
		        
		        
            
            // The exception is only printed, so startup continues with myRobot left null.
            try {
				myRobot = new Robot();
			} catch (AWTException e) {
				e.printStackTrace();
			}
        }
        
        /**
         * Height is forced to at least 1 so the aspect ratio never divides by zero; for example,
         * 1680 x 1050 gives 1.6. The perspective uses a 50 degree vertical field of view with near
         * and far planes at 0.2 and 256, so nothing farther than 256 units is drawn. The size is
         * stored for the GUI projection and the text, and the overlays are resized to it.
         */
        public void reshape(GLAutoDrawable gLDrawable, int x, int y, int width, int height)
        {
            if (height <= 0) 
                height = 1;
                
            final float anAspectRatio = (float) width / (float) height;
            gl.glMatrixMode(GL2.GL_PROJECTION);
            gl.glLoadIdentity();

            glu.gluPerspective(50.0f, anAspectRatio, 0.2f, 256.0f);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glLoadIdentity();
            
            
            this.myScreenWidth = width;
            this.myScreenHeight = height;
            
            OverlayHandler.getInstance().resizeOverlays(this.myScreenWidth, this.myScreenHeight);
        }
        
        
        
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {}

        public void keyTyped(KeyEvent e) {}

        /**
         * Ends the process from a thread of its own: callers inside display or an AWT listener
         * hold the AWT lock that the shutdown of System.exit waits for.
         */
        public void exit()
        {
                new Thread()
                {
                    public void run()
                    {
                        // Stopping the animator first ends the display calls before the frame is
                        // disposed and the process exits.
                        animator.stop();
                        frame.dispose();
                        System.exit(0);
                    }
                }.start();
        }

        public static void main(String[] args) {
                // The constructor does all the setup; main returns while the open frame and the
                // animator keep running.
                new Game();
        }

        
        public void dispose(GLAutoDrawable gLDrawable) {
        }

		@Override
		public void mouseDragged(MouseEvent e) {
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			
			// Each move goes to every non-null active overlay as a GuiMouseEvent with button
			// "none" and 0 as its last field. Click, press and release instead pass the button
			// number as text and 1.
			for (Overlay anActiveOverlay : OverlayHandler.getInstance().getActiveOverlays())
	    	{
				if (anActiveOverlay != null)
				{
					GuiMouseEvent aNewEvent = new GuiMouseEvent(e.getX(),e.getY(),"none",0);
					anActiveOverlay.mouseMove(aNewEvent);
				}
	    	}
			
		}
		
		/**
		 * Hides the pointer by installing a custom cursor made from a single pixel; showCursor
		 * restores the default cursor.
		 */
		public void hideCursor(Frame frame)
		{
		    // Blank 1 x 1 pixel cursor image.
		    int w = 1;
		    int h = 1;
		    // A zero-filled ARGB array has alpha 0, so the single pixel is fully transparent.
		    int[] pix = new int[w * h];
		    Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, pix, 0, w));

		    Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
		        image, new Point(0, 0), "custom");

		    frame.setCursor(cursor);
		}

		public void showCursor(Frame frame)
		{
		    frame.setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			
			for (Overlay anActiveOverlay : OverlayHandler.getInstance().getActiveOverlays())
	    	{
				if (anActiveOverlay != null)
				{
					GuiMouseEvent aNewEvent = new GuiMouseEvent(e.getX(),e.getY(),Integer.toString(e.getButton()),1);
					anActiveOverlay.click(aNewEvent);
				}
	    	}
			
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {

			for (Overlay anActiveOverlay : OverlayHandler.getInstance().getActiveOverlays())
	    	{
				if (anActiveOverlay != null)
				{
					GuiMouseEvent aNewEvent = new GuiMouseEvent(e.getX(),e.getY(),Integer.toString(e.getButton()),1);
					anActiveOverlay.mousePressed(aNewEvent);
				}
	    	}
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			for (Overlay anActiveOverlay : OverlayHandler.getInstance().getActiveOverlays())
	    	{
				if (anActiveOverlay != null)
				{
					GuiMouseEvent aNewEvent = new GuiMouseEvent(e.getX(),e.getY(),Integer.toString(e.getButton()),1);
					anActiveOverlay.mouseReleased(aNewEvent);
				}
	    	}
			
			// Any draggable still set after every overlay has seen the release is told notHandeled
			// and cleared, so a drag never outlives the button release.
			if (OverlayHandler.getInstance().getMyDraggable() != null)
			{
				OverlayHandler.getInstance().getMyDraggable().notHandeled();
				OverlayHandler.getInstance().setMyDraggable(null);
			}
			
		}

}
