/*
 * Mutable holder for one evaluation result or progress update, filled through setters and read in
 * SpeechManager's listener. status decides how SpeechManager forwards the entity, score goes to
 * the caller, and result becomes the error id on failure. On errors the object is serialized with
 * Gson, so its int fields appear in that JSON whether set or left at zero.
 */
package com.garrora.speech.speechrecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResultEntity {
    /**
     * SpeechManager turns SUCCESS into a final onResult with data "1", EVALUATOR_ING into an
     * interim one with "0", and ERROR into onError; any other status gets none of these.
     */
    public static final int EVALUATOR_ING = 1;
    public static final int SUCCESS = 0;
    public static final int ERROR = -100;
    private int score;
    /**
     * The setter keeps the caller's array and the getter returns it as is, so changes through
     * either reference show in both.
     */
    private int []scores;
    private int status;
    private int errorNo;

    private int result;
    private int contScore;
    private int level;
    private int pronScore;

    private int pid;
    private UUID mSid;


    private boolean multRef;

    private String curPos;

    public int getResult() {
        return result;
    }

    public int getNewIdx() {
        return newIdx;
    }

    public void setNewIdx(int newIdx) {
        this.newIdx = newIdx;
    }

    int newIdx;

    public int getNewSenIdx() {
        return newSenIdx;
    }

    public void setNewSenIdx(int newSenIdx) {
        this.newSenIdx = newSenIdx;
    }

    /**
     * Defaults to 0, not -1, and SpeechManager treats any value other than -1 as a new sentence,
     * so an entity whose producer never sets it triggers an extra onResult with data "2".
     */
    int newSenIdx;

    public int getCurStatus() {
        return curStatus;
    }

    /**
     * Sets curStatus despite the parameter's spelling.
     */
    public void setCurStatus(int curStatues) {
        this.curStatus = curStatues;
    }

    private int  curStatus;

    public String getCurString() {
        return curString;
    }

    public void setCurString(String curString) {
        this.curString = curString;
    }

    private String curString;

    public String getCurPos() {
        return curPos;
    }

    public void setCurPos(String curPos) {
        this.curPos = curPos;
    }

    public boolean isMultRef() {
        return multRef;
    }

    public void setMultRef(boolean multRef) {
        this.multRef = multRef;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public UUID getSid() {
        return mSid;
    }

    public void setSid(UUID sid) {
        this.mSid = sid;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score){
        this.score = score;
    }

    public int[] getScores() {
        return this.scores;
    }

    public void setScores(int[] scores) {
        this.scores = scores;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Created once and exposed only through the getter, so it is never null and is filled by
     * adding to the returned list.
     */
    private List<PhoneScore> lstPhonemeScore = new ArrayList<PhoneScore>();


    public List<PhoneScore> getLstPhonemeScore() {
        return lstPhonemeScore;
    }

    public int getContScore() {
        return contScore;
    }

    public void setContScore(int contScore) {
        this.contScore = contScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPronScore() {
        return pronScore;
    }

    public void setPronScore(int pronScore) {
        this.pronScore = pronScore;
    }

    public double getSpeechDuration() {
        return speechDuration;
    }

    public void setSpeechDuration(double speechDuration) {
        this.speechDuration = speechDuration;
    }

    /**
     * 语音长度时长
     */
    private double speechDuration;
}
