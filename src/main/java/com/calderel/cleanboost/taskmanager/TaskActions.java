/*
 * Holds static fields shared process-wide: action strings, a running-task list, counters and a
 * package-private mode. All are mutable, so any write is seen by every reader.
 */
package com.calderel.cleanboost.taskmanager;

import android.annotation.SuppressLint;

import java.util.List;

/**
 * Shared task-related constants.
 */
@SuppressLint("InlinedApi")
public class TaskActions {
    public static List runningTasks;
    public static String killFailedAction = "Kill_Failed";
    public static String killSucceededAction = "kill_successed";
    public static String backAction = "action_back";
    public static String homeAction = "action_home";
    public static int initialCount = 0;
    public static int maxCount = 0;
    static int mode = 1;
}
