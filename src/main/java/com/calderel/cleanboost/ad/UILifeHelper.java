/*
 * Lifecycle callbacks, from start to destroy, for an implementing UI component.
 */
package com.calderel.cleanboost.ad;

public  interface UILifeHelper {

    public  void onStart();

    public  void onResume();

    public  void onPause();

    public void onStop();

    public void onDestroy();
}
