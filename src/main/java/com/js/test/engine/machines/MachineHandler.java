/*
 * Advances every placed machine on a fixed wall-clock cadence. Once more than 3000 ms have passed
 * since the last run, it processes grinders, block makers, item makers, drillers and timers from
 * the chunk provider's maps, in that order. A machine's power is the largest integer among the
 * values of the metadata entry keyed "x|y|z" for its position. Powered machines take inputs from
 * their inventory and add outputs to their produced-items inventory. Drillers collect their chunk
 * changes into one set that is rebuilt after all of them run, and timers toggle their six
 * neighbours through the grid.
 */
package com.js.test.engine.machines;

import com.js.test.engine.player.BlockMaker;
import com.js.test.engine.player.Driller;
import com.js.test.engine.player.Grinder;
import com.js.test.engine.player.Inventory;
import com.js.test.engine.player.ItemMaker;
import com.js.test.engine.player.Player;
import com.js.test.engine.player.Timer;
import com.js.test.terra.area.blocks.Block;
import com.js.test.terra.area.blocks.BlockLoader;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.area.chunks.ChunkDataWrapper;
import com.js.test.terra.area.chunks.provider.BlockMetaData;
import com.js.test.terra.area.chunks.provider.ChunkProvider;
import com.js.test.terra.area.item.BaseItem;
import com.js.test.terra.area.item.BaseItemLoader;
import com.js.test.terra.area.item.ItemStack;
import com.js.test.terra.area.item.ItemWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class MachineHandler {
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static MachineHandler myInstance;
	
	/**
	 * Random source handed to grinder conversion entities so they can pick which item a ground
	 * block yields.
	 */
	private Random myRandom;
	
	/**
	 * Time in ms of the last full pass. It starts at 0, so the first tick always runs, because the
	 * current time is far past 3000.
	 */
	private long myLastCheck = 0;
	
	private MachineHandler() {
		myRandom = new Random();
	}
	
	/**
	 * Returns the one handler, constructing it on the first call.
	 */
	public static MachineHandler getInstance() {
		if (myInstance == null) {
			myInstance = new MachineHandler();
			return myInstance;
		} else {
			return myInstance;
		}
	}
	
	/**
	 * Does all machine work at most once per 3000 ms, and calls in between return with no effect.
	 * The GL handles and the player are only passed through to the grid calls.
	 */
	public void handleMachineTick(final ChunkProvider theProvider, final BigChunkDataGrid theGrid, final Player thePlayer, GL2 theGl, GLU theGlu) {
		final long now = System.currentTimeMillis();
		
		// The test is strictly greater, so a call exactly 3000 ms after the last pass still waits.
		if (now - myLastCheck > 3000) {
			myLastCheck = now;
			Collection<Grinder> someGrinders = theProvider.getGrindersMap().values();
			for (Grinder aGrinder: someGrinders) {
				// A metadata entry must exist at the machine's position, because its extraData is
				// read below with no null check.
				BlockMetaData aMetaDataBlock = theProvider.getMetaDataMap().get(aGrinder.getX() + "|" + aGrinder.getY() + "|" + aGrinder.getZ());
				int totalPowerLevel = 0;
				// Power is the maximum value, not the sum. Values "3", "5" and "x" give 5, since
				// the unparsable one is skipped. No numeric value, or only values of 0 or less,
				// leave the machine at 0 and unpowered.
				for (String aString: aMetaDataBlock.extraData.values()) {
					try {
						int aPowerLevel = Integer.parseInt(aString);
						if (aPowerLevel > totalPowerLevel) {
							totalPowerLevel = aPowerLevel;
						}
					} catch (Exception e) {}
				}
				// Powered is cleared on every pass, so a machine whose source went away stops at
				// the next pass.
				aGrinder.setPowered(false);
				aGrinder.setMyPowerLevel(totalPowerLevel);
				if (totalPowerLevel > 0) {
					aGrinder.setPowered(true);
					// Scans slots in order for the first stack that holds a block.
					for (int i = 0; i < aGrinder.getMyInventory().getMyItems().length; i++) {
						ItemStack aStack = aGrinder.getMyInventory().getMyItems()[i];
						if (aStack != null && aStack.getMyItem().isBlock) {
							GrindConvertionEntity anEntity = GrinderConvertion.getInstance().getEntityForBlock(aStack.getMyItem().blockId);
							if (anEntity != null) {
								// One unit of the block is consumed, and entity.amount of the
								// chosen item is added.
								int itemToAdd = anEntity.getRandomizedItem(myRandom);
								aStack.setMyAmount(aStack.getMyAmount() - 1);
								if (aStack.getMyAmount() == 0) {
									aGrinder.getMyInventory().getMyItems()[i] = null;
								}
								aGrinder.getMyProducedItems().addItemStackable(itemToAdd, anEntity.amount);
							} else {
								// A block with no conversion entry still grinds, yielding one of
								// item id 3.
								int itemToAdd = 3;
								aStack.setMyAmount(aStack.getMyAmount() - 1);
								if (aStack.getMyAmount() == 0) {
									aGrinder.getMyInventory().getMyItems()[i] = null;
								}
								aGrinder.getMyProducedItems().addItemStackable(itemToAdd, 1);
							}
							// Ends the scan, so each grinder consumes at most one block per pass.
							break;
						}
					}
				}
			}
			Collection<BlockMaker> someMakers = theProvider.getBlockMakersMap().values();
			for (BlockMaker aMaker: someMakers) {
				BlockMetaData aMetaDataBlock = theProvider.getMetaDataMap().get(aMaker.getX() + "|" + aMaker.getY() + "|" + aMaker.getZ());
				int totalPowerLevel = 0;
				for (String aString: aMetaDataBlock.extraData.values()) {
					try {
						int aPowerLevel = Integer.parseInt(aString);
						if (aPowerLevel > totalPowerLevel) {
							totalPowerLevel = aPowerLevel;
						}
					} catch (Exception e) {}
				}
				aMaker.setPowered(false);
				aMaker.setMyPowerLevel(totalPowerLevel);
				if (totalPowerLevel > 0) {
					aMaker.setPowered(true);
					// A target of 0 means no block is selected, so nothing is made.
					if (aMaker.isActivated() && aMaker.getMyBlockToMake() != 0) {
						BlockMakerEntity anEntity = BlockMakerConvertion.getInstance().getEntityForBlock(aMaker.getMyBlockToMake());
						if (anEntity != null) {
							if (hasCompontents(anEntity, aMaker.getMyInventory())) {
								// Infinite mode ignores the count. Otherwise the count drops by
								// one per block made, and making stops once it reaches 0.
								if (aMaker.isMyMakeInfinite() || aMaker.getMyMakeAmount() > 0) {
									if (!aMaker.isMyMakeInfinite()) {
										aMaker.setMyMakeAmount(aMaker.getMyMakeAmount() - 1);
									}
									removeComponents(anEntity, aMaker.getMyInventory());
									aMaker.getMyProducedItems().addBlock(anEntity.blockId, 1);
								}
							}
						}
					}
				}
			}
			Collection<ItemMaker> someItemMaker = theProvider.getItemMakersMap().values();
			for (ItemMaker aMaker: someItemMaker) {
				BlockMetaData aMetaDataBlock = theProvider.getMetaDataMap().get(aMaker.getX() + "|" + aMaker.getY() + "|" + aMaker.getZ());
				int totalPowerLevel = 0;
				for (String aString: aMetaDataBlock.extraData.values()) {
					try {
						int aPowerLevel = Integer.parseInt(aString);
						if (aPowerLevel > totalPowerLevel) {
							totalPowerLevel = aPowerLevel;
						}
					} catch (Exception e) {}
				}
				aMaker.setPowered(false);
				aMaker.setMyPowerLevel(totalPowerLevel);
				if (totalPowerLevel > 0) {
					aMaker.setPowered(true);
					// As with block makers, an item target of 0 means nothing is selected.
					if (aMaker.isActivated() && aMaker.getMyItemToMake() != 0) {
						ItemMakerEntity anEntity = ItemMakerConvertion.getInstance().getEntityForItem(aMaker.getMyItemToMake());
						if (anEntity != null) {
							if (hasCompontents(anEntity, aMaker.getMyInventory())) {
								if (aMaker.isMyMakeInfinite() || aMaker.getMyMakeAmount() > 0) {
									if (!aMaker.isMyMakeInfinite()) {
										aMaker.setMyMakeAmount(aMaker.getMyMakeAmount() - 1);
									}
									removeComponents(anEntity, aMaker.getMyInventory());
									// Whether the output can stack is read from the item loader's
									// definition of the target item.
									BaseItem anItemToMake = BaseItemLoader.getInstance().getMyItems().get(aMaker.getMyItemToMake());
									if (anItemToMake.isStackable()) {
										aMaker.getMyProducedItems().addItemStackable(anEntity.itemId, 1);
									} else {
										// Non-stackable items each get their own stack rather than
										// merging into an existing one.
										ItemWrapper aWrapper = new ItemWrapper(true, false, anEntity.itemId, 0, false);
										ItemStack aStackToAdd = new ItemStack(aWrapper, 0, false);
										aMaker.getMyProducedItems().addStack(aStackToAdd);
									}
								}
							}
						}
					}
				}
			}
			Collection<Driller> someDrillers = theProvider.getDrillersMap().values();
			// Chunk wrappers touched by drilling are gathered here so their buffers are rebuilt
			// once, not once per block.
			Set<ChunkDataWrapper> aSetToUpdate = new HashSet<ChunkDataWrapper>();
			// The block at index 55 of the loaded block array is placed into every position a
			// driller digs.
			Block aPipeBlock = BlockLoader.getInstance().getMyBlocksAsArray()[55];
			for (Driller aDriller: someDrillers) {
				BlockMetaData aMetaDataBlock = theProvider.getMetaDataMap().get(aDriller.getX() + "|" + aDriller.getY() + "|" + aDriller.getZ());
				int totalPowerLevel = 0;
				for (String aString: aMetaDataBlock.extraData.values()) {
					try {
						int aPowerLevel = Integer.parseInt(aString);
						if (aPowerLevel > totalPowerLevel) {
							totalPowerLevel = aPowerLevel;
						}
					} catch (Exception e) {}
				}
				aDriller.setPowered(false);
				aDriller.setMyPowerLevel(totalPowerLevel);
				if (totalPowerLevel > 0) {
					aDriller.setPowered(true);
					if (aDriller.isActive()) {
						// Shafts stop at a length of 40, and each pass extends a shaft by one
						// block.
						if (aDriller.getLength() < 40) {
							// The target is one below the current shaft bottom. A driller at y 64
							// with length 0 digs y 63, and with length 3 it digs y 60.
							int aNewY = aDriller.getY() - aDriller.getLength() - 1;
							int aBlock = theProvider.getBlockAt(aDriller.getX(), aNewY, aDriller.getZ());
							// Only block ids above 2 are added, to the inventory at the driller's
							// own position. Lower ids are replaced with no yield.
							if (aBlock > 2) {
								Inventory addToThis = theProvider.getInventoryFor(aDriller.getX(), aDriller.getY(), aDriller.getZ());
								addToThis.addBlock(aBlock, 1);
							}
							// The old block is removed and the pipe block placed with buffer
							// updates held back. The wrappers each call returns are merged into
							// the shared set.
							aSetToUpdate.addAll(theGrid.removeBlockWithoutVBOUpdates(aDriller.getX(), aNewY, aDriller.getZ(), theGl, theGlu, false, false));
							aSetToUpdate.addAll(theGrid.addBlockWithoutVBOUpdates(aDriller.getX(), aNewY, aDriller.getZ(), aPipeBlock, theGl, theGlu, 0));
							
							aDriller.setLength(aDriller.getLength() + 1);
						}
					}
				}
			}
			
			// Runs once after all drillers, even when the set is empty.
			theGrid.rebuildWrapperList(aSetToUpdate);
			
			Collection<Timer> someTimers = theProvider.getTimersMap().values();
			long timeNow = System.currentTimeMillis();
			for (Timer aTimer: someTimers) {
				if (aTimer.isActive()) {
					BlockMetaData aMetaDataBlock = theProvider.getMetaDataMap().get(aTimer.getX() + "|" + aTimer.getY() + "|" + aTimer.getZ());
					long lastUpdate = 0;
					// Defaults apply when a key is missing or empty: lastupdate 0 and an interval
					// of 2 s. With lastupdate 0 the timer fires at its first check. Unlike the
					// power values, text here is parsed without a catch, so a non-numeric value
					// throws out of the tick.
					int interval = 2;
					String aVal = aMetaDataBlock.extraData.get("lastupdate");
					String aIntervalS = aMetaDataBlock.extraData.get("interval");
					if (aVal != null && aVal.length() > 0) {
						lastUpdate = Long.parseLong(aVal);
					}
					if (aIntervalS != null && aIntervalS.length() > 0) {
						interval = Integer.parseInt(aIntervalS);
					}
					// lastupdate advances by whole intervals from its stored value rather than
					// to now, so firing stays on the original schedule, and it skips the intervals
					// that have all passed. For example, lastupdate 10000 with interval 2 fires once
					// now passes 12000; at now 15500 it stores 14000. A timer fires at most once
					// per check.
					if (timeNow > lastUpdate + interval * 1000) {
						aMetaDataBlock.extraData.put("lastupdate", Long.toString(timeNow - (timeNow - lastUpdate) % (interval * 1000)));
						// Toggles the six face neighbours in the order -x, +x, -y, +y, -z, +z.
						theGrid.toggleActiveWithUpdates(aTimer.getX() - 1, aTimer.getY(), aTimer.getZ(), theGl, theGlu, true, thePlayer, true);
						theGrid.toggleActiveWithUpdates(aTimer.getX() + 1, aTimer.getY(), aTimer.getZ(), theGl, theGlu, true, thePlayer, true);
						theGrid.toggleActiveWithUpdates(aTimer.getX(), aTimer.getY() - 1, aTimer.getZ(), theGl, theGlu, true, thePlayer, true);
						theGrid.toggleActiveWithUpdates(aTimer.getX(), aTimer.getY() + 1, aTimer.getZ(), theGl, theGlu, true, thePlayer, true);
						theGrid.toggleActiveWithUpdates(aTimer.getX(), aTimer.getY(), aTimer.getZ() - 1, theGl, theGlu, true, thePlayer, true);
						theGrid.toggleActiveWithUpdates(aTimer.getX(), aTimer.getY(), aTimer.getZ() + 1, theGl, theGlu, true, thePlayer, true);
					}
				}
			}
		}
	}
	
	/**
	 * Each recipe row is {itemId, minimumAmount}. A row is met only when a single item stack holds
	 * at least that amount, because amounts are not summed across stacks. Needing 5 with two
	 * stacks of 3 returns false. Block stacks are never counted, and an empty recipe returns true.
	 */
	private boolean hasCompontents(BlockMakerEntity anEntity, Inventory anInventory) {
		for (int i = 0; i < anEntity.myConvertions.length; i++) {
			int anItemIdToFind = anEntity.myConvertions[i][0];
			int anMinimumAmount = anEntity.myConvertions[i][1];
			boolean found = false;
			for (ItemStack aStack: anInventory.getMyItems()) {
				if (aStack != null && aStack.getMyItem().isItem) {
					if (aStack.getMyItem().itemId == anItemIdToFind) {
						if (aStack.getMyAmount() >= anMinimumAmount) {
							found = true;
						}
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same per-row, single-stack rule as the block-maker check, applied to item-maker recipes.
	 */
	private boolean hasCompontents(ItemMakerEntity anEntity, Inventory anInventory) {
		for (int i = 0; i < anEntity.myConvertions.length; i++) {
			int anItemIdToFind = anEntity.myConvertions[i][0];
			int anMinimumAmount = anEntity.myConvertions[i][1];
			boolean found = false;
			for (ItemStack aStack: anInventory.getMyItems()) {
				if (aStack != null && aStack.getMyItem().isItem) {
					if (aStack.getMyItem().itemId == anItemIdToFind) {
						if (aStack.getMyAmount() >= anMinimumAmount) {
							found = true;
						}
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * For each row, subtracts the amount from the first stack in slot order that holds enough and
	 * clears that slot when it reaches 0. The index is counted by hand because the for-each loop
	 * gives no slot position. It relies on hasCompontents having just confirmed that such a stack
	 * exists.
	 */
	private void removeComponents(BlockMakerEntity anEntity, Inventory anInventory) {
		for (int i = 0; i < anEntity.myConvertions.length; i++) {
			int anItemIdToFind = anEntity.myConvertions[i][0];
			int anMinimumAmount = anEntity.myConvertions[i][1];
			int anIndex = 0;
			for (ItemStack aStack: anInventory.getMyItems()) {
				if (aStack != null) {
					if (aStack.getMyItem().isItem) {
						if (aStack.getMyItem().itemId == anItemIdToFind) {
							if (aStack.getMyAmount() >= anMinimumAmount) {
								aStack.setMyAmount(aStack.getMyAmount() - anMinimumAmount);
								if (aStack.getMyAmount() == 0) {
									anInventory.getMyItems()[anIndex] = null;
								}
								break;
							}
						}
					}
				}
				anIndex++;
			}
		}
	}
	
	/**
	 * Same removal as the block-maker version: one qualifying stack per recipe row, and the slot
	 * is cleared when the stack is emptied.
	 */
	private void removeComponents(ItemMakerEntity anEntity, Inventory anInventory) {
		for (int i = 0; i < anEntity.myConvertions.length; i++) {
			int anItemIdToFind = anEntity.myConvertions[i][0];
			int anMinimumAmount = anEntity.myConvertions[i][1];
			int anIndex = 0;
			for (ItemStack aStack: anInventory.getMyItems()) {
				if (aStack != null) {
					if (aStack.getMyItem().isItem) {
						if (aStack.getMyItem().itemId == anItemIdToFind) {
							if (aStack.getMyAmount() >= anMinimumAmount) {
								aStack.setMyAmount(aStack.getMyAmount() - anMinimumAmount);
								if (aStack.getMyAmount() == 0) {
									anInventory.getMyItems()[anIndex] = null;
								}
								break;
							}
						}
					}
				}
				anIndex++;
			}
		}
	}
}
