/*
 * One queued sound request held by a QueueEntry; soundId -1 means nothing is played.
 */
package com.tortara.hoalan;

public final class PlayRequest {
    public int soundId = 0;
    public SoundPayload payload = null;

    protected PlayRequest() {
    }
}
