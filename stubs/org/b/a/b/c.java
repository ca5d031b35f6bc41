// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

import org.jbox2d.common.Vec2;

/** A shape from a path of points. */
public class c {
  public Vec2[] path;

  public void a(Vec2[] p) {
    path = p;
  }
}
