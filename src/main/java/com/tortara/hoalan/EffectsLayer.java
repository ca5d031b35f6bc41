/*
 * Runs three pools of short-lived effects. Blobs and ripples are spawned together at a sliced
 * fruit, and sparks are spawned on their own. Each kind has an active queue and an idle queue:
 * spawning takes an object from the idle queue or builds a new one, resets its animation fields
 * and adds it to the active queue. update advances blob and ripple frames by the frame delta,
 * counts down spark lifetimes, then moves finished or expired objects back to idle. Each change to
 * a kind's queues, the idle one included, is made while holding that kind's active queue, and draw
 * works from a copy taken under that lock.
 */
package com.tortara.hoalan;

import java.util.Iterator;

/**
 * Layer holding slice effects: blobs, ripples and sparks. Each kind has an
 * active and an idle pool so finished effects are reused; the ripples are
 * drawn with the {@link SpriteMesh}es kept here.
 */
public final class EffectsLayer extends Stage {

	private RecycleQueue activeBlobs = null;
	/**
	 * Idle queues are never locked themselves; they are only touched while the matching active
	 * queue is held.
	 */
	private RecycleQueue idleBlobs = null;
	/**
	 * update and draw each copy into their own array (blobBuffer and drawBlobs here), so one pass
	 * never overwrites the copy the other is walking. Ripples and sparks are paired the same way.
	 */
	private Blob[] blobBuffer = null;
	private Blob[] drawBlobs = null;
	private RecycleQueue activeRipples = null;
	private RecycleQueue idleRipples = null;
	private AnimatedSprite[] rippleBuffer = null;
	private AnimatedSprite[] drawRipples = null;
	private RecycleQueue activeSparks = null;
	private RecycleQueue idleSparks = null;
	private ScalableSprite[] sparkBuffer = null;
	private ScalableSprite[] drawSparks = null;
	private float[] rippleFrameScales = null;
	private int[] rippleFrameIndices = null;
	private SpriteMesh[] rippleFrames;

	public EffectsLayer(GameState gameState) {
		super(gameState);
		activeBlobs = new RecycleQueue(20);
		idleBlobs = new RecycleQueue(20);
		blobBuffer = new Blob[20];
		drawBlobs = new Blob[20];
		activeRipples = new RecycleQueue(20);
		idleRipples = new RecycleQueue(20);
		rippleBuffer = new AnimatedSprite[20];
		drawRipples = new AnimatedSprite[20];
		activeSparks = new RecycleQueue(8);
		idleSparks = new RecycleQueue(8);
		sparkBuffer = new ScalableSprite[8];
		drawSparks = new ScalableSprite[8];
		// The new array is all zeros, so after the next line the indices read {0, 0, 1, 1, 1}.
		rippleFrameIndices = new int[5];
		rippleFrameIndices[2]=1;rippleFrameIndices[3]=1;rippleFrameIndices[4]=1;
		rippleFrameScales = new float[] { 1.0F, 1.0F, 1.5F, 1.5F, 3.5F, 3.5F, 3.0F,
				3.0F, 1.5F, 1.5F };
		rippleFrames = new SpriteMesh[] {
				new SpriteMesh(game.atlas.getFrame(100)),
				new SpriteMesh(game.atlas.getFrame(99)) };
	}

	/**
	 * Copies the active blobs into out under the lock and returns how many there are. Entries past
	 * that count are nulled, which drops references left by an earlier, longer copy. With no
	 * active blobs it returns 0 and leaves out as it was. out must hold at least the active count;
	 * both arrays passed in have 20 slots.
	 */
	private int collectBlobs(Blob[] out) {
		int outCount = 0;
		synchronized (activeBlobs) {
			int activeCount = activeBlobs.size();
			outCount = activeCount;
			if (outCount > 0) {
				activeBlobs.copyTo(out);
				int len = out.length;
				for (int i = outCount; i < len; i++)
					out[i] = null;
			} else
				outCount = 0;
		}
		return (outCount);
	}

	private int collectRipples(AnimatedSprite[] out) {
		int outCount = 0;
		synchronized (activeRipples) {
			int activeCount = activeRipples.size();
			outCount = activeCount;
			if (outCount > 0) {
				activeRipples.copyTo(out);
				int len = out.length;
				for (int i = outCount; i < len; i++)
					out[i] = null;
			} else
				outCount = 0;
		}
		return (outCount);
	}

	/**
	 * Moves every active effect to its idle pool. Blobs and ripples are marked finished and
	 * hidden, and sparks get lifetime 0, which is the state update leaves them in when they run
	 * out.
	 */
	public final void clear() {
		synchronized (activeBlobs) {
			Iterator<Blob> iter = activeBlobs.iterator();
			while (iter.hasNext()) {
				Blob b = iter.next();
				iter.remove();
				b.finished = true;
				b.visible = false;
				idleBlobs.add(b);
			}
		}
		synchronized (activeRipples) {
			Iterator<AnimatedSprite> iter = activeRipples.iterator();
			while (iter.hasNext()) {
				AnimatedSprite r = iter.next();
				r.finished = true;
				r.visible = false;
				iter.remove();
				idleRipples.add(r);
			}
		}
		synchronized (activeSparks) {
			Iterator<ScalableSprite> iter = activeSparks.iterator();
			while (iter.hasNext()) {
				ScalableSprite s = iter.next();
				s.lifetime = 0.0F;
				iter.remove();
				idleSparks.add(s);
			}
		}
	}

	public final void spawnSpark(float x, float y, int frameIdx, float ttl) {
		ScalableSprite spark = null;
		synchronized (activeSparks) {
			int idleCount = idleSparks.size();
			if (idleCount > 0) {
				spark = ((ScalableSprite) idleSparks.removeLast());
				spark.setFrame(game.atlas.getFrame(frameIdx));
				spark.lifetime = ttl;
			}
		}
		// With no idle spark, a new one is built outside the lock, since only the queues need
		// guarding.
		if (spark == null) {
			spark = new ScalableSprite(game.atlas.getFrame(frameIdx));
			spark.lifetime = ttl;
		}
		// The position is set before the spark joins the active queue, so draw never shows a
		// reused spark at its old place.
		spark.setPosition(x, y);
		synchronized (activeSparks) {
			activeSparks.add(spark);
		}
	}

	/**
	 * Places one blob and one ripple at the fruit, both turned by the item's velZ. A pooled blob
	 * is re-initialised with the fruit model's blobType.
	 */
	public final void spawnEffect(Fruit f, SliceItem item) {
		Blob blob;
		synchronized (activeBlobs) {
			if (idleBlobs.size() > 0) {
				blob = (Blob) idleBlobs.removeLast();
				blob.init(game.atlas, f.model.blobType);
			} else
				blob = new Blob(game.atlas, f.model.blobType);
			// Each field the animation reads is reset here, because a pooled blob still holds the
			// finished flag and last frame of its previous run.
			blob.scale = 1.5F;
			blob.currentFrame = 0;
			blob.frameProgress = 0.0F;
			blob.frameRate = 0.55F;
			blob.finished = false;
			blob.visible = true;
			blob.angle = item.velZ;
			blob.setPosition(f.getX(), f.getY());
			activeBlobs.add(blob);
		}
		synchronized (activeRipples) {
			AnimatedSprite ripple = idleRipples.size() > 0 ? (AnimatedSprite) idleRipples
					.removeLast() : null;
			if (ripple == null) {
				ripple = new AnimatedSprite(rippleFrames,
						rippleFrameIndices, rippleFrameScales);
			}
			// For ripples, frameProgress holds the running frame position and frameRate its rate per unit of
			// delta time.
			ripple.currentFrame = 0;
			ripple.frameProgress = 0.0F;
			ripple.frameRate = 0.5F;
			ripple.finished = false;
			ripple.visible = true;
			ripple.rotation = item.velZ;
			ripple.setPosition(f.getX(), f.getY());
			activeRipples.add(ripple);
		}
	}

	public final void draw(RenderContext context) {
		AnimatedSprite[] ripples = drawRipples;
		ScalableSprite[] sparks = drawSparks;
		Blob[] blobs = drawBlobs;
		int count = collectBlobs(blobs);
		for (int i = 0; i < count; i++) {
			blobs[i].draw(context);
		}
		count = collectRipples(ripples);
		for (int i = 0; i < count; i++) {
			ripples[i].draw(context);
		}
		count = RecycleQueue.drainTo(activeSparks, sparks, activeSparks);
		for (int i = 0; i < count; i++) {
			sparks[i].draw(context);
		}
	}

	public final void update(GameState gameState) {
		Blob[] blobs = blobBuffer;
		AnimatedSprite[] ripples = rippleBuffer;
		ScalableSprite sprite;
		float dt;
		int count = collectBlobs(blobs);
		for (int i = 0; i < count; i++) {
			Blob blob = blobs[i];
			if (blob.finished)
				continue;
			// For example, rate 0.55 with delta 1 gives progress 0.55, which rounds to frame 1.
			// Once the rounded frame reaches the count, the blob finishes and is held on its last
			// frame so currentFrame stays in range.
			blob.frameProgress += blob.frameRate * gameState.getDelta();
			int frameIdx = Math.round(blob.frameProgress);
			if (frameIdx >= blob.getCount()) {
				blob.finished = true;
				blob.visible = false;
				frameIdx = blob.getCount() - 1;
			}
			blob.currentFrame = frameIdx;
		}
		count = collectRipples(ripples);
		for (int i = 0; i < count; i++) {
			AnimatedSprite r = ripples[i];
			if (r.finished)
				continue;
			// With rate 0.5 and delta 1, progress runs 0.5, 1.0, 1.5, which Math.round turns into
			// frames 1, 1, 2. As with blobs, reaching getCount() finishes and hides the ripple on
			// its last frame.
			r.frameProgress = (r.frameProgress + r.frameRate
					* gameState.getDelta());
			int frameIdx = Math.round(r.frameProgress);
			if (frameIdx >= r.getCount()) {
				r.finished = true;
				r.visible = false;
				frameIdx = r.getCount() - 1;
			}
			r.currentFrame = frameIdx;
		}

		count = RecycleQueue.drainTo(activeSparks, sparkBuffer,
				activeSparks);
		// A lifetime stops being counted down once it is at or below 0, and the purge below treats
		// that as expired. A spark spawned with ttl 0 is never counted down and returns to idle in
		// this same call.
		dt = gameState.getDelta();
		for (int i = 0; i < count; i++) {
			sprite = sparkBuffer[i];
			if (sprite.lifetime > 0.0F)
				sprite.lifetime -= dt;
		}
		// Purging runs after advancing, so anything that finished in this call is back in its idle
		// pool before update returns.
		synchronized (activeBlobs) {
			Iterator<Blob> iter = activeBlobs.iterator();
			while (iter.hasNext()) {
				Blob b = iter.next();
				if (b.finished) {
					iter.remove();
					idleBlobs.add(b);
				}
			}
		}
		synchronized (activeRipples) {
			Iterator<AnimatedSprite> iter = activeRipples.iterator();
			while (iter.hasNext()) {
				AnimatedSprite r = iter.next();
				if (r.finished) {
					iter.remove();
					idleRipples.add(r);
				}
			}
		}
		synchronized (activeSparks) {
			Iterator<ScalableSprite> iter = activeSparks.iterator();
			while (iter.hasNext()) {
				sprite = iter.next();
				if (sprite.lifetime <= 0.0F) {
					iter.remove();
					idleSparks.add(sprite);
				}
			}
		}
	}

}
