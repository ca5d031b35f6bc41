/*
 * Silent sound backend in which play, start, stop, stopMusic and release do nothing; SoundManager
 * overrides them. getDefault creates one shared SoundBase lazily while holding the class lock.
 */
package com.tortara.hoalan;

public class SoundBase {
    private static SoundBase instance = null;

    public static SoundBase getDefault() {
        synchronized (SoundBase.class) {
            if (instance == null) {
                if (instance == null) {
                    instance = new SoundBase();
                }
            }

            return instance;
        }
    }

    public void play(int sound) {
    }

    public void stopMusic() {
        synchronized (this) {
        }
    }

    public void release() {
    }

    public void start() {
        synchronized (this) {
        }
    }

    public void stop() {
        synchronized (this) {
        }
    }
}
