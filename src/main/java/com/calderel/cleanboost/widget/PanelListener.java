/*
 * Receives panel events: one for each settled state (anchored, collapsed, expanded, hidden), plus
 * onPanelSlide carrying a slide offset.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

public interface PanelListener {

    public void onPanelAnchored(View panel);

    public void onPanelCollapsed(View panel);

    public void onPanelExpanded(View panel);

    public void onPanelHidden(View panel);

    public void onPanelSlide(View panel, float slideOffset);

}
