/*
 * Callback that CountHandler runs once the count reaches its target.
 */
package com.calderel.cleanboost.widget;

public interface CompletionListener
{
    void onComplete();
}
