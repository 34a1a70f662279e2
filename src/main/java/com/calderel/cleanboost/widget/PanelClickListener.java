package com.calderel.cleanboost.widget;

import android.view.View;

/**
 * Toggles the panel: collapses it if expanded or anchored, and otherwise expands it to
 * the anchor point y.
 */
class PanelClickListener implements View.OnClickListener
{
    final SlidingUpPanelLayout panel;
    
    PanelClickListener(final SlidingUpPanelLayout panel) {
        this.panel = panel;
    }
    
    public void onClick(final View view) {
        // A disabled panel ignores clicks.
        if (this.panel.isEnabled()) {
            if (!this.panel.isPanelExpanded() && !this.panel.isPanelAnchored()) {
                this.panel.expandPanel(this.panel.anchorPoint);
            }
            else {
                this.panel.collapsePanel();
            }
        }
    }
}
