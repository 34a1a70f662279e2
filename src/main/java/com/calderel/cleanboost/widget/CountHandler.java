package com.calderel.cleanboost.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the MemoryRelativeLayout count. Each message 1 shows current, advances it, and schedules
 * the next tick 50 ms later.
 */
class CountHandler extends Handler
{
    final MemoryRelativeLayout owner;

    CountHandler(final MemoryRelativeLayout owner) {
        this.owner = owner;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                // Clamps the overshoot so the last value shown equals target.
                if (this.owner.current > this.owner.target) {
                    this.owner.current = this.owner.target;
                }
                this.owner.showLastDigits(this.owner.current);
                // Ticks continue while current is below target; speedFactor only scales the step.
                // The callback fires on the tick that finds it reached.
                if (this.owner.current < this.owner.target) {
                    this.owner.current += this.owner.step * this.owner.speedFactor;
                    // Setting stopped ends the chain after this tick without calling the callback;
                    // clearing it does not restart the chain.
                    if (!this.owner.stopped) {
                        this.owner.animHandler.sendEmptyMessageDelayed(1, 50L);
                    }
                } else if (this.owner.callback != null) {
                    this.owner.callback.onComplete();
                }
            }
        }
    }
}
