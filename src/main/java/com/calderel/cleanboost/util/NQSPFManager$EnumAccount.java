package com.calderel.cleanboost.util;

/**
 * Renaming a constant changes its name(), and reordering changes ordinal(). Code relying on either
 * will see different values.
 */
public enum NQSPFManager$EnumAccount {
        account_type,
        account_name,
        username,
        password
    }
