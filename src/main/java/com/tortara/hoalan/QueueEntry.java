/*
 * Node of SoundManager's sound queue that owns one reusable PlayRequest. toString shows its fixed
 * index and the next node's index, or -1 when there is none.
 */
package com.tortara.hoalan;

public final class QueueEntry {
    public QueueEntry next = null;
    public PlayRequest request = null;
    public final int index;

    public QueueEntry(int idx) {
        request = new PlayRequest();
        index = idx;
    }

    @Override
    public final String toString() {
        String nxt = next == null ? "-1" : String.valueOf(next.index);
        return "entry:" + index + ", next[" + nxt + "]" + super.toString();
    }
}
