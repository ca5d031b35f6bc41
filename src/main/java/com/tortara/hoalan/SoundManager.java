/*
 * Plays short sounds from a SoundPool on a worker thread, fed through a fixed chain of 13
 * QueueEntry nodes. play, under the object lock, writes a sound id into the node at writeHead and
 * advances it, but refuses once writeHead reaches ringTail, so at most 12 requests wait at a time.
 * run polls every 10 ms; when pending is set, it plays the nodes from readHead up to the writeHead
 * it saw, then moves that consumed run behind ringTail for reuse. load must run before anything
 * plays, and start launches the worker.
 */
package com.tortara.hoalan;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager extends SoundBase implements Runnable {
    protected Context context;
    protected MediaPlayer music;
    protected boolean musicPlaying;
    protected SoundPool soundPool;
    protected int[] soundIds;
    protected boolean enabled;
    /**
     * Last node of the chain. play never writes this node, which keeps it spare and separates the
     * writer from the reader.
     */
    protected volatile QueueEntry ringTail;
    /**
     * First node not yet played; only run moves it.
     */
    protected volatile QueueEntry readHead;
    /**
     * Next node that play will fill; readHead equal to writeHead means nothing is queued.
     */
    protected volatile QueueEntry writeHead;
    protected volatile Thread worker;
    protected float volume;
    private boolean stopRequested;
    private boolean debug;
    /**
     * play sets this after each write. run clears it before taking its snapshot, so a write during
     * a batch triggers another pass.
     */
    private volatile boolean pending;
    protected int maxConcurrent;
    protected int lastIndex;
    protected QueueEntry[] entries;

    public SoundManager() {
        musicPlaying = false;
        soundIds = null;
        enabled = false;
        ringTail = null;
        readHead = null;
        writeHead = null;
        worker = null;
        volume = 1.0f;
        stopRequested = false;
        debug = false;
        maxConcurrent = 6;
        lastIndex = 12;
        // lastIndex 12 gives the 13 entries.
        entries = new QueueEntry[lastIndex + 1];

        for (int i = 0; i <= lastIndex; ++i) {
            entries[i] = new QueueEntry(i);
        }

        initRing();
    }

    private void stopThread() {
        Thread t = worker;
        if (t != null) {
            stopRequested = true;

            try {
                // Gives the worker up to 100 ms to notice stopRequested, then interrupts it to cut
                // a sleep short and waits up to 100 ms more.
                t.join(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            t.interrupt();

            try {
                t.join(100L);
            } catch (InterruptedException ex) {
                Log.e("com.tortara.hoalan", "SoundManager not stop successfully.");
            }
        }

        // Cleared even if the thread has not ended within the two waits.
        worker = null;
    }

    /**
     * Relinks all entries into one chain from 0 to 12 with both heads at entry 0, which drops any
     * queued requests.
     */
    private void initRing() {
        int i;
        for (i = 0; i < lastIndex; ++i) {
            entries[i].next = entries[i + 1];
        }

        entries[lastIndex].next = null;
        readHead = entries[0];
        writeHead = entries[0];
        ringTail = entries[lastIndex];
    }

    @Override
    public final void play(int sound) {
        synchronized (this) {
            // A sound of -1 is dropped, and so is any request made while the queue is full.
            if (sound != -1 && writeHead != ringTail) {
                QueueEntry entry = writeHead.next;
                if (entry != null) {
                    PlayRequest req = writeHead.request;
                    req.soundId = sound;
                    req.payload = null;
                    writeHead = entry;
                    pending = true;
                }
            }
        }
    }

    public final void load(Context ctx, int[] resIds) {
        context = ctx.getApplicationContext();
        // Up to 6 streams on stream type 3, which is AudioManager.STREAM_MUSIC, with source
        // quality 0.
        soundPool = new SoundPool(6, 3, 0);
        soundIds = new int[19];

        // resIds must hold at least 19 resource ids, and index i here is the number play() takes.
        for (int i = 0; i < 19; ++i) {
            soundIds[i] = soundPool.load(ctx, resIds[i], 1);
        }
    }

    @Override
    public final void stopMusic() {
        synchronized (this) {
            if (music != null) {
                try {
                    if (music.isPlaying()) {
                        music.stop();
                    }
                } catch (Exception e) {
                }
            }

            musicPlaying = false;
        }
    }

    @Override
    public final void release() {
        // The worker is stopped first, so it does not play from the pool while the pool is
        // released.
        stop();

        if (music != null) {
            music.stop();
            music.release();
        }

        soundPool.release();
    }

    @Override
    public final void start() {
        synchronized (this) {
            if (worker != null) {
                stopThread();
            }

            // Must come after stopThread, which sets stopRequested. Resetting the ring here drops
            // sounds queued before start.
            initRing();
            stopRequested = false;
            worker = new Thread(this);
            worker.start();
        }
    }

    @Override
    public final void stop() {
        synchronized (this) {
            stopThread();
        }
    }

    @Override
    public void run() {
        while (!stopRequested) {
            if (Thread.interrupted()) {
                break;
            }

            if (pending) {
                pending = false;

                // start and end fix this batch; anything play writes after end waits for the next
                // pass.
                QueueEntry start = readHead;
                QueueEntry end = writeHead;
                QueueEntry cursor = readHead;
                QueueEntry lastConsumed = null;
                int played = 0;

                while (cursor != end) {
                    PlayRequest req = cursor.request;
                    ++played;

                    // played is counted before this test, so at most maxConcurrent - 1 requests (5
                    // with the default) play per batch, and the rest are consumed silently.
                    if (played < maxConcurrent) {
                        int sound = req.soundId;
                        if (sound != -1) {
                            int streamId = soundPool.play(soundIds[sound], volume, volume, 1, 0, 1.0f);
                            if (debug) {
                                Log.d("playEffectSyn", "id:" + String.valueOf(streamId));
                            }
                        }
                    }

                    // Drops the payload reference so the node holds nothing when it is reused.
                    req.payload = null;
                    lastConsumed = cursor;
                    cursor = cursor.next;
                }

                // Move the consumed entries back to the end of the ring.
                if (lastConsumed != null) {
                    // Example: after three plays on a fresh ring, entries 0 to 2 are consumed,
                    // readHead becomes entry 3, entry 12 links to entry 0, and entry 2 becomes the
                    // new tail.
                    lastConsumed.next = null;
                    readHead = end;
                    ringTail.next = start;
                    ringTail = lastConsumed;
                }
            } else {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    // An interrupt during the sleep ends the worker, which the second step of
                    // stopThread depends on.
                    break;
                }
            }
        }
    }
}
