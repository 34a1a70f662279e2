/*
 * Callback pair for a logo fetch; each method is given the file's URL.
 */
package com.ixtetec.xp.task;

/** Told when a logo file has been fetched, or could not be, by its URL. */
public interface LogoCallback {
    void onSuccess(String fileUrl);

    void onFailure(String fileUrl);
}
