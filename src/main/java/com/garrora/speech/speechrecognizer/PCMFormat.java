package com.garrora.speech.speechrecognizer;

/**
 * Sample formats of the recorder.
 */
public enum PCMFormat {
    PCM_8BIT,
    PCM_16BIT
}
