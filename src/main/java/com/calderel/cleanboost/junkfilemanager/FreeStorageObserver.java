/*
 * Receives the completion callback of JunkScanner.freeStorage and ignores it; the scanner
 * reference it holds is never read.
 */
package com.calderel.cleanboost.junkfilemanager;

import android.content.pm.IPackageDataObserver;

class FreeStorageObserver extends IPackageDataObserver.Stub {
    final JunkScanner manager;

    FreeStorageObserver(JunkScanner manager) {
        this.manager = manager;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }

}
