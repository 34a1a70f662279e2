/*
 * Accepts only names under dir that are directories, joining them with "/", and adds one to
 * JunkFileScanner.directoryTally for each directory it accepts.
 */
package com.calderel.cleanboost.junkfilemanager;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        String fullPath = dir.getAbsolutePath() + "/" + name;
        boolean isADirectory = new File(fullPath).isDirectory();
        if (isADirectory) {
            JunkFileScanner.directoryTally++;
        }
        return isADirectory;
    }

}
