/*
 * Holds 4x4 transforms as sixteen named doubles, applies them to Vector3 points, multiplies them,
 * and flattens them into arrays for GL. multiply takes its result from VectorPool, so its caller
 * owns the product and must release it. The other methods write into objects or arrays that the
 * caller supplies.
 */
package com.tortara;

import com.tortara.hoalan.VectorPool;

/**
 * A 4x4 matrix of doubles; mRC is row R, column C. Vectors are columns, so transform computes
 * M times v. The array forms are column-major, as OpenGL reads them.
 */
public final class Matrix4
{
    public double m00, m01, m02, m03;
    public double m10, m11, m12, m13;
    public double m20, m21, m22, m23;
    public double m30, m31, m32, m33;

    /**
     * Writes all sixteen elements, so a matrix holding stale values from earlier use can serve as
     * a fresh start.
     */
    public static void setIdentity(Matrix4 m)
    {
        m.m00 = 1.0D; m.m01 = 0.0D; m.m02 = 0.0D; m.m03 = 0.0D;
        m.m10 = 0.0D; m.m11 = 1.0D; m.m12 = 0.0D; m.m13 = 0.0D;
        m.m20 = 0.0D; m.m21 = 0.0D; m.m22 = 1.0D; m.m23 = 0.0D;
        m.m30 = 0.0D; m.m31 = 0.0D; m.m32 = 0.0D; m.m33 = 1.0D;
    }

    /**
     * Treats v as a point (w = 1). out may be v.
     */
    public static Vector3 transform(Matrix4 m, Vector3 v, Vector3 out)
    {
        // All three results go into locals before out.set, which is what lets out be the same
        // object as v; writing v.x first would spoil the y and z rows. The bottom row is never
        // read, so no perspective divide happens. Example: a pure translation with m03 = 5 maps
        // (1, 2, 3) to (6, 2, 3).
        double x = m.m00 * v.x + m.m01 * v.y + m.m02 * v.z + m.m03;
        double y = m.m10 * v.x + m.m11 * v.y + m.m12 * v.z + m.m13;
        double z = m.m20 * v.x + m.m21 * v.y + m.m22 * v.z + m.m23;
        out.set(x, y, z);
        return out;
    }

    /**
     * Writes column by column: out[0..3] is the first column (m00, m10, m20, m30), and the
     * translation lands in out[12..14]. out must hold at least 16 floats, and narrowing to float
     * drops precision beyond about seven digits.
     */
    public static void toFloatArray(Matrix4 m, float[] out)
    {
        out[0] = (float) m.m00; out[1] = (float) m.m10; out[2] = (float) m.m20; out[3] = (float) m.m30;
        out[4] = (float) m.m01; out[5] = (float) m.m11; out[6] = (float) m.m21; out[7] = (float) m.m31;
        out[8] = (float) m.m02; out[9] = (float) m.m12; out[10] = (float) m.m22; out[11] = (float) m.m32;
        out[12] = (float) m.m03; out[13] = (float) m.m13; out[14] = (float) m.m23; out[15] = (float) m.m33;
    }

    /**
     * Uses the same column-major order as toFloatArray but keeps full double precision.
     */
    public static void copyTo(Matrix4 m, double[] out)
    {
        out[0] = m.m00; out[1] = m.m10; out[2] = m.m20; out[3] = m.m30;
        out[4] = m.m01; out[5] = m.m11; out[6] = m.m21; out[7] = m.m31;
        out[8] = m.m02; out[9] = m.m12; out[10] = m.m22; out[11] = m.m32;
        out[12] = m.m03; out[13] = m.m13; out[14] = m.m23; out[15] = m.m33;
    }

    /**
     * Returns this times other in a matrix from VectorPool; neither operand changes.
     */
    public final Matrix4 multiply(Matrix4 o)
    {
        // Each r.mRC is the dot product of this matrix's row R with o's column C, so applying the
        // product to a point applies o first and then this.
        Matrix4 r = VectorPool.instance.obtainMatrix();
        r.m00 = m00 * o.m00 + m01 * o.m10 + m02 * o.m20 + m03 * o.m30;
        r.m01 = m00 * o.m01 + m01 * o.m11 + m02 * o.m21 + m03 * o.m31;
        r.m02 = m00 * o.m02 + m01 * o.m12 + m02 * o.m22 + m03 * o.m32;
        r.m03 = m00 * o.m03 + m01 * o.m13 + m02 * o.m23 + m03 * o.m33;
        r.m10 = m10 * o.m00 + m11 * o.m10 + m12 * o.m20 + m13 * o.m30;
        r.m11 = m10 * o.m01 + m11 * o.m11 + m12 * o.m21 + m13 * o.m31;
        r.m12 = m10 * o.m02 + m11 * o.m12 + m12 * o.m22 + m13 * o.m32;
        r.m13 = m10 * o.m03 + m11 * o.m13 + m12 * o.m23 + m13 * o.m33;
        r.m20 = m20 * o.m00 + m21 * o.m10 + m22 * o.m20 + m23 * o.m30;
        r.m21 = m20 * o.m01 + m21 * o.m11 + m22 * o.m21 + m23 * o.m31;
        r.m22 = m20 * o.m02 + m21 * o.m12 + m22 * o.m22 + m23 * o.m32;
        r.m23 = m20 * o.m03 + m21 * o.m13 + m22 * o.m23 + m23 * o.m33;
        r.m30 = m30 * o.m00 + m31 * o.m10 + m32 * o.m20 + m33 * o.m30;
        r.m31 = m30 * o.m01 + m31 * o.m11 + m32 * o.m21 + m33 * o.m31;
        r.m32 = m30 * o.m02 + m31 * o.m12 + m32 * o.m22 + m33 * o.m32;
        r.m33 = m30 * o.m03 + m31 * o.m13 + m32 * o.m23 + m33 * o.m33;
        return r;
    }
}
