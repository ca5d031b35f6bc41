/*
 * obtainMatrix and obtainVectorFromPool take the most recently released object from the end of
 * their list, or allocate one when the list is empty, and raise an in-use count. The release
 * methods add the object back and lower the count. Reused objects are reset when taken: vectors to
 * zero and matrices to identity. init must run before instance is used, and calling it again
 * replaces the pool along with its free lists.
 */
package com.tortara.hoalan;

import com.tortara.Matrix4;
import com.tortara.Vector3;

import java.util.ArrayList;

/**
 * Free lists for Vector3 and Matrix4 objects, each guarded by its own list's lock so threads can
 * obtain and release concurrently. instance is null until init. Each object must be released once;
 * the lists do not check for duplicates.
 */
public final class VectorPool
{
    public static VectorPool instance;
    protected ArrayList freeVectors;
    /**
     * Raised by each obtain and lowered by each release, always under the freeVectors lock.
     */
    protected int vectorsInUse;
    protected ArrayList freeMatrices;
    protected int matricesInUse;

    static
    {
        instance = null;
    }

    private VectorPool()
    {
        freeVectors = null;
        vectorsInUse = 0;
        freeMatrices = null;
        matricesInUse = 0;
        // Both lists start with room for 64 entries and grow beyond that as needed.
        freeVectors = new ArrayList(64);
        freeMatrices = new ArrayList(64);
    }

    public static void init()
    {
        instance = new VectorPool();
    }

    /**
     * Whether reused or new, the Matrix4 goes through Matrix4.setIdentity.
     */
    public final Matrix4 obtainMatrix()
    {
        Matrix4 item;
        synchronized (freeMatrices)
        {
            matricesInUse++;
            if (freeMatrices.size() > 0)
            {
                item = (Matrix4) freeMatrices.remove(freeMatrices.size() - 1);
            }
            else
            {
                item = new Matrix4();
            }

            Matrix4.setIdentity(item);
        }

        return item;
    }

    /**
     * All three components are overwritten after the object is obtained, so obtainVector(1, 2, 3)
     * returns (1, 2, 3) whether the vector was reused or new.
     */
    public final Vector3 obtainVector(double x, double y, double z)
    {
        Vector3 vector = obtainVectorFromPool();
        vector.x = x;
        vector.y = y;
        vector.z = z;
        return vector;
    }

    /**
     * The matrix is stored as it is; obtainMatrix resets it to identity when it is taken again.
     */
    public final void releaseMatrix(Matrix4 item)
    {
        synchronized (freeMatrices)
        {
            matricesInUse--;
            freeMatrices.add(item);
        }
    }

    /**
     * The vector is stored as it is; obtainVectorFromPool zeroes it when it is taken again.
     */
    public final void releaseVector(Vector3 vector)
    {
        synchronized (freeVectors)
        {
            vectorsInUse--;
            freeVectors.add(vector);
        }
    }

    public final Vector3 obtainVectorFromPool()
    {
        Vector3 vector;
        synchronized (freeVectors)
        {
            vectorsInUse++;
            if (freeVectors.size() > 0)
            {
                vector = (Vector3) freeVectors.remove(freeVectors.size() - 1);
                // A reused vector is zeroed, so the caller never sees the values of its previous
                // user.
                vector.x = 0.0D;
                vector.y = 0.0D;
                vector.z = 0.0D;
            }
            else
            {
                vector = null;
            }
            if (vector == null)
            {
                vector = new Vector3();
            }
        }

        return vector;
    }
}
