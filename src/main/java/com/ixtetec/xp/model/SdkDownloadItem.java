/*
 * A serializable record of one download: target name and path, source URL, bytes written so far,
 * total size and completion. AppUtils saves and restores it in preferences under its URL, so the
 * state survives a restart.
 */
package com.ixtetec.xp.model;

import java.io.Serializable;

/** A file being downloaded: where it goes, its size and whether it is complete. */
public class SdkDownloadItem implements Serializable {
    public String fileName;
    public String url;
    public String path;
    public long position;
    public long fileSize;
    public boolean downloadComplete;
    private long lastModified;

    public SdkDownloadItem(String fileName, String url, String path, long position, long fileSize, long lastModified) {
        this.fileName = fileName;
        this.url = url;
        this.path = path;
        this.position = position;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
