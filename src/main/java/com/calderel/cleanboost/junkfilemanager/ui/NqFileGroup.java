/*
 * Holds a named list of NqFile entries and derives totals from it. A file's cleanable flag serves
 * as its selection state, which drives the selected size, the selected and unselected lists, and
 * the group's tri-state check. The list is untyped, and every element is cast to NqFile.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.content.Context;

import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.data.NqFile.FileType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NqFileGroup {
    private String name;
    /**
     * Untyped list; each method casts its elements to NqFile, so any other element type throws
     * ClassCastException.
     */
    List files = null;

    public NqFileGroup(String name, List files) {
        this.name = name;
        this.files = files;
    }

    public String getName() {
        return name;
    }

    /**
     * Sums the byte sizes of all files, returning 0 for a null or empty list.
     */
    public long getTotalSize() {
        long ret = 0;
        if (this.files != null && this.files.size() > 0) {
            Iterator it = this.files.iterator();

            while (it.hasNext()) {
                NqFile file = (NqFile) it.next();
                ret += file.getSizeBytes();
            }
        }

        return ret;
    }

    /**
     * Sums sizes only for cleanable files; for example, files of 100 and 300 bytes with only the
     * second cleanable give 300.
     */
    public long getSelectedSize() {
        long ret = 0;
        if (this.files != null && this.files.size() > 0) {
            Iterator it = this.files.iterator();
            while (it.hasNext()) {
                NqFile file = (NqFile) it.next();
                if (file.isCleanable()) {
                    ret += file.getSizeBytes();
                }
            }
        }
        return ret;
    }

    /**
     * Returns cleanable files except cache files. It returns null, not an empty list, when the
     * group has no files.
     */
    public ArrayList getSelectedFiles() {
        ArrayList ret = null;
        if (this.files != null && this.files.size() > 0) {
            ret = new ArrayList();
            Iterator it = this.files.iterator();
            while (it.hasNext()) {
                NqFile file = (NqFile) it.next();

                if (file.getType() != FileType.CACHEFILE && file.isCleanable()) {
                    ret.add(file);
                }
            }
        }

        return ret;
    }

    /**
     * Collects APK files that are not cleanable; like getSelectedFiles, it returns null for a null
     * or empty list.
     */
    public ArrayList getUnselectedApkFiles() {
        ArrayList ret = null;
        if (files != null && files.size() > 0) {
            ret = new ArrayList();
            for(Object f : files) {
                NqFile file = (NqFile) f;
                if (file.getType() == FileType.APKFILE && !file.isCleanable()) {
                    ret.add(file);
                }
            }
        }

        return ret;
    }

    /**
     * A null or empty group counts as SELECTED. Otherwise all cleanable gives SELECTED, none gives
     * UNCHECKED and a mix gives NONSELECT; for example, 3 files with 2 cleanable gives NONSELECT.
     */
    public GroupCheckedType getCheckedType(Context context) {
        GroupCheckedType ret = GroupCheckedType.SELECTED;
        if (this.files != null && this.files.size() > 0) {
            int totalItemCount = 0;
            totalItemCount = this.files.size();
            int selectedcount = 0;
            Iterator it = this.files.iterator();
            while (it.hasNext()) {
                NqFile file = (NqFile) it.next();
                if (file.isCleanable()) {
                    ++selectedcount;
                }
            }

            if (totalItemCount == selectedcount) {
                ret = GroupCheckedType.SELECTED;
            } else if (selectedcount == 0) {
                ret = GroupCheckedType.UNCHECKED;
            } else {
                ret = GroupCheckedType.NONSELECT;
            }
        }
        return ret;
    }

    public int getFileCount() {
        return this.files == null ? 0 : this.files.size();
    }

    /**
     * No bounds or null check: an index outside 0 to getFileCount() - 1 throws.
     */
    public Object getFile(int index) {
        return this.files.get(index);
    }

    public enum GroupCheckedType {
        SELECTED, NONSELECT, UNCHECKED
    }

    @Override
    public String toString() {
        return String.format("%s", name);
    }
}
