/*
 * Turns touch samples into fruit slices. addItem appends timestamped samples to itemQueue, and
 * every access locks it; update and render each copy the queue into their own array. Each update
 * expires old samples and builds collision polygons for the newest ones. It then tests each
 * eligible fruit against them, slices on a hit and tells the SliceListener, and finally frees dead
 * samples. render draws the live samples as a strip whose width grows toward the newest.
 */
package com.tortara.hoalan;


import com.tortara.Matrix4;
import com.tortara.Vector3;

import java.util.Iterator;
import java.util.Random;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.pooling.normal.DefaultWorldPool;

public final class SliceController extends Stage {
	private final int capacity;
	private RecycleQueue itemQueue;
	private org.a.a.a.a.b itemPool;
	/**
	 * Separate snapshot arrays for render and update, so neither overwrites the other's copy; both
	 * are sized 64, like the queue.
	 */
	private SliceItem[] trailItems;
	private SliceItem[] sliceItems;
	private TrailMesh trailRenderer;
	private Random random;
	private float trailLength;

	private Fruit[] fruits;

	private Transform sliceTransform;
	private Transform fruitTransform;
	private Transform circleTransform;
	private org.b.a.b.d[] shapes;
	private org.b.a.b.c shapeBuilder;
	private CircleShape circleShape;

	private MatrixStack matrixStack;

	private com.tortara.Vector3 scratchA;
	private com.tortara.Vector3 scratchB;

	private static int[] trailTextures;

	static {
		trailTextures = new int[] { 101, 102, 103, 104, 105, 106 };
	}

	private FruitWorld fruitWorld;
	private Collision collisionTester;
	/**
	 * While paused, slice tests stop but expiry and the onFrame callback go on; disabled makes
	 * addItem drop new samples.
	 */
	public boolean paused;
	public boolean disabled;
	private SliceListener listener;

	public SliceController(GameState machine) {
		super(machine);
		capacity = 32;
		itemQueue = null;
		itemPool = new SliceItemPool(this);
		trailItems = null;
		sliceItems = null;
		fruits = null;
		trailRenderer = null;
		random = new Random();
		trailLength = 12;
		sliceTransform = null;
		shapes = null;
		fruitTransform = null;
		circleShape = null;
		circleTransform = null;
		shapeBuilder = null;
		matrixStack = null;
		scratchA = new com.tortara.Vector3();
		scratchB = new com.tortara.Vector3();
		fruitWorld = null;
		collisionTester = null;
		paused = false;
		disabled = false;
		listener = TrailRecorder.DEFAULT;

		fruitWorld = machine.fruitWorld;

		trailLength = 12;
		itemQueue = new RecycleQueue(64);
		sliceItems = new SliceItem[64];
		trailItems = new SliceItem[64];

		trailRenderer = new TrailMesh();
		fruits = new Fruit[32];

		sliceTransform = new Transform();
		fruitTransform = new Transform();
		circleTransform = new Transform();
		shapeBuilder = new org.b.a.b.c();
		circleShape = new CircleShape();

		shapes = new org.b.a.b.d[5];
		for (int i = 0; i < 5; i++) {
			shapes[i] = new org.b.a.b.d();
		}

		Vec2[] path = new Vec2[3];
		for (int i = 0; i < 3; i++) {
			path[i] = new Vec2();
		}
		shapeBuilder.a(path);

		collisionTester = new Collision(new DefaultWorldPool(4, 4));
		matrixStack = new MatrixStack();

	}

	private int snapshot(SliceItem[] array) {
		synchronized (itemQueue) {
			int count = itemQueue.size();
			itemQueue.copyTo(array);
			return count;
		}
	}

	private void sliceFruit(Fruit fruit, SliceItem slice) {
		fruit.sliced = true;
		fruit.delay = 5.0F;
		fruit.spinOffset = slice.angle;
		// With slice angle a, sine is cos a and cosine is -sin a. The velocity is therefore vel
		// times (cos a, sin a), with vel between 3 and 5, so angle 0 gives (vel, 0). The axis is
		// the perpendicular (-sin a, cos a), scaled by -1.2, given z = 1 and normalized.
		float sine = (float) Math.sin(slice.angle + Math.PI / 2);
		float cosine = (float) Math.cos(slice.angle + Math.PI / 2);
		fruit.axis.x = cosine;
		fruit.axis.y = sine;
		com.tortara.Vector3.scale(fruit.axis, -1.2F);
		fruit.axis.z = 1.0;
		com.tortara.Vector3.normalize(fruit.axis);
		float spinVel = 0.25F * fruit.spin;
		float spinB = com.tortara.MathUtil.spinVelocity(fruit.rotationAxis, spinVel,
				fruit.axis, -3.5F, fruit.tangentB);
		fruit.scaleY = 0.0F;
		fruit.scaleVelY = spinB;
		fruit.scaleVelX = com.tortara.MathUtil.spinVelocity(fruit.rotationAxis, spinVel,
				fruit.axis, 3.5F, fruit.tangentA);
		fruit.scaleX = 0.0F;
		float vel = 3.0F + 2.0F * this.random.nextFloat();
		fruit.velocityX = vel * sine;
		fruit.velocityY = -vel * cosine;
		fruit.posX = fruit.velocityX;
		fruit.posY = fruit.velocityY;

		com.tortara.Vector3 rotationAxis1 = fruit.rotationAxis;
		float angleRot = fruit.angle;
		com.tortara.Vector3 pointA = fruit.model.sliceNormal;
		float angleSlice = fruit.spinOffset;
		double[] matrix = fruit.transform;

		// Rotates the model's slice normal into place, then turns the matrix so the normal lines
		// up with the slice direction (cos a, sin a, 0). A cross length below 0.001 means the two
		// are already parallel, and the plain rotation is kept.
		matrixStack.loadIdentity();
		matrixStack.rotateDegrees(angleRot, rotationAxis1);
		Vector3 vector = matrixStack.transform(pointA);
		double cosAngle = Math.cos(angleSlice);
		double sinAngle = Math.sin(angleSlice);
		Vector3 direction = VectorPool.instance.obtainVector(cosAngle, sinAngle, 0.0D);
		Vector3 vector2 = vector
				.cross(direction);
		double dot = vector.dot(direction);
		boolean mirrored = false;
		// asin of the cross length gives at most 90 degrees. When the dot is negative, the axis is
		// flipped so the normal is turned onto the opposite direction, and mirrored records that
		// case for the fruit.
		if (dot < 0) {
			mirrored = true;
		}

		double crossLength = vector2.length();
		if (crossLength < 0.001) {
			Matrix4.copyTo(matrixStack.getCurrent(), matrix);
			VectorPool.instance.releaseVector(vector);
			VectorPool.instance.releaseVector(vector2);
			VectorPool.instance.releaseVector(direction);
		} else {
			if (mirrored) {
				com.tortara.Vector3.scale(vector2, -1.0D);
			}
			Vector3 axisNorm = vector2.normalized();
			float rotation = (float) Math.asin(crossLength);
			matrixStack.rotate(rotation, axisNorm);
			Matrix4.copyTo(matrixStack.getCurrent(), matrix);
			VectorPool.instance.releaseVector(direction);
			VectorPool.instance.releaseVector(axisNorm);
			VectorPool.instance.releaseVector(vector);
			VectorPool.instance.releaseVector(vector2);
		}

		int i = 0;
		// The double matrix is also kept as floats in fruit.matrix.
		for (int length = fruit.transform.length; i < length; i++) {
			fruit.matrix[i] = (float) fruit.transform[i];
		}

		fruit.mirrored = mirrored;
		fruit.fading = true;
		listener.onSlice(fruit, slice);
		game.sounds.play(fruit.model.sliceSound);
	}

	public final void clearItems() {
		synchronized (itemQueue) {
			SliceItem slice;
			// The h() call in the for-update runs after each item is marked dead and removed.
			for (Iterator iterator = itemQueue.iterator(); iterator.hasNext(); slice
					.h()) {
				slice = (SliceItem) iterator.next();
				slice.alive = false;
				iterator.remove();
			}

		}
	}

	public final void addItem(float x, float y, float size, float vx, float vy,
			float vz, float angle) {

		if (disabled) {
			return;
		}
		synchronized (itemQueue) {
			// Items are reused from itemPool, so every field is overwritten; timestamp drives
			// expiry in update.
			SliceItem item = (SliceItem) itemPool.b();
			item.x = x;
			item.y = y;
			item.velX = vx;
			item.velY = vy;
			item.velZ = vz;
			item.size = size;
			item.angle = angle;
			item.alive = true;
			item.timestamp = game.getTime();
			itemQueue.add(item);
		}
	}

	public final void render(RenderContext gl) {
		int length = snapshot(trailItems);
		if (length == 0) {
			return;
		}
		// Width and texture coordinate accumulate from the oldest sample, at index 0. Sizes 10 and
		// 20 give sizeSum 40 and sizeScale 0.5 x 12 / 40 = 0.15, so the widths are 1.5 then 4.5.
		// The extra 10 keeps the final width under half of trailLength.
		float sizeSum = 10F;
		for (int i = 0; i < length; i++) {
			SliceItem item = trailItems[i];
			sizeSum += item.size;
		}

		float vScale = 1F / RenderConfig.trailTextureSize;
		float v = sizeSum * vScale;
		float slantRatio = trailLength / sizeSum;
		float sizeScale = 0.5F * slantRatio;

		if (length == 1) {
			trailRenderer.reset();
			SliceItem head = trailItems[0];
			float size = sizeScale * head.size;
			float texcoord = vScale * head.size;
			trailRenderer.addCap(head.x, head.y, head.angle, size, head.size,
					texcoord);
		} else {
			trailRenderer.reset();
			SliceItem head = trailItems[0];
			float size = sizeScale * head.size;
			float texcoord = vScale * head.size;
			trailRenderer.addCap(head.x, head.y, head.angle, size, head.size,
					texcoord);

			for (int i = 1; i < length; i++) {
				SliceItem item = trailItems[i];
				size += item.size * sizeScale;
				texcoord += item.size * vScale;
				trailRenderer.addSegment(item.x, item.y, item.angle, size,
						texcoord);
			}

		}

		// A last point sits trailLength beyond the newest sample, along (-sin, cos) of its angle,
		// at texture coordinate v, closing the strip.
		SliceItem tail = trailItems[length - 1];
		float tailSlant = tail.angle;
		float sine = -(float) Math.sin(tailSlant);
		float cosine = (float) Math.cos(tailSlant);
		TrailMesh trail = trailRenderer;
		float x = tail.x;
		float y = tail.y;
		float newX = x + sine * trailLength;
		float newY = y + cosine * trailLength;
		trail.addPoint(newX, newY, v);
		trailRenderer.upload();
		trailRenderer.draw(gl);
	}

	public final void update(GameState state) {
		int i = snapshot(sliceItems);
		long currentTime = state.getTime();
		int j = -1;
		// Samples are appended in time order, so expiry stops at the first one still within
		// Config.sliceLifetime. j ends at the last expired index: 6 samples with 2 expired give j
		// = 1 and l = 4.
		for (int k = 0; k < i;) {
			SliceItem slice = sliceItems[k];
			if (currentTime - slice.timestamp <= Config.sliceLifetime) {
				break;
			}
			slice.alive = false;
			j = k++;
		}

		int fruitCount = fruitWorld.snapshot(fruits);
		// Marking bounds stale makes updateSlice below recompute them for this frame before their
		// first use.
		for (int index = 0; index < fruitCount; index++) {
			fruits[index].bounds.stale = true;
		}

		if (!paused) {
			System.arraycopy(sliceItems, j + 1, sliceItems, 0, i - j - 1);
			int l = i - j - 1;
			// With no live sample, one of trailTextures is picked at random for the next trail.
			if (l == 0) {
				trailRenderer.setTexture(trailTextures[random.nextInt(trailTextures.length)]);
			} else {
				// Only the newest samples are tested: k = l - 5, floored at -1, and the loops run
				// from l - 1 down to k + 1. So l = 8 tests indices 7 to 4, and l = 3 tests 2 to 0.
				int k = l - 5;
				if (k < -1) {
					k = -1;
				}

				int currentShape = 0;
				for (int i1 = l - 1; i1 > k; i1--) {
					SliceItem item = sliceItems[i1];
					org.b.a.b.d shape = shapes[currentShape];
					item.shape = null;
					shape.a(trailLength, item.size);
					shape.e();
					sliceTransform.setIdentity();
					sliceTransform.q.set(item.angle);
					sliceTransform.p.set(item.x, item.y);
					Vec2[] vectors = shape.b();
					int vLen = vectors.length;
					for (int j2 = 0; j2 < vLen; j2++) {
						Transform.mulToOut(sliceTransform, vectors[j2], vectors[j2]);
					}

					Vec2 center = shape.a();
					Transform.mulToOut(sliceTransform, center, center);
					// The vertices were moved into world space in place, so the transform goes
					// back to identity and is passed as identity to the later overlap tests.
					sliceTransform.setIdentity();
					shape.c();
					item.shape = shape;
					currentShape++;
				}

				// paused is rechecked in both loops, so once it turns true no further fruit or
				// sample is tested this frame.
				for (int f = 0; f < fruitCount && !paused; f++) {
					Fruit fruit = fruits[f];

					if (listener.shouldSkip(fruit)) {
						continue;
					}
					boolean skip = !fruit.alive || fruit.sliced || !fruit.inFrame;

					if (skip) {
						continue;
					}
					for (int si = l - 1; si > k && !paused; si--) {
						SliceItem item = sliceItems[si];

						if (fruit.model.circular) {
							boolean hit = false;
							org.b.a.b.d shape = item.shape;
							float fstX = fruit.getX();
							float fstY = fruit.getY();
							float radius = fruit.model.radius;
							// A cheap comparison against the fruit's radius box gates the costlier
							// jbox2d overlap test.
							boolean candidate = (shape.c < fstX + radius)
									&& (shape.d > fstX - radius)
									&& (shape.e > fstY - radius)
									&& (shape.a < fstY + radius);

							if (candidate) {
								circleShape.m_p.set(fruit.getX(), fruit.getY());
								circleShape.m_radius = radius;
								circleTransform.setIdentity();
								hit = collisionTester.testOverlap(circleShape, 0,
										shape, 0, circleTransform, sliceTransform);
							}
							if (hit) {
								sliceFruit(fruit, item);
								break;
							}
						}

						// A circular fruit that misses its circle test still reaches this bounds
						// test. A hit breaks out of the loop, so a fruit is sliced at most once
						// per update.
						if (fruit.bounds.stale) {
							fruit.updateSlice(matrixStack, scratchA, scratchB);
						}
						float left = fruit.bounds.left;
						float right = fruit.bounds.right;
						float top = fruit.bounds.top;
						float bottom = fruit.bounds.bottom;
						org.b.a.b.d shape = item.shape;
						boolean hit = shape.c < right
								&& left < shape.d
								&& shape.e > bottom
								&& top > shape.a
								&& fruit
										.collides(collisionTester, fruitTransform, item, sliceTransform);

						if (hit) {
							sliceFruit(fruit, item);
							break;
						}
					}
				}
			}
		}
		// Samples marked dead by expiry, even while paused, leave the queue here and get h().
		synchronized (itemQueue) {
			SliceItem item;
			for (Iterator iterator = itemQueue.iterator(); iterator.hasNext();) {
				item = (SliceItem) iterator.next();

				if (!item.alive) {
					iterator.remove();
					item.h();
				}
			}
		}

		listener.onFrame(state);
	}

	public final void setListener(SliceListener listener) {
		this.listener = listener;
	}

}
