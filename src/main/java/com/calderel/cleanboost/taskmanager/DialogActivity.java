/*
 * Runs one numbered background task chosen by an int extra, or closes itself. onCreate shows the
 * dialog layout, then finishes at once if the Intent is missing or the task number is 0. Task 1
 * starts firstTaskRunnable and task 2 starts secondTaskRunnable, each on a new thread. Any other
 * number leaves the activity open with no task running.
 */
package com.calderel.cleanboost.taskmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calderel.cleanboost.R;

/**
 * Task process dialog activity class. as a pop-up window.
 */
public class DialogActivity extends Activity {
    public static long dialogTimestamp;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_activity);
        context = this.getApplicationContext();

        Intent dialogIntent = getIntent();
        if (dialogIntent == null || dialogIntent.getIntExtra("com.netqin.mobileguard.dialog_task", 0) == 0) {
            this.finish();
        } else {
            runDialogTask(dialogIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Built as field initializers with this activity, so both exist before onCreate runs.
     */
    private Runnable firstTaskRunnable = new MemoryCleanRunnable(this);
    private Runnable secondTaskRunnable = new QuickKillRunnable(this);

    /**
     * Each call starts a new thread that is not joined, so repeated calls run the task again
     * concurrently.
     */
    protected void runDialogTask(Intent dialogIntent) {
        int dialogTask = dialogIntent.getIntExtra("com.netqin.mobileguard.dialog_task", 0);
        switch (dialogTask) {
            case 1: {
                new Thread(firstTaskRunnable).start();
                break;
            }
            case 2: {
                new Thread(secondTaskRunnable).start();
                break;
            }

            default:
                break;
        }
    }
}
