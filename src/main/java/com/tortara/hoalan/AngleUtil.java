package com.tortara.hoalan;

public final class AngleUtil {
	public AngleUtil() {
	}	
	/**
	 * 
	 * @param radius - distance of the point from the origin
	 * @param x - x coordinate
	 * @param y - y coordinate
	 * @return angle in radians
	 */
	public static float angleOf(final float radius, final float x, final float y) {
	    float angle = 0.0f;
	    
	    // Near the origin, returns 0 rather than dividing by a tiny radius.
	    if (radius < 0.01) {		    	
	        return angle;
	    }
	    
	    angle = (float) Math.asin((y - 0.0f) / radius);
	    if (x - 0.0f < 0.0f) {
	    	// asin covers only -π/2..π/2, so negative x is mirrored. For example, x=-1, y=1, r=√2
	    	// gives 3π/4.
	    	angle = angle > 0.0f ? (float) Math.PI - angle : -(float) Math.PI - angle;
	    }

	    return angle;
	}
}
