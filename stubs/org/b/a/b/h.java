// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

public final class h {
  /** Hands out a vector. */
  public static g b() {
    return new g();
  }
}
