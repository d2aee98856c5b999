package com.garrora.speech.speechrecognizer;

/**
 * Score of one phone or word; Gson gives {"word":..., "score":...}.
 */
public class PhoneScore {

    private String word;
    private String score;

    public PhoneScore(String word, String score) {
        this.word = word;
        this.score = score;
    }
}
