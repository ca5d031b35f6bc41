// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

/** A 2D vector. */
public class g extends org.jbox2d.common.Vec2 {}
