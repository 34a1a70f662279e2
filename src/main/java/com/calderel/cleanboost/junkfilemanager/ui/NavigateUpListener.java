package com.calderel.cleanboost.junkfilemanager.ui;

/**
 * The title bar's back button: the same as the screen's own back button.
 */
class NavigateUpListener extends ResultBackListener {
    NavigateUpListener(JunkCleanActivity activity) {
        super(activity);
    }
}
