/*
 * Immutable event pairing a question id with its star score. Both values are set once in the
 * constructor and then only read back; toString prints both.
 */
package com.garrora.sylanix.event;

/**
 * The new star score of one IPS question.
 */
public class ScoreUpdateEvent {
    private int qId;
    private int score;

    public ScoreUpdateEvent(int qId, int score) {
        this.qId = qId;
        this.score = score;
    }

    public int getqId() {
        return qId;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "ScoreUpdateEvent{qId=" + qId + ", score=" + score + '}';
    }
}
