package com.tortara.hoalan;

import android.app.Activity;
import android.content.Context;

public class SoundEffects extends SoundManager {
    private static volatile SoundBase instance = null;

    private SoundEffects(Context context) {
        // The order here fixes the numbers play() takes: play(15) picks the 16th entry. load reads
        // exactly 19 entries.
        int[] resIds = new int[]{
                R.raw.slice_strawberry,
                R.raw.slice_pear,
                R.raw.slice_kiwifriut,
                R.raw.slice_apple,
                R.raw.slice_banana,
                R.raw.slice_watermelon,
                R.raw.slice_tomato,
                R.raw.wield_normal_middle,
                R.raw.wield_normal_high,
                R.raw.wield_reverse_middle,
                R.raw.wield_reverse_high,
                R.raw.shoot,
                R.raw.buring,
                R.raw.combo,
                R.raw.super_combo,
                R.raw.fruit_fallout,
                R.raw.gameover,
                R.raw.slice_bomb,
                R.raw.stageup
        };
        load(context, resIds);
    }

    /**
     * With soundOn false this returns the silent shared SoundBase. Otherwise it builds one
     * SoundEffects under the class lock, and later calls ignore the activity.
     */
    public static SoundBase get(Activity activity, boolean soundOn) {
        if (!soundOn) {
            return SoundBase.getDefault();
        }

        synchronized (SoundEffects.class) {
            if (instance == null) {
                if (instance == null) {
                    instance = new SoundEffects(activity);
                }
            }

            return instance;
        }
    }

    /**
     * Clears instance after release, so the next get with soundOn true loads the sounds again.
     */
    public static void shutdown() {
        synchronized (SoundEffects.class) {
            SoundBase current = instance;
            if (current != null) {
                current.release();
            }

            instance = null;
        }
    }
}
