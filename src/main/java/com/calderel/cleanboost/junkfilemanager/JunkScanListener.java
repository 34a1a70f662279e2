/*
 * Callbacks from the scanner's pool and dispatcher threads: each listed directory, running byte
 * totals and the final list of found files.
 */
package com.calderel.cleanboost.junkfilemanager;

import java.util.ArrayList;

/**
 * Callbacks for scan progress and results
 */
public interface JunkScanListener {
    void onDirectoryScanned(String dir, int scannedSize);
    void onScanComplete(ArrayList fileList);
    void onProgress(double progress);
    void onScannedSize(double scannedSize);
    void onResult(ArrayList junkFiles);
}
