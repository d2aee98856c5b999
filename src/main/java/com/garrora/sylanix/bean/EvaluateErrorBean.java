/*
 * Mutable holder for an evaluation outcome. It keeps several int scores and status values, a
 * multRef flag, a double speechDuration and a list of LstPhonemeScoreBean, each pairing a word
 * with a score. Every field is private behind a plain getter and setter with no validation. Ints
 * read 0, the boolean reads false and the list reads null until set.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Because the score fields are primitive ints, a value that was never set reads as 0, the same as
 * a real zero score.
 */
public class EvaluateErrorBean {

    private int contScore;
    private int curStatus;
    private int errorNo;
    private int level;
    /**
     * Boolean accessor named isMultRef, so under JavaBeans naming the property is multRef.
     */
    private boolean multRef;
    private int newIdx;
    private int newSenIdx;
    private int pid;
    private int pronScore;
    private int result;
    private int score;
    /**
     * The only floating-point field; this class stores it as given with no rounding or unit
     * conversion.
     */
    private double speechDuration;
    private int status;
    /**
     * Null until set. The getter returns the stored list itself, so callers must null-check it and
     * their edits change this bean.
     */
    private List<LstPhonemeScoreBean> lstPhonemeScore;

    public int getContScore() {
        return contScore;
    }

    public void setContScore(int contScore) {
        this.contScore = contScore;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isMultRef() {
        return multRef;
    }

    public void setMultRef(boolean multRef) {
        this.multRef = multRef;
    }

    public int getNewIdx() {
        return newIdx;
    }

    public void setNewIdx(int newIdx) {
        this.newIdx = newIdx;
    }

    public int getNewSenIdx() {
        return newSenIdx;
    }

    public void setNewSenIdx(int newSenIdx) {
        this.newSenIdx = newSenIdx;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPronScore() {
        return pronScore;
    }

    public void setPronScore(int pronScore) {
        this.pronScore = pronScore;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getSpeechDuration() {
        return speechDuration;
    }

    public void setSpeechDuration(double speechDuration) {
        this.speechDuration = speechDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LstPhonemeScoreBean> getLstPhonemeScore() {
        return lstPhonemeScore;
    }

    /**
     * Keeps the caller's reference rather than copying the list.
     */
    public void setLstPhonemeScore(List<LstPhonemeScoreBean> lstPhonemeScore) {
        this.lstPhonemeScore = lstPhonemeScore;
    }

    /**
     * One word with its score. Here score is a String rather than an int like the outer scores.
     * Numeric use needs parsing: Integer.parseInt("85") gives 85, while a non-numeric or null
     * value throws NumberFormatException.
     */
    public static class LstPhonemeScoreBean {

        private String score;
        private String word;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
