/*
 * Adds a half's spin about axis to a slice's push about sliceAxis as weighted vectors, then splits
 * the sum into a unit direction and a length.
 */
package com.tortara;

public final class MathUtil
{
    private MathUtil()
    {
    }

    /**
     * The spin of one half after a slice: the angular velocity axis*spin + sliceAxis*push. Writes
     * its unit direction into outAxis (left unchanged when the velocity is about zero) and returns
     * its length, in degrees per time unit.
     */
    public static float spinVelocity(Vector3 axis, float spin, Vector3 sliceAxis, float push,
            Vector3 outAxis)
    {
        double x = axis.x * spin + sliceAxis.x * push;
        double y = axis.y * spin + sliceAxis.y * push;
        double z = axis.z * spin + sliceAxis.z * push;
        double length = Math.sqrt(x * x + y * y + z * z);
        // Skips the division when the sum is near zero, so outAxis keeps the direction it already
        // held.
        if (length > 1.0E-6D)
        {
            outAxis.set(x / length, y / length, z / length);
        }
        return (float) length;
    }
}
