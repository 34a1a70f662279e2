package com.calderel.cleanboost.widget;

/**
 * The big cloud of the loading airship scene: drawn and animated like the small cloud.
 */
public class CloudDrawable extends LoadingDrawable {
}
