/*
 * Mutable three-component double vector with distance, length, normalisation and scaling helpers,
 * plus a static axis-angle rotation that returns a new vector. normalize and scale change the
 * public x, y, z fields in place, while the distance methods and rotateVector leave their operands
 * unchanged; normalize takes its divisor from length().
 */
package com.js.test.terra.math;

public class Vector3 {

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    /**
     * Public and mutable, so any holder of a reference can change the vector; normalize and scale
     * write these same fields.
     */
    public double x, y, z;
    
    // this is suppose to be faster than using sqrt(), since this does not square root the result
    public float squaredDistanceTo(double xx, double yy, double zz) {
        double rX = xx - this.x;
        double rY = yy - this.y;
        double rZ = zz - this.z;
        // Narrowed to float; squaring keeps distances in the same order, so comparing these values
        // ranks points as distanceTo would.
        return (float) (rX * rX + rY * rY + rZ * rZ);
    }
    
    public float distanceTo(double xx, double yy, double zz) {
        double rX = xx - this.x;
        double rY = yy - this.y;
        double rZ = zz - this.z;
        return (float) Math.sqrt(rX * rX + rY * rY + rZ * rZ);
    }

    public void normalize() {
        // Length is read once before any division so all three components are divided by the same
        // original length, giving a unit vector.
        double length = length();
        this.x /= length;
        this.y /= length;
        this.z /= length;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public void scale(double scale) {
        this.x *= scale;
        this.y *= scale;
        this.z *= scale;
    }

    /**
     * Applies the axis-angle rotation formula with theta in degrees; the result is a pure rotation
     * only when rotateAround has length 1. Rotating (1,0,0) by 90 about (0,0,1): c = 0, s = 1, k =
     * 0, giving (0,1,0).
     */
    public static Vector3 rotateVector(Vector3 view, Vector3 rotateAround, double theta) {
        double c = Math.cos(theta * Math.PI / 180.0);
        double s = Math.sin(theta * Math.PI / 180.0);
        // k scales the axis to restore the part of view parallel to it, which the cos term alone
        // would shrink.
        double k = (1.0 - c) * (view.x * rotateAround.x + view.y * rotateAround.y + view.z * rotateAround.z);
        // The s terms are the cross product rotateAround × view, the part that turns view around
        // the axis.
        double x = c * view.x + k * rotateAround.x + s * (rotateAround.y * view.z - rotateAround.z * view.y);
        double y = c * view.y + k * rotateAround.y + s * (rotateAround.z * view.x - rotateAround.x * view.z);
        double z = c * view.z + k * rotateAround.z + s * (rotateAround.x * view.y - rotateAround.y * view.x);
        
        return new Vector3(x, y, z);
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append("[x: ").append(this.x).append(" y: ").append(this.y).append(" z: ").append(this.z).append("]").toString();
    }
}
