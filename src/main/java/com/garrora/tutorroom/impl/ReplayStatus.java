/*
 * Callback contract for replay events: a replay request and a reported watch duration.
 */
package com.garrora.tutorroom.impl;

public interface ReplayStatus {
    void replay();
    void watchDuration(int duration);
}
