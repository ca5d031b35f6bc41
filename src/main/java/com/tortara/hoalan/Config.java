/*
 * Tunable values kept as mutable statics, so any code may read or change them at run time.
 */
package com.tortara.hoalan;

public final class Config {
    /**
     * A slice sample older than this many milliseconds of game time no longer cuts.
     */
    public static long sliceLifetime = 200L;
    /**
     * Cells in the closing animation's strip, atlas frame 163.
     */
    public static int spriteFrameCount = 8;
}
