/*
 * Null helpers: requireNonNull returns a non-null object and otherwise throws
 * IllegalArgumentException, e.g. "appId" gives "appId should not be null!"; nullToEmpty maps null
 * to "".
 */
package com.calretra.baike.util;

/**
 * 
 * describe: 检测obj是否为空
 *
 */
public final class NullChecks {

    public static Object requireNonNull(Object obj, String errorMessage) {
        if (obj == null) {
            String message = errorMessage + " should not be null!";
            throw new IllegalArgumentException(message);
        } else {
            return obj;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
