/*
 * Package name and flag bits that PackageFilter.matches tests.
 */
package com.calderel.cleanboost.util;

public class FilterItem {

    public String packageName;
    
    public int flags;
    
}
