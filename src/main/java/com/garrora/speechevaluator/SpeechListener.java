/*
 * Callbacks for speech begin, end, result, error and volume changes.
 */
package com.garrora.speechevaluator;

public interface SpeechListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(int errID,String error);

    void onError(int errID, String text);

    void onVolumeChanged(int volume);
}
