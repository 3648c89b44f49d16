/*
 * Holds the live movables and advances them each tick by aging them, expiring old ones,
 * ray-testing each step against the grid and then moving them. New movables are queued by
 * addMovable and merged at the start of doTicks, so one added from inside a hit or die callback
 * does not change the list being iterated.
 */
package com.js.test.terra.area.movables;

import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public class MovableHandler {

   private static MovableHandler myInstance;
   private List<Movable> myMovables = new ArrayList<Movable>();
   private List<Movable> myNewList = new ArrayList<Movable>();
   
   private MovableHandler() {}
   
   public static MovableHandler getInstance() {
      if (myInstance == null) {
         myInstance = new MovableHandler();
      } else {
         return myInstance;
      }
      return myInstance;
   }

   public List<Movable> getMyMovables() {
      return myMovables;
   }

   public void setMyMovables(List<Movable> myMovables) {
      this.myMovables = myMovables;
   }

   public void addMovable(Movable theMovableToAdd) {
      myNewList.add(theMovableToAdd);
   }
   
   public void doTicks(float amount, BigChunkDataGrid theGrid, GL2 theGl, GLU theGlu) {
      
      myMovables.addAll(myNewList);
      myNewList.clear();
      
      Iterator<Movable> myIterator = myMovables.iterator();
      while(myIterator.hasNext()) {
         Movable aMovable = myIterator.next();
         // Expiry uses a strict greater-than, so a movable survives the tick in which currentTicks
         // equals maxTicks.
         aMovable.currentTicks+=amount;
         
         if (aMovable.currentTicks > aMovable.maxTicks) {
            aMovable.die(theGrid, theGl, theGlu);
            myIterator.remove();
         } else {
            // The step scales direction by amount: direction (2,0,0) with amount 0.5 moves 1 unit
            // along x, and the ray is cast over that same length.
            Vector3 aMoveVector = new Vector3(aMovable.direction.x*amount, aMovable.direction.y*amount, aMovable.direction.z*amount);
            
            if (aMovable.checkIntersect) {         
               Vector3 hit = theGrid.intersectRay((float)aMovable.position.x, (float)aMovable.position.y, (float)aMovable.position.z, 
                                                       (float)aMoveVector.x, (float)aMoveVector.y, (float)aMoveVector.z, 
                                                       (float)aMoveVector.length());
               if (hit != null) {
                  // Hits are rounded to the nearest cell, so (3.4, 7.6, -0.5) becomes (3, 8, 0).
                  int aXToDo = (int)Math.round(hit.x);
                  int aYToDo = (int)Math.round(hit.y);
                  int aZToDo = (int)Math.round(hit.z);
                  if (aMovable.doIntersect(theGrid, aXToDo, aYToDo, aZToDo, theGl, theGlu)) {
                     aMovable.die(theGrid, theGl, theGlu);
                     myIterator.remove();
                  }
               }
            }
            
            // Position advances by the full step even after a hit, including one that has just
            // removed the movable from the list.
            aMovable.position.x+=aMoveVector.x;
            aMovable.position.y+=aMoveVector.y;
            aMovable.position.z+=aMoveVector.z;            
         }
      }
   }
   
   
   
   
}
