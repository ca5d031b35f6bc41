// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.pooling.normal.DefaultWorldPool;

/** The overlap tester. */
public class b {
  private final Collision collision = new Collision(new DefaultWorldPool(4, 4));

  /** True when shape x placed by xf overlaps box y placed by yf. */
  public boolean a(Shape x, f xf, d y, f yf) {
    return collision.testOverlap(x, 0, y, 0, xf, yf);
  }
}
