// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

import org.jbox2d.common.Transform;

/** A transform: a rotation (radians) then a translation. */
public class f extends Transform {
  public void a() {
    setIdentity();
  }

  public void a(float angle) {
    q.set(angle);
  }

  public void a(float x, float y) {
    p.set(x, y);
  }

  /** Moves the point by this transform, in place. */
  public void c(g v) {
    Transform.mulToOut(this, v, v);
  }
}
