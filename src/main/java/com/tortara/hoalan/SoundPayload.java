/*
 * Empty marker type for data attached to a PlayRequest; SoundManager only ever sets it to null.
 */
package com.tortara.hoalan;

public interface SoundPayload {
}
