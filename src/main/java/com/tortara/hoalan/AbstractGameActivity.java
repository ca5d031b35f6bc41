/*
 * Subclasses must implement onMessage to handle each action message delivered to them.
 */
package com.tortara.hoalan;

import android.app.Activity;
import android.os.Message;

/**
 * An activity that takes the game's actions as messages on its looper.
 */
public abstract class AbstractGameActivity extends Activity {
    public abstract void onMessage(Message message);
}
