/*
 * Background thread that reads every JInput controller about every 20 ms and turns the events into
 * state in the shared Controls object and the Game's look angles. Each pass polls a controller,
 * drains its event queue and handles each event as a mouse event or a keyboard event. Mouse motion
 * changes yaw and pitch only when the Player is in neither inventory nor menu, while mouse buttons
 * and the z axis are always handled. F4 sets doSave on any event, press or release. The loop never
 * returns, and with no controllers found the process exits.
 */
package com.js.test.engine.input;

import com.js.test.Game;
import com.js.test.engine.player.Player;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.EventQueue;

public class InputThread extends Thread{
    /**
     * Its look fields are written from this thread while the game reads them.
     */
    private Game myGame;
    private Controls myMovement;
    private Player myPlayer;

    /**
     * Only stores the shared objects; nothing is read until start runs run.
     */
    public InputThread(Game theGame,Controls theMovement,Player thePlayer) {
        myGame = theGame;
        myMovement = theMovement;
        myPlayer = thePlayer;
    }
    
    @Override
    public void run() {
        // The controller list is fetched again on each pass.
        while (true) {
            // search for controllers
            Controller[] controllers = ControllerEnvironment.getDefaultEnvironment().getControllers();
            
            // An empty list ends the JVM with status 0 rather than waiting for a device.
            if (controllers.length == 0) {
                System.out.println("Found no controllers.");
                System.exit(0);
            }
            
            for (int i = 0; i < controllers.length; i++) {
                // Get the controllers event queue
                controllers[i].poll();
                // The poll just above loads new events into this queue, so it must come before the
                // queue is read.
                EventQueue queue = controllers[i].getEventQueue();
                
                // One Event is reused: getNextEvent overwrites it on each call, so nothing from an
                // earlier event is kept.
                Event event = new Event();
                while (queue.getNextEvent(event)) {
                    Controller aController = controllers[i];
                    
                    if (aController.getType() == Controller.Type.MOUSE) {
                        Component comp = event.getComponent();
                        float value = event.getValue();
                        
                        // Look changes are skipped in inventory or menu, but the button and z
                        // handling below still runs.
                        if (!myPlayer.isInInventory() && !myPlayer.isInMenu()) {
	                        if (comp.getName().equals("x")){
	                        	// Relative motion is scaled down by 20, so an x value of 40 adds 2
	                        	// to myLookYaw.
	                        	myGame.myLookYaw+=value/20;
	                        }
	                        if (comp.getName().equals("y")){
	                        	myGame.myLookPitch+=value/20;
	                        }
						}
                        
                        // A value above zero means the button is down, and anything else releases
                        // it, so the flag follows the button state.
                        if (comp.getName().equals("Left")){
                        	if (event.getValue()>0){
                        		myMovement.doPressLeft = true;
                        	}
                        	else {
                        		myMovement.doPressLeft = false;
                        	}
                        }
                        if (comp.getName().equals("Right")){
                        	if (event.getValue()>0){
                        		myMovement.doPressRight = true;
                        	}
                        	else {
                        		myMovement.doPressRight = false;
                        	}
                        }
                        
                        if (comp.getName().equals("z")){                        	
                        	// The compound assignment truncates the float sum to an int, so 5 plus
                        	// 2.7 gives 7 and 5 plus -0.5 gives 4.
                        	myMovement.chosenZ+=value;
                        	
                        	// Clamp to 1..128: 127 plus 3 becomes 128, and 1 plus -2 becomes 1.
                        	if (myMovement.chosenZ>128){
                        		myMovement.chosenZ = 128;
                        	}
                        	if (myMovement.chosenZ<1){
                        		myMovement.chosenZ = 1;
                        	}
                        }
                        // Every mouse component except the x and y motion axes is printed with its
                        // value.
                        if (!(comp.getName().equals("y")) && !(comp.getName().equals("x")))
                        System.out.println("st:"+comp.getName()+" v: "+value);
                    }
                    
                    // Every keyboard event is printed before it is matched.
                    if (aController.getType() == Controller.Type.KEYBOARD) {
                        Component comp = event.getComponent();
                        System.out.println("n: "+comp.getName()+" v: "+event.getValue());
                        
    					// Names are compared ignoring case, and the else-if chain stops at the
    					// first match, so each event changes at most one field.
    					if (comp.getName().equalsIgnoreCase("w")) {
    						// move forward
    						if (event.getValue() > 0) {
    							myMovement.doMoveForward = true;
    							// The start time is set only on press, so after release it still
    							// holds the last press time.
    							myMovement.moveForwardStart = System.currentTimeMillis();
    						} else {
    							myMovement.doMoveForward = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("s")) {
    						// move Backwards
    						if (event.getValue() > 0) {
    							myMovement.doMoveBackwards = true;
    							myMovement.moveBackwardsStart = System.currentTimeMillis();
    						} else {
    							myMovement.doMoveBackwards = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("a")) {
    						// strafe left
    						if (event.getValue() > 0) {
    							myMovement.doStrafeLeft = true;
    							myMovement.strafeLeftStart = System.currentTimeMillis();
    						} else {
    							myMovement.doStrafeLeft = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("d")) {
    						// strafe right
    						if (event.getValue() > 0) {
    							myMovement.doStrafeRight = true;
    							myMovement.strafeRightStart = System.currentTimeMillis();
    						} else {
    							myMovement.doStrafeRight = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("e")) {
    						// action
    						if (event.getValue() > 0) {
    							myMovement.activateAction = true;
    						} else {
    							myMovement.activateAction = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("t")) {
    						// tunable action
    						if (event.getValue() > 0) {
    							myMovement.tunableAction = true;
    						} else {
    							myMovement.tunableAction = false;
    						}
    					} else

    					if (comp.getName().equalsIgnoreCase("f")) {
    						// elevator up
    						if (event.getValue() > 0) {
    							myMovement.activateElevatorUp = true;
    						} else {
    							myMovement.activateElevatorUp = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("g")) {
    						// elevator down
    						if (event.getValue() > 0) {
    							myMovement.activateElevatorDown = true;
    						} else {
    							myMovement.activateElevatorDown = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("1")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							// Keys 1 to 9 map to indices 0 to 8 and key 0 maps to index 9; a
    							// release does nothing, so each entry stays true until a reader
    							// clears it.
    							myMovement.activateHKList[0] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("2")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[1] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("3")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[2] = true;
    						}
    					} else if (comp.getName().equalsIgnoreCase("4")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[3] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("5")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[4] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("6")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[5] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("7")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[6] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("8")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[7] = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase("9")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[8] = true;
    						}
    					} else if (comp.getName().equalsIgnoreCase("0")) {
    						// hotkey
    						if (event.getValue() > 0) {
    							myMovement.activateHKList[9] = true;
    						}
    					} else

    					if (comp.getName().equalsIgnoreCase("LEFT SHIFT")) {
    						// hk hand modifier
    						if (event.getValue() > 0) {
    							// Shift is a held modifier, so its flag follows the key and clears
    							// on release.
    							myMovement.hkHandModifier = true;
    						} else {
    							myMovement.hkHandModifier = false;
    						}
    					} else if (comp.getName().equalsIgnoreCase("TAB")) {
    						// tab
    						if (event.getValue() > 0) {
    							// Set on press only, like escape below: a reader must clear it to
    							// notice the next press.
    							myMovement.tabTrigger = true;
    						}
    					} else if (comp.getName().equalsIgnoreCase("Escape")) {
    						// esc
    						if (event.getValue() > 0) {
    							myMovement.escPressed = true;
    						} 
    					} else if (comp.getName().equalsIgnoreCase(" ")) {
    						// jump
    						if (event.getValue() > 0) {
    							// Press and release set two separate flags, and neither is cleared
    							// here, so a reader sees both once a tap has fully happened.
    							myMovement.doJumpStarted = true;
    							myMovement.jumpStart = System.currentTimeMillis();
    						} else {
    							myMovement.doJumpRelease = true;
    						}
    					} else if (comp.getName().equalsIgnoreCase("F4")) {
    						// save
    						myMovement.doSave = true;
    					}
    				}
                }
            }
            
            try {
                // The pause between passes means an event can wait about 20 ms before it reaches
                // Controls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps running.
                e.printStackTrace();
            }
        }
    }
}
