/*
 * SpeechManager forwards joinRoom and leaveRoom to the instance set through setWCRSpeechEvaluator.
 */
package com.garrora.speechevaluator;

public interface WCRSpeechEvaluator {
    int startEvaluating(String pText, String file, int mWordCount, WCREvaluatorListener listener);
    void stopEvaluating();
    void joinRoom();
    void leaveRoom();

}
