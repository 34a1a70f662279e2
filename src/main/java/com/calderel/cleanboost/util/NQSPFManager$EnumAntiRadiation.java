package com.calderel.cleanboost.util;

/**
 * Renaming a constant changes its name(), and reordering the two constants swaps their ordinal()
 * values.
 */
public enum NQSPFManager$EnumAntiRadiation {
        remote_answer_vibrate
        ,isFirstUseCallOutVibrate
    }
