/*
 * Counts elapsed time upward from a starting offset on the main looper. The constructor fires
 * onTick once with the start value and schedules the tick runnable, which then adds one interval
 * and reschedules itself while running. cancel clears the flag, removes the pending post and then
 * calls onFinish.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.os.Handler;
import android.os.Looper;

/**
 * 正计时：创建即开始，每隔 interval 毫秒以已用时间（从 startTime 起算）调用 onTick；
 * cancel 后停止。onTick 在主线程。
 */
public abstract class AdvancedTimer {
    private final long mInterval;
    private long mElapsed;
    private boolean mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Once cancel has cleared the flag, a run that still fires neither ticks nor
            // reschedules, so the chain ends.
            if (mRunning) {
                mElapsed += mInterval;
                onTick(mElapsed);
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AdvancedTimer(long countDownInterval) {
        this(countDownInterval, 0);
    }

    /**
     * @param startTime 已经用去的毫秒数，计时从这里接着走
     */
    public AdvancedTimer(long countDownInterval, long startTime) {
        mInterval = countDownInterval;
        mElapsed = startTime;
        mRunning = true;
        // The value passed is elapsed time. For example, startTime 5000 and interval 1000 give
        // 5000 here, then 6000 and 7000 on later ticks.
        onTick(mElapsed);
        mHandler.postDelayed(mTick, mInterval);
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        onFinish();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
