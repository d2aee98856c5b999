/*
 * onResult's data from SpeechManager: "0" interim, "1" final, "2" new sentence.
 */
package com.garrora.speechevaluator;

public interface WCREvaluatorListener {
    void onVolumeChanged(int volume);

    void onResult(int score, String filePath, String data);

    void onError(int errID, String text, String data);
}
