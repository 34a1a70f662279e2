package com.calderel.cleanboost.ui.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a WheelView's items and tells its observers when they change.
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    private final DataSetObservable observers = new DataSetObservable();

    public AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    /** The view of one item; convertView may be reused. */
    public abstract View getItemView(int index, View convertView, ViewGroup parent);

    /** Styles an item's view for the wheel's current item. */
    public void configureItemView(int index, View view, int currentItem) {
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    protected void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    protected void notifyDataInvalidatedEvent() {
        observers.notifyInvalidated();
    }
}
