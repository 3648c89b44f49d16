/*
 * Abstract base for everything MovableHandler advances each tick. Its public fields are read and
 * written there directly, and subclasses supply the hit effect and the drawing.
 */
package com.js.test.terra.area.movables;

import com.js.test.engine.camera.Camera;
import com.js.test.terra.area.chunks.BigChunkDataGrid;
import com.js.test.terra.math.Vector3;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

public abstract class Movable {
   
   public Vector3 position;
   /**
    * Displacement per tick unit; doTicks multiplies it by the elapsed amount.
    */
   public Vector3 direction;
   /**
    * Age; once it exceeds maxTicks, doTicks calls die and removes the movable.
    */
   public float currentTicks;
   public float maxTicks;
   public boolean checkIntersect;
   public int textureId;
   
   public Movable(Vector3 position, Vector3 direction, float currentTicks, float maxTicks, boolean checkIntersect, int textureId) {
      super();
      this.position = position;
      this.direction = direction;
      this.currentTicks = currentTicks;
      this.maxTicks = maxTicks;
      this.checkIntersect = checkIntersect;
      this.textureId = textureId;
   }
   
   /**
    * Called when the movable hits a block.
    * @return true if die
    */
   public abstract boolean doIntersect(BigChunkDataGrid theGrid, int x, int y, int z, GL2 theGl, GLU theGlu);
   
   /**
    * Does nothing by default; it is called just before removal, on expiry or on a hit that returns
    * true.
    */
   public void die(BigChunkDataGrid theGrid, GL2 theGl, GLU theGlu) {
   }
   
   public abstract void render(GL2 theGl, GLU theGlu, Camera camera);
   
}
