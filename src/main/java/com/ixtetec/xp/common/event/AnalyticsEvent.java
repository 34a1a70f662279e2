/*
 * An immutable value for one analytics hit. Label and value may be null, and value is a boxed Long
 * so that a missing value stays distinct from zero.
 */
package com.ixtetec.xp.common.event;

/** One analytics hit: category, action, and an optional label and value. */
public class AnalyticsEvent {
    private final String category;
    private final String action;
    private final String label;
    private final Long value;

    public AnalyticsEvent(String category, String action, String label, Long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public Long getValue() {
        return value;
    }
}
