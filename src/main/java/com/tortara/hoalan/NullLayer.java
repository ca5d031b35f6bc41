/*
 * Subclass of Layer that adds no members; one shared instance is made when the class loads.
 */
package com.tortara.hoalan;

public final class NullLayer extends Layer {
    public static NullLayer instance = new NullLayer();
}
