/*
 * Keeps a current 4x4 transform taken from VectorPool, plus a list of up to 32 saved ones. push
 * saves current and carries on with a pooled copy; pop releases the working matrix and restores
 * the saved one. rotate replaces current with a new pooled product. Because matrices are recycled,
 * a reference taken from getCurrent is stale after rotate or pop.
 */
package com.tortara.hoalan;

import com.tortara.Matrix4;
import com.tortara.Vector3;

import java.util.ArrayList;

public final class MatrixStack {

	public MatrixStack() {
		stack = null;
		current = null;
		depth = 0;

		stack = new ArrayList(32);
		current = VectorPool.instance.obtainMatrix();
		Matrix4.setIdentity(current);
	}

	// Builds the rotation matrix for the given angle around a unit axis.
	private static Matrix4 rotationMatrix(double angle, Vector3 axis) {
		// Standard quaternion-to-matrix form, with w = cos(a/2) and vector part sin(a/2) times the
		// axis. It is correct only for a unit axis, and only the rotation block and m33 are
		// written.
		Matrix4 rotation = VectorPool.instance.obtainMatrix();
		axis = axis.scaled(Math.sin(angle / 2.0D));
		double cosHalfAngle = Math.cos(angle / 2.0D);
		rotation.m00 = 1.0D - 2D * (axis.y * axis.y + axis.z * axis.z);
		rotation.m01 = 2D * axis.x * axis.y - 2D * cosHalfAngle * axis.z;
		rotation.m02 = 2D * cosHalfAngle * axis.y + 2D * axis.x * axis.z;
		rotation.m10 = 2D * axis.x * axis.y + 2D * cosHalfAngle * axis.z;
		rotation.m11 = 1.0D - 2D * (axis.x * axis.x + axis.z * axis.z);
		rotation.m12 = -2D * cosHalfAngle * axis.x + 2D * axis.y * axis.z;
		rotation.m20 = -2D * cosHalfAngle * axis.y + 2D * axis.x * axis.z;
		rotation.m21 = 2D * cosHalfAngle * axis.x + 2D * axis.y * axis.z;
		rotation.m22 = 1.0D - 2D * (axis.x * axis.x + axis.y * axis.y);
		rotation.m33 = 1.0D;
		// The scaled vector goes back to the pool before the matrix is returned.
		VectorPool.instance.releaseVector(axis);
		return rotation;

	}

	public final Matrix4 getCurrent() {
		return current;
	}

	public final Vector3 transform(Vector3 v) {
		// The result vector comes from the pool and the caller must release it; transformInto
		// writes into a caller's vector instead.
		return Matrix4.transform(current, v,
				VectorPool.instance.obtainVectorFromPool());
	}

	public final void transformInto(Vector3 v, Vector3 result) {
		Matrix4.transform(current, v, result);
	}

	public final void rotate(double angle, Vector3 direction) {
		Vector3 directionNorm = direction.normalized();
		Matrix4 matrix = rotationMatrix(angle, directionNorm);
		Matrix4 r = current;
		// The old current and the temporary rotation both go back to the pool, so neither may be
		// used after this.
		current = matrix.multiply(r);
		VectorPool.instance.releaseMatrix(r);
		VectorPool.instance.releaseMatrix(matrix);
		VectorPool.instance.releaseVector(directionNorm);
	}

	public final void rotateDegrees(float angle, Vector3 direction) {
		Vector3 directionNorm = direction.normalized();
		double angleRad = Math.toRadians(angle);
		Matrix4 matrix = rotationMatrix(angleRad, directionNorm);
		Matrix4 r = current;
		current = matrix.multiply(r);
		VectorPool.instance.releaseMatrix(r);
		VectorPool.instance.releaseMatrix(matrix);
		VectorPool.instance.releaseVector(directionNorm);
	}

	public final void loadIdentity() {
		Matrix4.setIdentity(current);
	}

	/**
	 * At depth 0, pop does nothing and leaves current in place.
	 */
	public final void pop() {
		if (depth > 0) {
			depth--;
			VectorPool.instance.releaseMatrix(current);
			current = (Matrix4) stack.remove(depth);
		}
	}

	public final void push() {
		// depth is undone before the throw, so the stack stays usable after an overflow.
		depth++;
		if (depth > 32) {
			depth--;
			throw new RuntimeException("matirx stack overflow");
		} else {
			stack.add(current);
			VectorPool pool = VectorPool.instance;
			Matrix4 source = current;
			Matrix4 copy = pool.obtainMatrix();
			copy.m00 = source.m00;
			copy.m01 = source.m01;
			copy.m02 = source.m02;
			copy.m03 = source.m03;
			copy.m10 = source.m10;
			copy.m11 = source.m11;
			copy.m12 = source.m12;
			copy.m13 = source.m13;
			copy.m20 = source.m20;
			copy.m21 = source.m21;
			copy.m22 = source.m22;
			copy.m23 = source.m23;
			copy.m30 = source.m30;
			copy.m31 = source.m31;
			copy.m32 = source.m32;
			copy.m33 = source.m33;
			current = copy;
			return;
		}
	}

	private ArrayList stack;
	private Matrix4 current;
	private int depth;
}
