package com.calderel.cleanboost.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * An item matches only if it passes both the flag check and the package check.
 */
public class PackageFilter {

    private int flags;
    
    private ArrayList whitelist;
    
    public PackageFilter() {
        whitelist = new ArrayList();
    }
    
    public void setFlags(int flags) {
        this.flags = flags;
    }
    
    public int getFlags() {
        return this.flags;
    }
    
    /** Adds a type bit to the flags. */
    public void addType(int type) {
        this.flags |= type;
    }

    /**
     * Records a permission that the package holds; a FilterItem names one in packageName, as the
     * kill picker does with INTERNET.
     */
    public void addPermission(String permission) {
        addToWhitelist(permission);
    }

    public void addToWhitelist(String pname) {
        // Duplicate names are skipped, so each package appears at most once.
        if(!whitelist.contains(pname))
            whitelist.add(pname);
    }
    
    public boolean matches(FilterItem item) {
        
        return matchesFlags(item) && matchesPackage(item);
    }
    
    private boolean matchesPackage(FilterItem fi) {
        // A null or empty package name always passes. Otherwise only whitelisted names pass, so an
        // empty whitelist rejects every named item.
        return TextUtils.isEmpty(fi.packageName) || whitelist.contains(fi.packageName);
    }
    
    // An item without flags matches any filter flags
    private boolean matchesFlags(FilterItem fi) {
        // Example: item flags 6 and filter flags 2 share bit 2 and match. With filter flags 0,
        // only items with flags <= 0 match.
        return fi.flags <= 0 || (fi.flags & this.flags) != 0;
    }
}
