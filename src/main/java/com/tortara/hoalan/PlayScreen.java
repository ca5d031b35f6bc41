/*
 * Timed round: reset starts the timer at 100 and launches a first group. In stage 0, update runs
 * every component, shows the remaining time and launches waves. When the count reaches 0 it pauses
 * slicing and moves to stage 4, where the end sprite is stepped until advanceTimer opens scene
 * 131.
 */
package com.tortara.hoalan;

public final class PlayScreen extends GameState2
{

    public PlayScreen(GameState machine)
    {
        super(machine, 82);
        countdownLabel = null;
        countdown = 0;
        elapsed = 0.0F;
        countdownLabel = new IndexedSprite(game.atlas.getFrame(138), -1.5F, 3);
        countdownLabel.prepare();
        countdownLabel.setPosition(Screen.width / 2 - 5, Screen.height / 2 - 10);
        countdownLabel.applyScale(-1F, -1F);
        countdown = 100;
        countdownLabel.setCurrent(countdown);
    }

    public final void draw(RenderContext gl)
    {
        super.draw(gl);
        countdownLabel.draw(gl);
        if(stage == 4 || stage == 5)
            sprite.draw(gl);
    }

    public final void update(GameState machine)
    {
        checkTimeThresholds();
        // The best score updates live once beaten.
        if(score > best)
            scoreBoard.setBest(score);
        switch(stage)
        {
        default:
            break;

        case 0:
            scoreBoard.setScore(score);
            slicer.update(machine);
            splatter.update(machine);
            launcher.update(machine);
            fruitWorld.update(machine);
            effects.update(machine);
            scoreBoard.update(machine);
            int i = 0;
            long time = timer.remaining();
            if(time > 0L)
                i = (int)Math.ceil((float)time / 1000F);
            countdownLabel.setCurrent(i);
            // A wave launches every 40 of accumulated delta, and subtracting 40 keeps the excess.
            // Each wave is evenly chosen among a row of 4 to 6, a group of 1 to 4 or a bonus of 1
            // to 2.
            if((elapsed = elapsed + machine.getDelta()) > 40F)
            {
                elapsed -= 40F;
                int count = 4 + random.nextInt(3);
                switch(random.nextInt(3))
                {
                case 0:
                    launcher.launchRow(count);
                    break;
                case 1:
                    launcher.launchGroup(1 + random.nextInt(4));
                    break;

				case 2:
                    launcher.launchBonus(1 + random.nextInt(2));
                    break;

                }
            }
            if(i <= 0)
            {
                sprite.rewind();
                stage = 4;
                // Slicing pauses here, but slicer.update still runs in stage 4, so expired samples
                // keep being cleared.
                slicer.paused = true;
                game.sounds.play(16);
            }
            break;

		// The launcher is no longer updated here, so no new fruit appear while the end sprite
		// plays.
		case 4:
            scoreBoard.setScore(score);
            slicer.update(machine);
            splatter.update(machine);
            fruitWorld.update(machine);
            effects.update(machine);
            scoreBoard.update(machine);
            advanceTimer(machine, 131);
            break;

        }
    }

    public final void onFruitRemoved(Fruit fruit)
    {
    }

    protected float elapsed;
    public final void reset()
    {
        super.reset();
        countdown = 100;
        sprite.rewind();
        countdownLabel.setCurrent(countdown);
        timer.start(countdown);
        launcher.launchGroup(1);
    }

    public final void onExit()
    {
        super.onExit();
        splatter.clear();
        effects.clear();
    }

    private IndexedSprite countdownLabel;
    private int countdown;
}
