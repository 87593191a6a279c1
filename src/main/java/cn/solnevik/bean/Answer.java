/*
 * Plain holder for one answer: a long id, a long pay time and a list of result strings, each with
 * its own getter and setter.
 */
package cn.solnevik.bean;

import java.util.ArrayList;

public class Answer {

	private long m_answerId;

	public long getAnswerId() {
		return m_answerId;
	}

	public void setAnswerId(long answerId) {
		this.m_answerId = answerId;
	}

	private long m_lPayTime;

	public long getPayTime() {
		return m_lPayTime;
	}

	public void setPayTime(long m_lPayTime) {
		this.m_lPayTime = m_lPayTime;
	}

	private ArrayList<String> m_arrAnswerResult;

	public ArrayList<String> getAnswerResult() {
		return m_arrAnswerResult;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getAnswerResult.
	 */
	public void setAnswerResult(ArrayList<String> m_arrAnswerResult) {
		this.m_arrAnswerResult = m_arrAnswerResult;
	}

}
