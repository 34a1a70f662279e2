/*
 * Completion callback handed to freeStorageAndNotify by
 * SystemOptimizationActivity.freeStorageSpace; onRemoveCompleted does nothing, so the outcome of
 * that request is neither read nor awaited.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.content.pm.IPackageDataObserver;

class FreeStorageObserver extends IPackageDataObserver.Stub {

    final SystemOptimizationActivity activity;

    FreeStorageObserver(SystemOptimizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveCompleted(@SuppressWarnings("unused") String packageName,
            @SuppressWarnings("unused") boolean succeeded) {
    }
}
