/*
 * Two-call contract for starting a timer and finishing it.
 */
package com.solnevik.netschoolcommonlib.listener;

/**
 * 答题计时：开始和结束计时。
 */
public interface ITimer {
    void startTimer();

    void finishTimer();
}
