/*
 * Holds the result of one computeStep call in CTimePicker: the target item index, plus whether a
 * minute step wrapped and in which direction, so that stepWheel knows to step the hour wheel as
 * well.
 */
package com.calderel.cleanboost.ui.wheel;

class WheelMove {

    final CTimePicker owner;

    WheelMove(CTimePicker owner){
        this.owner = owner;
        this.wrapState = 0; // no step
    }

    /**
     * 0 : no step
     * 1 : wrap to next
     * 2 : wrap to previous
     */
    private int wrapState;
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * true records a forward wrap (state 1), false a backward one (state 2).
     */
    public void setWrapped(boolean nextWheel){
        if (nextWheel) {
            wrapState = 1;
        } else {
            wrapState = 2;
        }
    }

    public boolean hasStep(){
        return wrapState != 0;
    }

    public boolean isWrappedForward(){
        return wrapState == 1;
    }
}
