/*
 * Maps an integer position to a weight between 0 and 1, either as a straight ramp over 0..max or
 * as a ramp, peak or trough across a bottom..top band. Every method is static and keeps no state,
 * so calls can come in any order; the span methods return a fixed value for positions outside the
 * band instead of extrapolating.
 */
package com.js.test.terra.math;

public class Gradient {    
    /**
     * Rises linearly from 0 at y = 0 to 1 at y = max; the cast stops integer division, so y = 3,
     * max = 4 gives 0.75 instead of 0.
     */
    public static double gradientY01(int y, int max) {
        return (double) y / max;
    }
    
    public static double gradientY10(int y, int max) {
        // Mirror of gradientY01: y = 1, max = 4 gives 1 - 0.25 = 0.75.
        return 1 - ((double) y / max);
    }  
    
    public static double span01(int y, int bottom, int top) {
        if ( y > top ) {
            return 1.0;
        }
        
        if ( y < bottom ) {
            return 0;
        }
        
        // get differences
        int length = top - bottom;
        int atStep = y - bottom;
        
        // Fraction of the way through the band: bottom 10, top 20, y 15 gives 5 / 10 = 0.5.
        return (double) atStep / length;
    }
    
    public static double span10(int y, int bottom, int top) {
        if ( y > top ) {
            return 0.0;
        }
        
        if ( y < bottom ) {
            return 1.0;
        }
        
        // get differences
        int length = top - bottom;
        int atStep = y - bottom;
        
        return 1 - ((double) atStep / length);
    }
    
    public static double span010(int y, int bottom, int top) {
        if ( y > top ) {
            return 0.0;
        }
        
        if ( y < bottom ) {
            return 0.0;
        }
        
        // get differences
        int length = top - bottom;
        // Integer division rounds the midpoint down when the band length is odd.
        int halfWay = length / 2;
        int atStep = (y - bottom) - halfWay;
        
        // Peaks at the midpoint and falls toward 0 at the edges: bottom 0, top 10 gives halfWay 5,
        // so y 5 yields 1, y 8 yields 1 - 3/5 = 0.4, and y 10 yields 0.
        return 1 - Math.abs((double) atStep) / halfWay;
    }
    
    public static double span101(int y, int bottom, int top) {
        if ( y > top ) {
            return 1.0;
        }
        
        if ( y < bottom ) {
            return 1.0;
        }
        
        // get differences
        int length = top - bottom;
        int halfWay = length / 2;
        int atStep = (y - bottom) - halfWay;
        
        // 0 in the middle, rising to 1 at the edges
        return Math.abs((double) atStep) / halfWay;
    }
}
