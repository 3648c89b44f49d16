/*
 * Mutable input state shared between InputThread, which writes it, and whatever reads it
 * elsewhere. Each held action pairs a flag with a press time from System.currentTimeMillis, and
 * some flags are only ever set true by InputThread, so readers clear them.
 */
package com.js.test.engine.input;

public class Controls {
    public boolean doMoveForward;
    public long moveForwardStart;
    public boolean doMoveBackwards;
    public long moveBackwardsStart;
    public boolean doStrafeLeft;
    public long strafeLeftStart;
    public boolean doStrafeRight;
    public long strafeRightStart;
    public boolean doJumpStarted;
    public boolean doJumpRelease;
    public long jumpStart;
    
    public boolean doPressLeft;
    public boolean doPressRight;
    /**
     * InputThread keeps this between 1 and 128 after every change.
     */
    public int chosenZ= 1;
    
    public boolean doSave;
    
    public boolean activatePlasma;
    public boolean activateTree;
    public boolean activateElevatorUp;
    public boolean activateElevatorDown;
    public boolean hkHandModifier;
    public boolean[] activateHKList = new boolean[10];
    
    public boolean activateInventory;
    public boolean tabTrigger;
    public boolean activateAction;
    
    public boolean tunableAction;
    
    public boolean escPressed;
}
