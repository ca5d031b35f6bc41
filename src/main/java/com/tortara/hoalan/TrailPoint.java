/*
 * Position, velocity and acceleration of one point of a trail, tied to the TrailMesh given at
 * creation. The constructor sets x and y from its arguments and starts velocity and acceleration
 * at zero.
 */
package com.tortara.hoalan;

public final class TrailPoint {
    final TrailMesh owner;
    protected float velocityX;
    protected float velocityY;
    protected float accelX;
    protected float accelY;
    protected float x;
    protected float y;

    public TrailPoint(TrailMesh t, float px, float py) {
        owner = t;
        velocityX = 0.0f;
        velocityY = 0.0f;
        accelX = 0.0f;
        accelY = 0.0f;
        x = 0.0f;
        y = 0.0f;
        x = px;
        y = py;
    }
}
