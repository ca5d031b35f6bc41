/*
 * Shared base for play scenes: it borrows the scene components held by the GameState, draws them
 * back to front with the HUD last, and scores each slice reported to onRecord. checkTimeThresholds
 * raises launch speed as the timer's elapsed value passes each boundary in timeThresholds.
 * advanceTimer plays the end sprite, then waits on stageProgress before switching scene. reset
 * returns a round to its start: listeners, launch speed -0.8, score, stage and timer.
 */
package com.tortara.hoalan;

import java.util.Random;

/**
 * Base for play screens. It registers itself as fruit and slice listener on entry and on reset.
 */
public abstract class GameState2 extends Scene implements FruitListener,
		SliceListener {

	public GameState2(GameState machine, int stage) {
		// The stage argument goes to the superclass; the stage field set below is a separate play
		// phase and starts at 0.
		super(machine, stage);
		background = null;
		splatter = null;
		fruitWorld = null;
		effects = null;
		slicer = null;
		launcher = null;
		scoreBoard = null;
		score = 0;
		best = 0;
		this.stage = 0;
		random = new Random();
		timer = null;
		sprite = null;
		fillThreshold = 70F;
		secondaryThreshold = 50F;
		stageProgress = 0.0F;
		nextThreshold = 0L;
		// Gesture corner for onTouch: within 50 of the -width/2 and -height/2 edges, on both axes
		// at once.
		touchMinX = -((float) Screen.width) / 2.0F + 50F;
		touchMinY = -((float) Screen.height) / 2.0F + 50F;

		background = machine.background;
		splatter = machine.splatter;
		fruitWorld = machine.fruitWorld;
		effects = machine.effects;
		slicer = machine.slicer;
		scoreBoard = machine.scoreBoard;
		launcher = machine.launcher;
		score = 0;
		stageProgress = 0;
		// End-of-round animation: advanceTimer steps it, and PlayScreen draws it only in stages 4
		// and 5.
		sprite = new AnimatedSprite(machine.atlas.getFrame(163),
				Config.spriteFrameCount, 1F);
		timer = new CountdownTimer(machine);
	}

	public final int getBest() {
		return best;
	}

	protected void setLaunchSpeed(float speed) {
		float halfHeight = Screen.height / 2;
		float drift = 300F;
		float lowPeak = halfHeight - 150F;
		float halfWidth = Screen.width * 0.25F;
		float highPeak = halfHeight - 20F;
		launcher.configure(speed, lowPeak, highPeak, drift, halfWidth);
		launcher.setSpeed(speed);
	}

	/**
	 * Corner gesture. A state 0 touch in the corner adds 10, a state 1 or 3 touch in the corner
	 * then adds 1, and a state 2 touch outside resets. Above 10, screen 8 opens, and the pause it
	 * brings re-arms the gesture.
	 */
	public void onTouch(float x, float y, int state) {
		// Trace: a state 0 corner touch gives 10, then a state 1 corner touch gives 11 and opens
		// scene 8. Past 10 every touch is ignored until onEnter, onPause or reset zeroes the
		// count.
		if (gestureCount <= 10) {
			switch (state) {
			default:
				break;

			case 3:
			case 1:
				if (gestureCount > 9 && x < touchMinX && y < touchMinY) {
					gestureCount++;
				}
				break;

			case 2:
				if (gestureCount > 9 && (x > touchMinX || y > touchMinY)) {
					gestureCount = 0;
				}
				break;

			case 0:
				if (x < touchMinX && y < touchMinY) {
					gestureCount += 10;
				}
				break;

			}
			if (gestureCount > 10) {
				game.showScene(8);
			}
		}
	}

	protected final void addScore(int value) {
		score += value;
		scoreBoard.pulse();
	}

	public void flushBatch(int count, float x, float y) {
		// More than 3 gives 10 points and the larger spark, exactly 3 gives 5, and fewer gives
		// nothing.
		if (count > 3) {
			effects.spawnSpark(x, y, 153, 30F);
			addScore(10);
		} else if (count > 2) {
			effects.spawnSpark(x, y, 120, 24F);
			addScore(5);
		}
	}

	public void onRecord(Fruit fruit, SliceItem slice) {
		addScore(fruit.model.points);
		scoreBoard.setScore(score);
		splatter.spawn(fruit, slice);
		effects.spawnEffect(fruit, slice);
		fruit.gravity = -2.2F;
		fruit.harmless = true;

	}

	public void draw(RenderContext gl) {
		background.draw(gl);
		splatter.draw(gl);
		fruitWorld.drawAll(gl);
		effects.draw(gl);
		slicer.render(gl);
		scoreBoard.draw(gl);
		game.hud.drawOverlay(gl);
	}

	protected final void advanceTimer(GameState machine, int sceneId) {
		float frame = sprite.frame
				+ machine.getDelta() * sprite.frameSpeed;
		// Once past its last frame the sprite holds there and stageProgress grows by each delta.
		// The scene changes at 70, or at 50 when no fruit is active, with stage set to 5 first.
		if (frame > sprite.lastFrame) {
			if (stageProgress >= fillThreshold) {
				stage = 5;
				game.showScene(sceneId);
			} else if (stageProgress >= secondaryThreshold
					&& fruitWorld.getActiveCount() == 0) {
				stage = 5;
				game.showScene(sceneId);
			}
			stageProgress += machine.getDelta();
		} else {
			sprite.frame = frame;
			// Frames count from 1, so frame 1.5 shows regions[0].
			sprite.region = sprite.regions[(int) (frame - 1F)];

		}
	}

	public final boolean shouldSkip(Fruit fruit) {
		return false;
	}

	protected final void checkTimeThresholds() {
		long elapsed = timer.elapsed();
		// The table is scanned only when elapsed passes the cached boundary. Up to 37500 nothing
		// matches and nextThreshold stays 0, so the scan repeats on each call.
		if (elapsed > nextThreshold) {

			// Going down from the top finds the highest boundary passed: elapsed 80000 matches
			// 75000, sets speed -1 and waits for 150000. Past 450000, nextThreshold becomes
			// Long.MAX_VALUE and the checks stop.
			for (int i = timeThresholds.length - 1; i >= 0; i--) {
				if (elapsed > timeThresholds[i]) {
					setLaunchSpeed(thresholdSpeeds[i]);
					if (i == timeThresholds.length - 1) {
						nextThreshold = Long.MAX_VALUE;
					} else {
						nextThreshold = timeThresholds[i + 1];
					}
					break;
				}
			}
		}

	}

	public final int getScore() {
		return score;
	}

	public final void setBest(int i) {
		best = i;
	}

	public void onEnter() {
		super.onEnter();
		slicer.setListener(this);
		fruitWorld.setListener(this);
		gestureCount = 0;
	}

	public void onPause() {
		super.onPause();
		gestureCount = 0;
	}

	public void reset() {
		gestureCount = 0;
		slicer.paused = false;
		slicer.disabled = false;
		fruitWorld.setListener(this);
		slicer.setListener(this);
		super.reset();
		sprite.rewind();

		float halfHeight = Screen.height / 2;
		float drift = 300F;
		float lowPeak = halfHeight - 150F;
		float halfWidth = 0.25F * Screen.width;
		float highPeak = halfHeight - 20F;
		launcher.configure(-0.8F, lowPeak, highPeak, drift, halfWidth);
		launcher.setSpeed(-0.8F);
		launcher.baseY = halfHeight;
		launcher.reset();
		score = 0;
		scoreBoard.setScore(score);
		scoreBoard.setBest(best);
		stageProgress = 0;
		stage = 0;
		timer.reset();
		// Resetting nextThreshold to 0 lets checkTimeThresholds re-evaluate against the restarted
		// timer.
		setLaunchSpeed(-0.8F);
		nextThreshold = 0L;
	}

	public void onExit() {
		game.activity.saveBest(this);
		stageProgress = 0;
		fruitWorld.clearAll();
	}

	protected BackgroundLayer background;
	protected SplatterStage splatter;
	protected FruitWorld fruitWorld;
	protected EffectsLayer effects;
	protected SliceController slicer;
	protected FruitLauncher launcher;
	protected ScoreBoard scoreBoard;
	protected int score;
	protected int best;
	protected int stage;
	protected Random random;
	protected CountdownTimer timer;
	protected AnimatedSprite sprite;
	protected float fillThreshold;
	protected float secondaryThreshold;
	protected float stageProgress;
	protected long nextThreshold;
	private int gestureCount;
	private float touchMinX;
	private float touchMinY;
	/**
	 * Paired by index with thresholdSpeeds, so both arrays need the same length.
	 */
	protected static long timeThresholds[] = { 37500L, 75000L, 150000L,
			225000L, 300000L, 375000L, 450000L };
	protected static float thresholdSpeeds[] = { -0.9F, -1F, -1.1F, -1.2F,
			-1.3F, -1.4F, -1.5F };
}
