/*
 * Lifecycle states SpeechManager records: idle at first, start after starting, stop after
 * stopping.
 */
package com.garrora.speechevaluator;

enum EvaluateStatus {
    stop,
    start,
    idle;

    private EvaluateStatus() {

    }
}
