/*
 * Counts a remaining time down on the main looper: start posts mTick after mInterval, and each run
 * subtracts mStep, then either reports progress and reposts itself or clamps to zero and finishes.
 * mRunning gates every path, so start does nothing while running, and cancel removes the pending
 * tick but calls onPause only if the timer was running.
 */
package com.solnevik.netschoolcommonlib.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：start 后每隔 interval 毫秒剩余时间减少 step（默认等于 interval），
 * 还有剩余时调用 onTick(剩余毫秒, 已过去的百分比)，剩余不大于 0 时调用 onFinish。
 * 回调都在主线程。cancel 停止计时并调用 onPause。
 */
public abstract class AdvancedDownTimer {
    private final long mInterval;
    private final long mTotalTime;
    private long mRemainTime;
    private long mStep;
    private boolean mRunning;
    /**
     * Bound to the main looper, so every callback runs on the main thread whoever calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemainTime -= mStep;
            if (mRemainTime <= 0) {
                mRemainTime = 0;
                mRunning = false;
                onFinish();
            } else {
                // Elapsed share of mTotalTime: with a total of 60000 and 45000 remaining, 15000 *
                // 100 / 60000 = 25. A total of zero or less reports 100.
                int percent = mTotalTime > 0 ? (int) ((mTotalTime - mRemainTime) * 100 / mTotalTime) : 100;
                onTick(mRemainTime, percent);
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    /**
     * mRemainTime may start below mTotalTime to resume a partly used timer, and the step defaults
     * to the interval.
     */
    public AdvancedDownTimer(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
        this.mInterval = mDownTimeInterval;
        this.mTotalTime = mTotalTime;
        this.mRemainTime = mRemainTime;
        this.mStep = mDownTimeInterval;
    }

    /**
     * 每次计时剩余时间减少的毫秒数。
     */
    public void setStep(long step) {
        // With an interval of 1000 and a step of 2000, the remaining time drops two seconds per
        // real second.
        mStep = step;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
        if (mRunning) {
            mRunning = false;
            onPause();
        }
    }

    public abstract void onTick(long millisUnFinished, int percent);

    public abstract void onFinish();

    /**
     * 计时在结束前被 cancel 时调用。
     */
    public abstract void onPause();
}
