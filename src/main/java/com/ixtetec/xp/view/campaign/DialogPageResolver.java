/*
 * Derives a local file name from a URL by dropping the query and fragment and keeping the last
 * path segment.
 */
package com.ixtetec.xp.view.campaign;

/** Names the local file of a fetched URL. */
public final class DialogPageResolver {
    /** The URL's last path segment without its query, e.g. "icon.png". */
    public static String getFileName(String url) {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A path ending in '/' leaves an empty name, so the hex hash of the path names the file
        // instead.
        return name.length() == 0 ? "file" + Integer.toHexString(path.hashCode()) : name;
    }
}
