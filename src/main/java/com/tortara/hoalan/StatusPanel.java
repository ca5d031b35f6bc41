/*
 * Sets up a status row of three spinning sprites around centerX with a time bar above them, and
 * draws the background, then the bar, then the base scene. The side sprites sit 150 units left and
 * right of centre and 44 above baseY, so the left one is at (-150, -46). They spin opposite to the
 * middle one. The bar sits at y = 40.
 */
package com.tortara.hoalan;

public final class StatusPanel extends SpriteScene {

	protected PairedSprite leftSprite = null;
	protected PairedSprite middleSprite = null;
	protected BouncingPanel rightSprite = null;
	protected SpriteMesh timeBar = null;
	private float centerX = 0.0F;
	private float baseY = -90.0F;
	private GameActivity activity;

	public StatusPanel(GameState gameState, GameActivity activity) {
		super(gameState, 80);
		this.activity = activity;
		timeBar = new SpriteMesh(gameState.atlas, 131);
		timeBar.setPosition(0.0F, baseY + 130.0F);

		leftSprite = createSprite(17, 117, 158);
		leftSprite.scale = 1.2f;
		leftSprite.setPosition(centerX - 150.0F, baseY + 44.0F);
		leftSprite.setOffset(0.0F, -25.0F, -20.0F);
		leftSprite.setAnchor(-3.0F, 20.0F);
		leftSprite.spinSpeed = 2.0F;
		middleSprite = createSprite(81, 116, 119);
		middleSprite.setPosition(centerX, baseY);
		middleSprite.setOffset(0.0F, -38.0F, 0.0F);
		middleSprite.setAnchor(4.0F, 25.0F);
		middleSprite.spinSpeed = -2.0F;
		rightSprite = new BouncingPanel(game.atlas);
		rightSprite.grow = spriteSpeed;
		rightSprite.scale = 1.2f;
		rightSprite.setPosition(centerX + 150.0F, baseY + 44.0F);
		rightSprite.setOffset(0.0F, -32.0F, 20.0F);
		rightSprite.setAnchor(3.5F, 18.0F);
		rightSprite.spinSpeed = 2.0F;
		sprites = new PairedSprite[] { leftSprite, middleSprite, rightSprite };
		pendingIndex = 1;
		state = 0;
	}

	@Override
	public final void draw(RenderContext context) {
		background.draw(context);
		timeBar.draw(context);
		super.draw(context);
	}

	@Override
	public final void update(GameState gameState) {
		super.update(gameState);
		// The right sprite has its own extra motion, and it advances only while state is 1.
		if (state == 1) {
			rightSprite.advance(gameState);
		}
	}

	@Override
	public final void reset() {
		super.reset();
		// The selector is moved to the middle sprite's current position before the frames are
		// reattached.
		selector.moveTo(middleSprite.posX, middleSprite.posY);
		attachFrame(leftSprite, 3);
		attachFrame(middleSprite, 5);
		attachFrame(rightSprite, 9);
		resetSprites();
		// Setting state back to 0 stops that motion until state is set to 1 again.
		state = 0;
	}
}
