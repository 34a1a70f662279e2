/*
 * Contract for list rows: createView builds a row view once, and bindView fills it for each
 * position it shows.
 */
package com.calderel.cleanboost.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ItemView {
    public abstract View createView(Context context);

    public abstract void bindView(int position, ViewGroup parent, ViewBindingAdapter adapter);
}
