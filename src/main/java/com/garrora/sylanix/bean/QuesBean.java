/*
 * Holds one help question and its answer as two plain strings. Each has a getter and a setter, and
 * the setters store what they are given without checks.
 */
package com.garrora.sylanix.bean;

/**
 * One help entry: a question and its answer.
 */
public class QuesBean {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
