package com.calderel.cleanboost.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.calderel.cleanboost.widget.RoundProgressView;

import java.util.Timer;

/**
 * A progress ring that its timer task and handler step from currentProgress to targetProgress.
 */
public class RoundProgressBar extends RoundProgressView {
    final ProgressHandler handler = new ProgressHandler(this);
    boolean animating;
    float currentProgress;
    float progressStep;
    int targetProgress;
    Timer timer;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showProgress(int progress) {
        setProgress(progress);
    }
}
