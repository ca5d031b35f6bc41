/*
 * A single mutable static value that any code can change at run time.
 */
package com.tortara.hoalan;

public final class RenderConfig {
    /**
     * Length in game units that the slice trail's texture spans once along v.
     */
    public static float trailTextureSize = 256F;
}
