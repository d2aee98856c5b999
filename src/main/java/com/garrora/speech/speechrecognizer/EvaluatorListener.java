package com.garrora.speech.speechrecognizer;

/**
 * Callbacks of one evaluation: the recorder calls onBeginOfSpeech and onVolumeUpdate from its
 * thread, the encode thread calls onResult.
 */
public interface EvaluatorListener {

    void onBeginOfSpeech();

    void onResult(ResultEntity entity);

    void onVolumeUpdate(int value);
}
