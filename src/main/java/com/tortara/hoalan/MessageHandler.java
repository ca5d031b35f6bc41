/*
 * Forwards each message delivered to this Handler to the activity's onMessage, on the thread of
 * the handler's Looper.
 */
package com.tortara.hoalan;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {
	protected AbstractGameActivity activity = null;
	
	public MessageHandler(final AbstractGameActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(final Message msg) {
        this.activity.onMessage(msg);
    }
}
