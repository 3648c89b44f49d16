/*
 * Player links a Camera to a BigChunkDataGrid. The camera's position and view vector drive
 * movement, and short rays cast through the grid place, remove, activate or tune blocks. Tools
 * hand their work to the MovableHandler and AnimatedGeneratorHandler singletons. The constructor
 * fills an Inventory and hotbar; doActivateLeft and doActivateRight feed the active hotbar stack
 * to doActivateItem and drop the stack when it reports it is used up. move runs once per step
 * using myDirection, set beforehand by setDirectionToCameraDirection or unsetDirection, then
 * updates myDirection.y for gravity.
 */
package com.js.test.engine.player;

import com.js.test.engine.camera.Camera;
import com.js.test.terra.area.animatedgenerator.AnimatedGeneratorHandler;
import com.js.test.terra.area.animatedgenerator.BlockRemovalGenerator;
import com.js.test.terra.area.animatedgenerator.CoralAnimatedGenerator;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;
import com.js.test.terra.area.item.ItemStack;
import com.js.test.terra.area.item.ItemWrapper;
import com.js.test.terra.area.movables.CloudMovable;
import com.js.test.terra.area.movables.ElevatorMovable;
import com.js.test.terra.area.movables.LaserMovable;
import com.js.test.terra.area.movables.MegaGunMovable;
import com.js.test.terra.area.movables.Movable;
import com.js.test.terra.area.movables.MovableHandler;
import com.js.test.terra.area.movables.PlasmaMovable;
import com.js.test.terra.area.movables.TreeMovable;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class Player {
	/**
	 * Source of position, view vector and rotation for every ray and spawn, and the object move
	 * writes the new position into.
	 */
	private Camera myCamera;
	/** Current direction of the player - Used for jumping etc ! */
	private Vector3 myDirection;
	private float myJumpHeight;
	/** Whether gravity should affect the player or no */
	private boolean isGravityAffected;
	/**
	 * When true, direction Y follows the camera and move scales Y by the move amount; when false,
	 * Y velocity comes from gravity, jetpack and block contact in move.
	 */
	private boolean allowYMove;
	/**
	 * Millisecond timestamps from System.currentTimeMillis, refreshed on every activation call
	 * whether or not anything happened.
	 */
	private long myLastLeftUsageTime;
	private long myLastRightUsageTime;
	private boolean isPlaying;
	/**
	 * Not used here directly; passed to every grid update call (add, remove, toggle, tune) and to
	 * generator constructors.
	 */
	private transient GL2 myGl;
	private transient GLU myGlu;
	/**
	 * Starts as the item registered as "lazor"; doActivateItem reads hotbar stacks instead of this
	 * field.
	 */
	private BaseItem myActiveItem;
	
	/**
	 * Each mode flag has a companion state-change flag; this class only starts them at false and
	 * exposes them through accessors.
	 */
	private boolean isInInventory;
	private boolean isInInventoryStateChange;
	
	private boolean isInMenu;
	private boolean isInMenuStateChange;
	
	private Inventory myInventory;
	
	
	public Player(Camera theCamera, boolean isAllowYMove, int theSize, GL2 theGl, GLU theGlu){
		myCamera = theCamera;
		allowYMove = isAllowYMove;
		isGravityAffected = false;
		isInInventory = false;
		isInInventoryStateChange = false;
		myDirection = new Vector3(0,0,0);
		myGl = theGl;
		myGlu = theGlu;
		myJumpHeight = 0f;
		isPlaying = false;
		myLastLeftUsageTime = System.currentTimeMillis();
		myLastRightUsageTime = myLastLeftUsageTime;
		
		// Looked up by name in the loader's name-to-item map.
		myActiveItem = BaseItemLoader.getInstance().getMyNameToItemMap().get("lazor");
		myInventory = new Inventory(15,7);
		// The first four wrappers carry the ids 34, 35, 36 and 38 in the same slot that the block
		// loop below fills with block ids; they become one-count stacks.
		ItemWrapper anItem = new ItemWrapper(false, true, 0, 34, true);
		ItemWrapper anItem2= new ItemWrapper(false, true, 0, 35, true);
		ItemWrapper anItem5= new ItemWrapper(false, true, 0, 36, true);
		ItemWrapper anItem6= new ItemWrapper(false, true, 0, 38, true);
		// These four carry the ids 1, 2, 10 and 11 in the slot that the stackable-item loop fills
		// with item ids, and start at amount 0. For non-stackable tools doActivateItem counts uses
		// upward from the amount, so 0 marks a fresh tool.
		ItemWrapper anItem3 = new ItemWrapper(true, false, 1, 0, false);
		ItemWrapper anItem4 = new ItemWrapper(true, false, 2, 0, false);
		
		ItemWrapper anItem7 = new ItemWrapper(true, false, 10, 0, false);
		ItemWrapper anItem8 = new ItemWrapper(true, false, 11, 0, false);
		
		ItemStack anItemStack = new ItemStack(anItem, 1, true);
		ItemStack anItemStack2 = new ItemStack(anItem2, 1, true);
		ItemStack anItemStack5 = new ItemStack(anItem5, 1, true);
		ItemStack anItemStack6 = new ItemStack(anItem6, 1, true);
		ItemStack anItemStack3 = new ItemStack(anItem3, 0, false);
		ItemStack anItemStack4 = new ItemStack(anItem4, 0, false);
		ItemStack anItemStack7 = new ItemStack(anItem7, 0, false);
		ItemStack anItemStack8 = new ItemStack(anItem8, 0, false);
		
		myInventory.addStack(anItemStack);
		myInventory.addStack(anItemStack2);
		myInventory.addStack(anItemStack5);
		myInventory.addStack(anItemStack6);
		
		// Ids 0 to 2 are skipped; checkOkMove treats them as passable and the "prt" branch never
		// returns them to the inventory.
		for(int i = 3; i < BlockLoader.getInstance().getMyBlocksAsArray().length; i++){
			ItemWrapper anItemToAdd = new ItemWrapper(false, true, 0, i, true);
			ItemStack aStackToAdd = new ItemStack(anItemToAdd, 500, true);
			myInventory.addStack(aStackToAdd);
		}
		
		// Each stackable item gets a 100-count stack; non-stackable items reach the player only
		// through the hotbar stacks.
		for(BaseItem aBaseItem : BaseItemLoader.getInstance().getMyItems()){
			if(aBaseItem.isStackable()){
				ItemWrapper anItemToAdd = new ItemWrapper(true, false, aBaseItem.getMyId(), 0, true);
				ItemStack aStackToAdd = new ItemStack(anItemToAdd, 100, true);
				myInventory.addStack(aStackToAdd);
			}
		}

		// These four stacks are written straight into hotbar slots 0 to 3, replacing whatever
		// addStack may have put there, and never pass through addStack.
		myInventory.getMyHotbar().getItems()[0] = anItemStack4;
		myInventory.getMyHotbar().getItems()[1] = anItemStack3;
		myInventory.getMyHotbar().getItems()[2] = anItemStack7;
		myInventory.getMyHotbar().getItems()[3] = anItemStack8;
		
	}
	
	/**
	 * X and Z always follow the view vector; Y is copied only with free Y movement, so otherwise
	 * the vertical velocity kept by move survives.
	 */
	public void setDirectionToCameraDirection(){
        getMyDirection().x = myCamera.getVx();
        getMyDirection().z = myCamera.getVz();
        if(isAllowYMove()){
        	getMyDirection().y = myCamera.getVy();
        }
	}
	
	/**
	 * As above, Y is left alone without free Y movement so a fall or jetpack push is not
	 * cancelled.
	 */
	public void unsetDirection(){
        getMyDirection().x = 0;
        getMyDirection().z = 0;
        if(isAllowYMove()){
        	getMyDirection().y = 0;
        }
	}
	
	/**
	 * A null active stack makes doActivateItem return false, so only the timestamp changes.
	 */
	public void doActivateLeft(BigChunkDataGrid theGrid){
		ItemStack aLeftHand = myInventory.getMyHotbar().getActiveLeft();
		boolean removeItem = doActivateItem(aLeftHand,theGrid);
		if(removeItem){
			myInventory.getMyHotbar().removeActiveLeftHand();
		}
		myLastLeftUsageTime = System.currentTimeMillis();
	}
	
	public void doActivateRight(BigChunkDataGrid theGrid){
		ItemStack aRightHand = myInventory.getMyHotbar().getActiveRight();
		boolean removeItem = doActivateItem(aRightHand,theGrid);
		if(removeItem){
			myInventory.getMyHotbar().removeActiveRightHand();
		}
		myLastRightUsageTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns true only when the stack is used up and should leave the hotbar; null stacks and
	 * failed actions return false. Blocks count down: a stack of 1 placed once reaches 0 and
	 * returns true. If placement fails the amount is unchanged.
	 */
	public boolean doActivateItem(ItemStack theItemStack, BigChunkDataGrid theGrid){
		if(theItemStack!=null){
			if(theItemStack.getMyItem().isBlock){
				if(placeBlock(theGrid,theItemStack.getMyItem().blockId)){
					theItemStack.setMyAmount(theItemStack.getMyAmount()-1);
					if(theItemStack.getMyAmount()==0){
						return true;
					}
				}
			}else{

				boolean wasActivated = false;
				// The wrapper's item id is used as a list index into the loader's items, so ids
				// must match list positions.
				BaseItem anItemToActivate = BaseItemLoader.getInstance().getMyItems().get(theItemStack.getMyItem().itemId);
				// This test sits outside the else-if chain below, but the names differ, so at most
				// one branch runs.
				if(anItemToActivate.getMyName().equals("lazor")){
					activateLaser(theGrid);
					wasActivated = true;
				}
				if(anItemToActivate.getMyName().equals("megagun")){
					activateMegaGun();
					wasActivated = true;
				}else
				if(anItemToActivate.getMyName().equals("prt")){
					// removeBlock returns -1 when the ray misses. Only ids above 2 go back to the
					// inventory and count as a use, so a miss or a passable block costs nothing.
					int removedBlock = removeBlock(theGrid);
					if(removedBlock>2){
						myInventory.addBlock(removedBlock,1);
						wasActivated = true;
					}
				}else
				if(anItemToActivate.getMyName().equals("edc")){
					activateElevatorDownGun();
					wasActivated = true;
				}else
				if(anItemToActivate.getMyName().equals("euc")){
					activateElevatorUpGun();
					wasActivated = true;
				}else
				if(anItemToActivate.getMyName().equals("jetpack")){
					// An upward velocity of 2 that move applies on its next call.
					getMyDirection().y = 2;
					wasActivated = true;
				}
				
				// Non-stackable tools count uses in the stack amount. With usages 3 the amount
				// goes 0 to 1, then 2, both returning false, and the third use reaches 3 and
				// returns true. Usages of 9999 skip the count, so such tools stay; stackable items
				// are never consumed here.
				if(wasActivated && !anItemToActivate.isStackable() && anItemToActivate.getMyUsages()!=9999){
					theItemStack.setMyAmount(theItemStack.getMyAmount()+1);
					if(theItemStack.getMyAmount()>=anItemToActivate.getMyUsages()){
						return true;
					}
				}
			}
		}
	
		return false;
	}
	
	public void activateLaser(BigChunkDataGrid theGrid){
		// The ray starts half a unit below the eye and reaches at most 64 units.
		Vector3 aHit= theGrid.intersectRay((float)myCamera.getX(),(float) myCamera.getY()-0.5f,(float) myCamera.getZ(),
    			(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(),  64f);
		float aLength = 64f;
		if(aHit!=null){
			// The hit point is pulled back half a view vector so the cloud spawns in front of the
			// struck surface, and the beam length is measured to that point.
			aHit.x = aHit.x - myCamera.getVx() / 2;
			aHit.y = aHit.y - myCamera.getVy() / 2;
			aHit.z = aHit.z - myCamera.getVz() / 2;
			aLength = aHit.distanceTo(myCamera.getX(), myCamera.getY(), myCamera.getZ());
			Movable aExplosion = new CloudMovable(aHit, new Vector3(0,0.7,0), 0, 0.5f,false, 0);
			MovableHandler.getInstance().addMovable(aExplosion);
		}
		
		// The beam is centred half its length along the view vector from the look point, so it
		// runs from the eye to the hit. On a miss the length stays 64 and the centre sits 32 view
		// vectors out.
		Vector3 posOffs = new Vector3(myCamera.getVx(),myCamera.getVy(),
				myCamera.getVz());
		posOffs.scale(aLength/2);
		Movable myMovable = new LaserMovable( new Vector3(myCamera.getLookX() + posOffs.x,
				myCamera.getLookY() - 0.5 + posOffs.y,
				myCamera.getLookZ() + posOffs.z), aLength,
				new Vector3(myCamera.getRotX(),myCamera.getRotY(),0),
				0, 0.2f,false, 0);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	public void activatePlasma(){
		// Spawned at the look point with a velocity of 25 times the view vector; the megagun, tree
		// and elevator guns below use the same launch.
		Movable myMovable = new PlasmaMovable( new Vector3(myCamera.getLookX(),myCamera.getLookY(),myCamera.getLookZ()),
				new Vector3(myCamera.getVx()*25,myCamera.getVy()*25,
					myCamera.getVz()*25), 0, 6f,true, 0);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	public void activateMegaGun(){
		Movable myMovable = new MegaGunMovable( new Vector3(myCamera.getLookX(),myCamera.getLookY(),myCamera.getLookZ()),
				new Vector3(myCamera.getVx()*25,myCamera.getVy()*25,
					myCamera.getVz()*25), 0, 6f,true, 0);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	public void activateTreeGun(){
		Movable myMovable = new TreeMovable( new Vector3(myCamera.getLookX(),myCamera.getLookY(),myCamera.getLookZ()),
				new Vector3(myCamera.getVx()*25,myCamera.getVy()*25,
					myCamera.getVz()*25), 0, 6f,true, 0);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	public void activateElevatorUpGun(){
		Movable myMovable = new ElevatorMovable( new Vector3(myCamera.getLookX(),myCamera.getLookY(),myCamera.getLookZ()),
				new Vector3(myCamera.getVx()*25,myCamera.getVy()*25,
					myCamera.getVz()*25), 0, 6f,true, 0, 1);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	public void activateElevatorDownGun(){
		Movable myMovable = new ElevatorMovable( new Vector3(myCamera.getLookX(),myCamera.getLookY(),myCamera.getLookZ()),
				new Vector3(myCamera.getVx()*25,myCamera.getVy()*25,
					myCamera.getVz()*25), 0, 6f,true, 0, 2);
		MovableHandler.getInstance().addMovable(myMovable);
	}
	
	/**
	 * Reach is 4 units. The hit is rounded to a whole cell, and the grid's return value is passed
	 * on; a miss returns -1.
	 */
	public int removeBlock(BigChunkDataGrid theGrid){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRay((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 4);
		if(hit!=null){
			int aXToDo = Math.round((float) hit.x);
			int aYToDo = Math.round((float) hit.y);
			int aZToDo = Math.round((float) hit.z);
			return theGrid.removeBlockWithUpdates(aXToDo,aYToDo,aZToDo,myGl,myGlu);
		}
		return -1;
	}
	
	/**
	 * The ray is ignored when the hit rounds to the camera's own cell. The block id indexes the
	 * loader's block array, and the block toggles only when it is both activatable and manually
	 * activatable.
	 */
	public void doActivateAction(BigChunkDataGrid theGrid){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRay((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 4);
		if(hit!=null){
			if(!checkIfSameBlock(myTransCamX, myTransCamY, myTransCamZ, hit.x, hit.y, hit.z)){
			    int aXToDo = Math.round((float) hit.x);
			    int aYToDo = Math.round((float) hit.y);
			    int aZToDo = Math.round((float) hit.z);
			    int aBlockId = theGrid.getBlockAt(aXToDo,aYToDo,aZToDo);
			    Block aBlockToActivate = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockId];
			    if(aBlockToActivate.isActivatable() && aBlockToActivate.isManuallyActivatable()){
			    	theGrid.toggleActiveWithUpdates(aXToDo,aYToDo,aZToDo,myGl,myGlu,true,this,false);
			    }
			}
		}
	}
	
	/**
	 * Same ray, reach and own-cell check as doActivateAction, but the only test is whether the
	 * block is tunable.
	 */
	public void doTunableAction(BigChunkDataGrid theGrid){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRay((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 4);
		if(hit!=null){
			if(!checkIfSameBlock(myTransCamX, myTransCamY, myTransCamZ, hit.x, hit.y, hit.z)){
			    int aXToDo = Math.round((float) hit.x);
			    int aYToDo = Math.round((float) hit.y);
			    int aZToDo = Math.round((float) hit.z);
			    int aBlockId = theGrid.getBlockAt(aXToDo,aYToDo,aZToDo);
			    Block aBlockToActivate = BlockLoader.getInstance().getMyBlocksAsArray()[aBlockId];
			    if(aBlockToActivate.isTunable()){
			    	theGrid.triggerTunable(aXToDo,aYToDo,aZToDo,myGl,myGlu,true,this,false);
			    }
			}
		}
	}
	
	/**
	 * Uses intersectRayGetInfront rather than intersectRay. The result is rejected when it rounds
	 * to the camera's own cell, and true is returned only when addBlockWithUpdates was called,
	 * which is what lets doActivateItem decrement the stack.
	 */
	public boolean placeBlock(BigChunkDataGrid theGrid, int theIdToBe){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRayGetInfront((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 4);
		if(hit!=null){
			if(!checkIfSameBlock(myTransCamX, myTransCamY, myTransCamZ, hit.x, hit.y, hit.z)){
				Block aBlockToPlace = BlockLoader.getInstance().getMyBlocksAsArray()[theIdToBe];
				int aXToDo = Math.round((float) hit.x);
				int aYToDo = Math.round((float) hit.y);
				int aZToDo = Math.round((float) hit.z);
				int direction = 0;
				// Multisided blocks face 1 when the view points more along Z than X (Vx 0.2, Vz
				// -0.9 gives 1) and 0 otherwise, including a tie.
				if(aBlockToPlace.isMultisided()){
					double absZ = Math.abs(myCamera.getVz());
					double absX = Math.abs(myCamera.getVx());
					if(absZ > absX){
						direction = 1;
					}
				}
				theGrid.addBlockWithUpdates(aXToDo,aYToDo,aZToDo,aBlockToPlace,myGl,myGlu,direction);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares rounded coordinates, so camera x 4.4 and hit x 3.6 both give 4 and match. Only the
	 * eye cell is checked, not the cell below it.
	 */
	public boolean checkIfSameBlock(double cx, double cy, double cz, double bx, double by, double bz){
		if(Math.round(cx) == Math.round(bx) &&
			Math.round(cy) == Math.round(by) &&
			Math.round(cz) == Math.round(bz)){
				return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Reach is 10 and the target is the struck cell from intersectRay. The 6 by 6 by 6 generator
	 * is registered only if it does not report itself invalid.
	 */
	public void placeGenerator(BigChunkDataGrid theGrid, int theIdToBe){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRay((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 10);
		if(hit!=null){
			if(!checkIfSameBlock(myTransCamX, myTransCamY, myTransCamZ, hit.x, hit.y, hit.z)){
				CoralAnimatedGenerator aNewBlock = new CoralAnimatedGenerator(6, 6, 6, Math.round((float) hit.x),
						Math.round((float) hit.y), Math.round((float) hit.z),theIdToBe,theGrid,myGl);
						
				if(!aNewBlock.isInvalid()){
					AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().add(aNewBlock);
				}
			}
		}
	}
	
	/**
	 * Unlike placeGenerator, the target comes from intersectRayGetInfront; otherwise reach, size
	 * and the validity check are the same.
	 */
	public void placeRemovalGenerator(BigChunkDataGrid theGrid, int theIdToBe){
		double myTransCamX = myCamera.getX();
		double myTransCamY = myCamera.getY();
		double myTransCamZ = myCamera.getZ();
		Vector3 hit = theGrid.intersectRayGetInfront((float) myTransCamX, (float) myTransCamY,(float) myTransCamZ,
				(float)myCamera.getVx(),(float)myCamera.getVy(),(float)myCamera.getVz(), 10);
		if(hit!=null){
			if(!checkIfSameBlock(myTransCamX, myTransCamY, myTransCamZ, hit.x, hit.y, hit.z)){
				BlockRemovalGenerator aNewBlock = new BlockRemovalGenerator(6, 6, 6, Math.round((float) hit.x),
						Math.round((float) hit.y), Math.round((float) hit.z),theIdToBe,theGrid,myGl);
						
				if(!aNewBlock.isInvalid()){
					AnimatedGeneratorHandler.getInstance().getAnimatedGenerators().add(aNewBlock);
				}
			}
		}
	}

	public void move(double amount, double strafeAmount,BigChunkDataGrid theGrid, float gravityAmount, double gravityScaleAmount){
			// The strafe axis is world X rotated about Y by the negated camera yaw.
			Vector3 rotatedX = Vector3.rotateVector(new Vector3(1,0,0), new Vector3(0,1,0), -myCamera.getRotX());
			
		    double myCamX = myCamera.getX();
			double myCamY = myCamera.getY();
			double myCamZ = myCamera.getZ();
			
			double myTransCamX = myCamera.getX();
			double myTransCamY = myCamera.getY();
			double myTransCamZ = myCamera.getZ();
			// Probes are whole-unit offsets from the current position, not from the target.
			// Horizontal moves need the eye cell and the cell below it free, upward moves the cell
			// above, and downward moves the cell two below.
			boolean front = checkOkMove(myTransCamX,myTransCamY,myTransCamZ-1, theGrid);
			boolean frontDown = checkOkMove(myTransCamX,myTransCamY-1,myTransCamZ-1, theGrid);
			boolean back = checkOkMove(myTransCamX,myTransCamY, myTransCamZ+1, theGrid);
			boolean backDown = checkOkMove(myTransCamX,myTransCamY-1,myTransCamZ+1, theGrid);
			boolean left = checkOkMove(myTransCamX-1,myTransCamY, myTransCamZ, theGrid);
			boolean leftDown = checkOkMove(myTransCamX-1,myTransCamY-1, myTransCamZ, theGrid);
			boolean right = checkOkMove(myTransCamX+1,myTransCamY, myTransCamZ, theGrid);
			boolean rightDown = checkOkMove(myTransCamX+1,myTransCamY-1, myTransCamZ, theGrid);
			boolean top = checkOkMove(myTransCamX,myTransCamY+1,myTransCamZ, theGrid);
			boolean bottom = checkOkMove(myTransCamX,myTransCamY-2,myTransCamZ, theGrid);
			// X, Y and Z are each accepted or refused on their own, so a blocked axis does not
			// stop sliding along the others.
			double myPosXToSet = myCamera.getX() + (myDirection.x * amount) + (rotatedX.x * strafeAmount);
			double myPosYToSet = myCamera.getY();
			if(isAllowYMove()){
				myPosYToSet = myCamera.getY() + (myDirection.y * amount);
			}else{
				// Without free Y movement the vertical step uses the gravity scale, not the walk
				// amount, so its size does not depend on walking speed.
				myPosYToSet = myCamera.getY() + (myDirection.y * Math.abs(gravityScaleAmount));
			}
			double myPosZToSet = myCamera.getZ() + (myDirection.z * amount) + (rotatedX.z * strafeAmount);
			if(myPosXToSet > myCamX){
				if(right && rightDown){
					myCamera.setX(myPosXToSet);
				}
			}else{
				if(myPosXToSet < myCamX){
					if(left && leftDown){
						myCamera.setX(myPosXToSet);
					}
				}
			}
			if(myPosYToSet > myCamY){
				if(top){
					myCamera.setY(myPosYToSet);
				}
			}else{
				if(myPosYToSet < myCamY){
					if(bottom){
						myCamera.setY(myPosYToSet);
					}
				}
			}
			if(myPosZToSet > myCamZ){
				if(back && backDown){
					myCamera.setZ(myPosZToSet);
				}
			}else{
				if(myPosZToSet < myCamZ){
					if(front && frontDown){
						myCamera.setZ(myPosZToSet);
					}
				}
			}
			
			// The block is read at the position from before this step.
			int atBlock = theGrid.getBlockAt(Math.round((float) myTransCamX), Math.round((float) myTransCamY), Math.round((float) myTransCamZ));
			if(atBlock==0){
				if(!isAllowYMove()){
					// Empty cell and solid ground two below while falling faster than
					// gravityAmount: Y is snapped to a whole unit, shifted by the old velocity
					// times the amount, then the velocity is zeroed. A blocked cell above while
					// rising faster than gravityAmount also zeroes it. Otherwise gravity
					// accumulates: with gravityAmount 0.1 a velocity of 0.05 becomes -0.05.
					if(!bottom && myDirection.y < gravityAmount){
						myCamera.setY(Math.round(myCamera.getY()) + (myDirection.y * Math.abs(amount)));
						myDirection.y = 0;
					}else if(!top && myDirection.y > gravityAmount){
						myDirection.y = 0;
					}else{
						myDirection.y-= gravityAmount;
					}
				}
			}else{
				if(!isAllowYMove()){
					// Inside block id 1 the player is pushed up at 1; inside any other non-empty
					// id the velocity is set to -1.
					if(atBlock==1){
						myDirection.y = 1;
					}else{
						myDirection.y = -1;
					}
				}
			}
	}
	
	public void strafe(double amount, BigChunkDataGrid theGrid){
	}
	
	/** A position is passable when the block there has an id below 3. */
	public boolean checkOkMove(double x,double y,double z, BigChunkDataGrid theGrid){
		// Coordinates are rounded through float, so y 10.3 minus 2 gives 8.3 and checks cell 8.
		if(theGrid.getBlockAt(Math.round((float)x),Math.round((float)y),Math.round((float)z)) < 3){
			return true;
		}
		return false;
	}

	/**
	 * Returns the live vector, so callers that edit it change the next move directly.
	 */
	public Vector3 getMyDirection() {
		return myDirection;
	}

	/**
	 * Replaces the vector object; move and the direction setters read the field anew on each call.
	 */
	public void setMyDirection(Vector3 myDirection) {
		this.myDirection = myDirection;
	}

	public boolean isGravityAffected() {
		return isGravityAffected;
	}

	public void setGravityAffected(boolean isGravityAffected) {
		this.isGravityAffected = isGravityAffected;
	}

	public boolean isAllowYMove() {
		return allowYMove;
	}

	public void setAllowYMove(boolean allowYMove) {
		this.allowYMove = allowYMove;
	}

	public float getMyJumpHeight() {
		return myJumpHeight;
	}

	public void setMyJumpHeight(float myJumpHeight) {
		this.myJumpHeight = myJumpHeight;
	}

	public long getMyLastLeftUsageTime() {
		return myLastLeftUsageTime;
	}

	public void setMyLastLeftUsageTime(long myLastUsageTime) {
		this.myLastLeftUsageTime = myLastUsageTime;
	}

	public long getMyLastRightUsageTime() {
		return myLastRightUsageTime;
	}

	public void setMyLastRightUsageTime(long myLastRightUsageTime) {
		this.myLastRightUsageTime = myLastRightUsageTime;
	}

	public BaseItem getMyActiveItem() {
		return myActiveItem;
	}

	public void setMyActiveItem(BaseItem myActiveItem) {
		this.myActiveItem = myActiveItem;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public Inventory getMyInventory() {
		return myInventory;
	}

	public void setMyInventory(Inventory myInventory) {
		this.myInventory = myInventory;
	}

	public boolean isInInventory() {
		return isInInventory;
	}

	public void setInInventory(boolean isInInventory) {
		this.isInInventory = isInInventory;
	}

	public boolean isInInventoryStateChange() {
		return isInInventoryStateChange;
	}

	public void setInInventoryStateChange(boolean isInInventoryStateChange) {
		this.isInInventoryStateChange = isInInventoryStateChange;
	}

	public boolean isInMenu() {
		return isInMenu;
	}

	public void setInMenu(boolean isInMenu) {
		this.isInMenu = isInMenu;
	}

	public boolean isInMenuStateChange() {
		return isInMenuStateChange;
	}

	public void setInMenuStateChange(boolean isInMenuStateChange) {
		this.isInMenuStateChange = isInMenuStateChange;
	}
	
}
