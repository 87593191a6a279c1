// Stand-in for the Gensee live/VOD SDK: a question and its answer (no room of this stand-in holds any).
package com.gensee.entity;

public class QAMsg {
    private final String question;
    private final String answer;

    public QAMsg(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() { return question; }
    public String getAnswer() { return answer; }
}
