/*
 * Countdown that runs its callbacks on the main thread. On every tick it recomputes the time left
 * from the wall clock and reschedules itself through a Handler until the time is up.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：从 timestamp（开始的时刻，0 为现在）起共 millisInFuture 毫秒，每隔 interval 以剩余毫秒
 * 和已过去的百分比调用 onTick，到时调用 onFinish。paused 为 false 时创建即开始。回调在主线程。
 */
public abstract class AdvancedCountdownTimer {
    private final long mMillisInFuture;
    private final long mInterval;
    private final long mStartTime;
    private boolean mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Measured from mStartTime, so late ticks do not add up and a past timestamp can
            // finish on the first tick. Example: 60000 ms total with 15000 left gives a percent of
            // 45000*100/60000 = 75.
            long left = mMillisInFuture - (System.currentTimeMillis() - mStartTime);
            if (left <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(left, (int) ((mMillisInFuture - left) * 100 / mMillisInFuture));
                // Never waits longer than the time left, so onFinish arrives on time even when the
                // interval is longer.
                mHandler.postDelayed(this, Math.min(mInterval, left));
            }
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval, long timestamp, boolean paused) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
        mStartTime = timestamp > 0 ? timestamp : System.currentTimeMillis();
        if (!paused) {
            start();
        }
    }

    /**
     * Does nothing while already running. A start after cancel continues from the same mStartTime,
     * so time spent cancelled still counts.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.post(mTick);
        }
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
