/*
 * Checks the math helpers against hand-worked cases: quarter turns on a matrix stack with push and
 * pop, the column-major order of matrix arrays, and how spinVelocity merges two spins into one
 * speed and axis.
 */
package com.tortara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortara.hoalan.MatrixStack;
import com.tortara.hoalan.VectorPool;

import org.junit.Before;
import org.junit.Test;

public class MathTest
{
    private static final double EPS = 1e-6;

    @Before
    public void setUp()
    {
        // Each test starts from a newly initialised VectorPool.
        VectorPool.init();
    }

    private static void assertVector(double x, double y, double z, Vector3 v)
    {
        assertArrayEquals(new double[] { x, y, z }, new double[] { v.x, v.y, v.z }, EPS);
    }

    @Test
    public void rotationAndPushPop()
    {
        MatrixStack stack = new MatrixStack();
        stack.push();
        // The axis has length 2, yet (1,0,0) still turns a quarter to (0,1,0), so the axis length
        // does not scale the turn.
        stack.rotateDegrees(90f, new Vector3(0, 0, 2));
        assertVector(0, 1, 0, stack.transform(new Vector3(1, 0, 0)));
        // R times current: a second quarter turn about x after the z turn sends (1,0,0) to (0,0,1).
        stack.rotate(Math.PI / 2, new Vector3(1, 0, 0));
        assertVector(0, 0, 1, stack.transform(new Vector3(1, 0, 0)));
        stack.pop();
        // After pop, the stack is back to its state at push, which leaves (1,0,0) unchanged.
        assertVector(1, 0, 0, stack.transform(new Vector3(1, 0, 0)));
    }

    @Test
    public void arraysAreColumnMajor()
    {
        Matrix4 m = new Matrix4();
        Matrix4.setIdentity(m);
        m.m03 = 5; m.m13 = 6; m.m23 = 7; m.m01 = 2;
        float[] f = new float[16];
        double[] d = new double[16];
        Matrix4.toFloatArray(m, f);
        Matrix4.copyTo(m, d);
        // Column-major: m01 (row 0, column 1) sits at index 4, and m03, m13 and m23 sit at 12, 13
        // and 14.
        double[] expected = { 1, 0, 0, 0, 2, 1, 0, 0, 0, 0, 1, 0, 5, 6, 7, 1 };
        assertArrayEquals(expected, d, 0);
        for (int i = 0; i < 16; i++)
        {
            assertEquals(expected[i], f[i], 0);
        }
    }

    @Test
    public void spinVelocityCombinesAxes()
    {
        Vector3 axis = new Vector3(0, 0, 1);
        Vector3 slice = new Vector3(1, 0, 0);
        Vector3 outA = new Vector3();
        Vector3 outB = new Vector3();
        // The speed is the hypotenuse of 4 and 3, which is 5; the axis is (3 * slice + 4 * axis) /
        // 5 = (0.6, 0, 0.8), and a negative slice speed flips the slice part.
        assertEquals(5f, MathUtil.spinVelocity(axis, 4f, slice, 3f, outA), 1e-5);
        assertVector(0.6, 0, 0.8, outA);
        assertEquals(5f, MathUtil.spinVelocity(axis, 4f, slice, -3f, outB), 1e-5);
        assertVector(-0.6, 0, 0.8, outB);
        Vector3 untouched = new Vector3(0, 1, 0);
        // With both speeds zero, it returns 0 and leaves the out vector untouched.
        assertEquals(0f, MathUtil.spinVelocity(axis, 0f, slice, 0f, untouched), 1e-6);
        assertTrue(untouched.y == 1);
    }
}
