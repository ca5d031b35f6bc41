/*
 * Tests SoundManager's chain of QueueEntry objects, linked by next. The waiting requests run from
 * readHead up to, but not including, writeHead. play() adds a request to the chain, and a worker
 * thread running the manager plays the requests and advances readHead. The tests check that at
 * most 12 requests wait, and that after a worker pass and stop() all 13 entries are back in one
 * chain ending at ringTail.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SoundManager's chain of 13 entries: at most 12 requests wait; a worker's pass frees them. */
@RunWith(RobolectricTestRunner.class)
public class SoundChainTest {
    /**
     * JUnit builds a new test instance for each method, so every test starts with a fresh manager.
     */
    private final SoundManager sounds = new SoundManager();

    /**
     * Lists the sound ids of the waiting entries; writeHead itself is never included.
     */
    private List<Integer> queued() {
        List<Integer> ids = new ArrayList<Integer>();
        for (QueueEntry e = sounds.readHead; e != sounds.writeHead; e = e.next) {
            ids.add(e.request.soundId);
        }
        return ids;
    }

    private static List<Integer> upTo(int n) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            ids.add(i);
        }
        return ids;
    }

    @Test
    public void aFullChainDropsTheThirteenthAndMinusOneIsNeverQueued() {
        // -1 queues nothing; of the next 13 plays only ids 0 to 11 wait, and 12 is dropped.
        sounds.play(-1);
        for (int i = 0; i < 13; i++) {
            sounds.play(i);
        }
        assertEquals(upTo(12), queued());
    }

    @Test
    public void aWorkerPassHandsEveryEntryBack() throws Exception {
        // The worker plays through these fields, so they are set before it starts.
        sounds.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        sounds.soundIds = new int[19];
        for (int i = 0; i < 12; i++) {
            sounds.play(i);
        }
        // The wait ends once readHead reaches this entry, meaning all 12 requests have been taken.
        // The 5 s deadline stops a stuck worker from hanging the test.
        QueueEntry end = sounds.writeHead;
        sounds.worker = new Thread(sounds);
        sounds.worker.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (sounds.readHead != end && System.currentTimeMillis() < deadline) {
            Thread.sleep(1);
        }
        sounds.stop(); // joins the worker
        // After the pass the chain again takes exactly 12 requests and drops the 13th, so every
        // entry was handed back.
        for (int i = 0; i < 13; i++) {
            sounds.play(i);
        }
        assertEquals(upTo(12), queued());
        // An identity set catches the same entry object reached twice, whatever equals() does.
        Set<QueueEntry> chain = Collections.newSetFromMap(new IdentityHashMap<QueueEntry, Boolean>());
        QueueEntry last = null;
        // Walking next from readHead to null must visit 13 distinct entries and end on ringTail.
        for (QueueEntry e = sounds.readHead; e != null; e = e.next) {
            assertTrue("entry " + e.index + " twice", chain.add(e));
            last = e;
        }
        assertEquals(13, chain.size());
        assertSame(sounds.ringTail, last);
    }
}
