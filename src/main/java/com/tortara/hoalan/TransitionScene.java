/*
 * Draws only the parent scene. On the first draw after requestTransition, it sends action 11 to
 * the activity.
 */
package com.tortara.hoalan;

public final class TransitionScene extends ChildScene {
	private boolean pending = false;
	
	public TransitionScene(GameActivity activity) {
		super(activity, 77, activity);
	}

	@Override
	public final void update(GameState game) {
	}

	@Override
	public final void draw(RenderContext context) {
		if (pending) {
			// The flag is cleared before sending, so several requests before one draw still send
			// the action once.
			pending = false;
			activity.sendAction(11);
		}	

		Scene scene = this.parentScene;
		
		if (scene != null) {
			scene.draw(context);
		}
	}

	public final void requestTransition() {
		pending = true;
	}
}
