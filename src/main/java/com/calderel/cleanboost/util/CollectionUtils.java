/*
 * List helpers that tolerate null: copy and ensureList turn null into a fresh empty ArrayList, and
 * clear does nothing for null.
 */
package com.calderel.cleanboost.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {
    /** A new list with the same items; null gives an empty list. */
    public static List copy(List list) {
        // The copy is shallow: the items are shared with the source, and only the list is new.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /** The list itself, or a new empty one for null. */
    public static ArrayList ensureList(ArrayList list) {
        return list == null ? new ArrayList() : list;
    }

    /** Empties the list; null is left alone. */
    public static void clear(List list) {
        if (list != null) {
            list.clear();
        }
    }
}
