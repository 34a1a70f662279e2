package com.ixtetec.common.task;

import java.util.TimerTask;

/** A unit of work that can also run on a Timer. */
public abstract class Task extends TimerTask {
}
