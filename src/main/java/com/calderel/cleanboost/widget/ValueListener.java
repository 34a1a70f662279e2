/*
 * Single-method callback that receives one float value.
 */
package com.calderel.cleanboost.widget;

public interface ValueListener
{
    void onValue(final float value);
}
