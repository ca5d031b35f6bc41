/*
 * Shared static size; the 480 by 320 defaults hold until the surface first reports its size.
 */
package com.tortara.hoalan;

/**
 * The size of the drawing surface in game units, set when the surface changes. The origin is at
 * its centre, so x runs from -width / 2 to width / 2.
 */
public final class Screen {
    public static int width = 480;
    public static int height = 320;
}
