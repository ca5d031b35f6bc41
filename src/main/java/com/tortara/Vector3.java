/*
 * Keeps the operations that change a vector in place (set, scale, normalize) apart from the ones
 * that build another vector; the in-place ones need no pool and leave nothing to release.
 */
package com.tortara;

import com.tortara.hoalan.VectorPool;

/**
 * A 3D vector of doubles. normalized, scaled and cross take their results from VectorPool; the
 * caller releases them.
 */
public final class Vector3
{
    public double x;
    public double y;
    public double z;

    public Vector3()
    {
    }

    public Vector3(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final Vector3 cross(Vector3 other)
    {
        // Right-handed: the x axis (1, 0, 0) crossed with the y axis (0, 1, 0) gives (0, 0, 1).
        return VectorPool.instance.obtainVector(y * other.z - z * other.y,
                z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public final double dot(Vector3 other)
    {
        return x * other.x + y * other.y + z * other.z;
    }

    public final double length()
    {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero vector stays zero.
     */
    public final Vector3 normalized()
    {
        // Normalizes a copy, so the receiver keeps its own length.
        Vector3 result = VectorPool.instance.obtainVector(x, y, z);
        normalize(result);
        return result;
    }

    public final Vector3 scaled(double k)
    {
        return VectorPool.instance.obtainVector(x * k, y * k, z * k);
    }

    public static void scale(Vector3 v, double k)
    {
        v.x *= k;
        v.y *= k;
        v.z *= k;
    }

    /**
     * Leaves a zero vector unchanged.
     */
    public static void normalize(Vector3 v)
    {
        double length = v.length();
        // The test is against exact zero, so any nonzero length, however small, is divided
        // through.
        if (length > 0.0D)
        {
            scale(v, 1.0D / length);
        }
    }
}
