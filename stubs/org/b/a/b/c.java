// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

/** A shape from a path of points. */
public class c {
  public g[] path;

  public void a(g[] p) {
    path = p;
  }
}
