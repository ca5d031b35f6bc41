/*
 * A plain mutable record, as passed to spawnPiece: every field starts at zero or false, and axis
 * at three zeros.
 */
package com.tortara.hoalan;

/**
 * One throw: what is thrown, from where, how fast, under what gravity and about which axis it
 * spins. Pieces (the bombs) come from the piece pool.
 */
public final class SpawnData {
    public int kind;
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public float gravity;
    public boolean isPiece;
    public float[] axis = new float[3];
}
