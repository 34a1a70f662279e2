/*
 * Walks a directory tree on a four-thread pool and collects downloads, files over 10 MiB and APK
 * archives as NqFile entries. start queues the root path and submits a task that runs the given
 * JunkScanner. A dispatcher thread then hands each queued path to the pool, where a task lists the
 * directory, queues its subdirectories back and classifies its files. pendingTasks counts work
 * that has been handed out but not finished, so the dispatcher can tell when the walk is over and
 * report it through onScanComplete. getInstance must be called before start, since it builds the
 * pool, queue and list that the methods share as static state.
 */
package com.calderel.cleanboost.junkfilemanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recursive file scan manager
 */
public class JunkFileScanner {

    /**
     * Filled from four pool threads; classifyFile adds under the instance lock, and onScanComplete
     * receives this same list, or a copy of it after a cancel.
     */
    static ArrayList junkFiles;
    /**
     * Raised before each pool task is handed out and lowered when it ends. It changes only through
     * adjustPending, and the dispatcher loop reads it without the lock.
     */
    volatile int pendingTasks = 0;
    /**
     * First-in first-out queue of directory paths waiting for a pool task: tasks append at the end
     * and dispatchNextPath takes from index 0.
     */
    static Vector pendingPaths;
    private static JunkFileScanner instance;
    static ExecutorService executor;
    JunkScanner scanTask;
    /**
     * Running total of the sizes of installed, non-whitelisted APKs, which are the bytes marked
     * cleanable.
     */
    public static double scannedBytes;
    /**
     * Last value sent to onProgress: scannedBytes plus the size of the one file just classified,
     * not a running sum.
     */
    public static double progressBytes;
    boolean cancelled = false;
    private Context context;
    static JunkScanListener listener;
    private String rootPath = "";

    /**
     * Count of subdirectories seen by pool tasks, raised under the class lock and passed to
     * onDirectoryScanned.
     */
    static int scannedDirs = 0;
    /**
     * Filled only by DirectoryFilter during the fallback pass of countDirectories.
     */
    static int directoryTally;
    static FilenameFilter directoryFilter = new DirectoryFilter();

    private JunkFileScanner() {
        pendingPaths = new Vector<>();
        executor = Executors.newFixedThreadPool(4);
        junkFiles = new ArrayList<>();
    }

    /**
     * Builds a new instance on every call and zeroes scannedBytes and scannedDirs, so any earlier
     * scan loses its shared static state.
     */
    public static JunkFileScanner getInstance() {
        instance = new JunkFileScanner();
        scannedBytes = 0;
        scannedDirs = 0;
        LogUtil.info("test", "getInstance -- scan queue");
        return instance;
    }

    /**
     * Example: with scannedBytes at 5000 and a 300-byte file, onProgress gets 5300; a following
     * 200-byte file gives 5200, since increment is not kept.
     */
    public static synchronized void reportProgress(long increment) {
        progressBytes = scannedBytes + increment;
        if (listener != null) {
            listener.onProgress(progressBytes);
        }
    }

    /**
     * Adds to the running total and pushes it out; static synchronized shares the class lock with
     * reportProgress and the scannedDirs update.
     */
    public static synchronized void addScannedBytes(long bytes) {
        scannedBytes += bytes;
        if (listener != null) {
            listener.onScannedSize(scannedBytes);
        }
    }

    public static synchronized boolean addPendingPath(String p) {
        return pendingPaths.add(p);
    }

    /**
     * Clears the static executor and listener, so later submitPath calls run nothing and callbacks
     * stop, and detaches the JunkScanner's listener before dropping it.
     */
    public void release() {
        instance = null;
        executor = null;
        listener = null;
        if (scanTask != null) {
            scanTask.releaseListener();
            scanTask = null;
        }
    }

    /**
     * Returns null for a null path, which submitPath skips.
     */
    public Runnable createDirectoryTask(final String dirPath) {
        if (dirPath == null) {
            return null;
        } else {
            return new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(dirPath);
                        File[] files = file.listFiles();
                        if (listener != null) {
                            // Reports the subdirectory count as it stands before this directory's
                            // children are counted.
                            listener.onDirectoryScanned(dirPath, scannedDirs);
                        }
                        File f;
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                f = files[i];

                                if (f.isDirectory()) {
                                    synchronized (JunkFileScanner.class) {
                                        scannedDirs++;//增加扫描路径
                                    }
                                    // Subdirectories are not scanned here but queued, so the
                                    // dispatcher hands each one to its own pool task.
                                    addPendingPath(f.getAbsolutePath());
                                } else {
                                    classifyFile(f);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // Outside the try so that a directory that throws still lowers the count;
                    // otherwise pendingTasks would never reach zero and the scan would not
                    // complete.
                    adjustPending(-1);
                }
            };
        }
    }

    /**
     * Runs the JunkScanner on the pool alongside the directory tasks; it holds one count in
     * pendingTasks, so completion waits for it as well.
     */
    public Runnable createFinishTask(final JunkScanner scanTask, final JunkScanListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                scanTask.startScan(listener);
                adjustPending(-1);
            }
        };
    }

    private boolean submitPath(String path) {
        Runnable dirScanTask = createDirectoryTask(path);
        // After release the executor is null and the task is not run.
        if (dirScanTask != null && executor != null) {
            executor.execute(dirScanTask);
        }
        return true;
    }

    /**
     * Synchronized on the instance, the same lock classifyFile holds, so taking a path waits while
     * a file is being classified.
     */
    final synchronized void dispatchNextPath() {
        if ((pendingPaths != null) && (pendingPaths.size() > 0)) {
            String p = (String) pendingPaths.remove(0);
            submitPath(p);
        }
    }

    /**
     * The root path is the first queued directory and also the prefix for the Download check in
     * classifyFile.
     */
    public void start(Context context, String rootPath, JunkScanListener junkScanListener, JunkScanner junkScanner) {
        this.context = context;
        this.rootPath = rootPath;
        listener = junkScanListener;
        scanTask = junkScanner;
        cancelled = false;

        addPendingPath(rootPath);
        // If the pool is missing or shut down, the finish task is neither run nor counted.
        if (executor != null &&  (!executor.isShutdown())) {
            executor.execute(createFinishTask(junkScanner, junkScanListener));
            adjustPending(1);
        }

        // Dispatches queued paths until every task has finished or the scan is cancelled
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!cancelled) {
                    if (pendingPaths.size() != 0) {
                        // Counts the task before handing it out, so between its removal from the
                        // queue and its start pendingTasks stays above zero, and the branch below
                        // cannot see an empty queue with zero work.
                        adjustPending(1);
                        dispatchNextPath();
                    } else if (pendingTasks == 0 && pendingPaths.size() == 0) {
                        // Read again after the count: a task queues its subfolders before it
                        // counts itself done, so a path queued since the first read is seen here.

                        if (!cancelled) {
                            if (listener != null) {
                                // Receives the live list itself; at this point every counted task
                                // has finished.
                                listener.onScanComplete(junkFiles);
                            }
                        }

                        if (executor != null) {
                            // Ends the pool threads, so this instance cannot scan again; a new one
                            // comes from getInstance.
                            executor.shutdownNow();
                        }
                        return;
                    }

                }

                LogUtil.debug("test", "Start scan---- is Cancel");

                // Interrupts running pool tasks and drops queued ones, then stops the JunkScanner.
                if (executor != null) {
                    executor.shutdownNow();
                }

                LogUtil.debug("test", "cancel end");
                if (scanTask != null) {
                    scanTask.cancel();
                }

                // Pool tasks still running may go on adding, so the listener gets what was found
                // by now, copied under the lock they add with.
                ArrayList found;
                synchronized (JunkFileScanner.this) {
                    found = new ArrayList(junkFiles);
                }
                if (listener != null) {
                    listener.onScanComplete(found);
                }

                // Runs only after the cancel report; the normal completion branch above returns
                // without calling it.
                release();
            }
        }).start();
    }


    /**
     * Only sets the flag and stops the JunkScanner; the dispatcher thread sees the flag on its
     * next loop and does the shutdown and the final report.
     */
    public void cancel() {
        LogUtil.debug("test", "-------------------------------cancel click-----------");
        if (scanTask != null) {
            scanTask.cancel();
        }

        cancelled = true;
    }

    /**
     * Synchronized on the instance so that increments from the dispatcher and decrements from pool
     * threads do not lose updates.
     */
    private synchronized void adjustPending(int delta) {
        pendingTasks += delta;
        LogUtil.debug("test", "Start scan---- sPending.size() != 0  ----" + pendingTasks + "-------count=" + delta);
    }

    /**
     * The checks run in order and each later match overwrites the type. For example, a 20 MiB .apk
     * under Download ends as APKFILE, with cleanable set false by the earlier checks until the APK
     * branch decides it.
     */
    private synchronized void classifyFile(File file) {
        NqFile junkFile = null;
        // Both sides are lowercased, so "Download" under any root matches.
        if (file.getPath().toLowerCase().startsWith((rootPath + "/download").toLowerCase())) {
            junkFile = new NqFile(file);
            junkFile.setType(NqFile.FileType.DOWNLOADFILE);
            junkFile.setCleanable(false);
        }
        // 10 * 1024 * 1024 is 10485760 bytes; a file of exactly that size does not count as large.
        if (file.length() > (10 * 1024 * 1024)) {
            if (junkFile == null) {
                junkFile = new NqFile(file);
            }
            junkFile.setType(NqFile.FileType.LARGEFILE);//大文件
            junkFile.setCleanable(false);
        }
        if (file.getName().toLowerCase().endsWith(".apk")) {
            if (junkFile == null) {
                junkFile = new NqFile(file);
            }
            junkFile.setType(NqFile.FileType.APKFILE);
        }

        if (junkFile != null) {
            // Hidden files are left out of the list but still go through the size reporting below.
            if (!file.isHidden()) {
                junkFiles.add(junkFile);
            }

            if (junkFile.getType() == NqFile.FileType.APKFILE) {
                // Only an APK whose package is already installed is preselected and cleanable; one
                // that cannot be parsed counts as not installed.
                boolean isInstalled = isApkInstalled(file.getPath());
                if (isInstalled) {
                    LogUtil.debug("test", "---------get file type = apk file  isApkInstalled = true");
                    junkFile.setSelected(true);
                    junkFile.setCleanable(true);

                    // Whitelisted APKs stay selected and cleanable but add nothing to scannedBytes
                    // and send no progress.
                    if (!AppPreferences.isInApkWhiteList(context, junkFile.getName()))  {
                        addScannedBytes(junkFile.getSizeBytes());
                    }
                } else {
                    junkFile.setSelected(false);
                    junkFile.setCleanable(false);
                    reportProgress(junkFile.getSizeBytes());
                    LogUtil.debug("test", "---------get file type = apk file  isApkInstalled = false");
                }
            } else {
                reportProgress(junkFile.getSizeBytes());
            }
        }

    }

    /**
     * Reads the package name from the archive itself, then asks whether that package is installed.
     * Returns false when context is null or the archive cannot be parsed.
     */
    private boolean isApkInstalled(String path) {
        boolean isInstalled = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String packageName = packageInfo.applicationInfo.packageName;
                isInstalled = NetworkUtils.isPackageInstalled(context, packageName);
            }
        }
        return isInstalled;
    }

    /**
     * Counts directories below dirPath breadth-first, without counting the start directory. A root
     * with two subfolders that each hold one folder gives 4.
     */
    public static long countDirectories(String dirPath) {
        long countDirectoryNum = 0;

        LinkedList<File> unprocessedDirectories = new LinkedList<File>();
        unprocessedDirectories.add(new File(dirPath));


        try {
            while (!unprocessedDirectories.isEmpty()) {
                File currentDir = unprocessedDirectories.remove(0);

                File[] files = currentDir.listFiles();
                // listFiles gives null for unreadable or non-directory paths, and those are
                // skipped.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            countDirectoryNum++;

                            unprocessedDirectories.add(files[i]);
                        }
                    }
                }
            }

            LogUtil.info("test", "get Direction NumbercountDirectoryNum = " + countDirectoryNum);
        } catch (OutOfMemoryError e) {
            LogUtil.info("test", "get Direction Number countDirectoryNum= error " + countDirectoryNum);
            directoryTally = 0;
            // The filter counts directories into directoryTally while listing
            while (!unprocessedDirectories.isEmpty()) {
                File currentDir = unprocessedDirectories.remove(0);
                File[] directoryList = currentDir.listFiles(
                        directoryFilter);
                if (directoryList != null) {
                    for (int x = 0; x < directoryList.length; x++) {
                        unprocessedDirectories.add(directoryList[x]);
                    }
                }
            }
            LogUtil.info("test", "get Direction ERROR Number = " + countDirectoryNum);
            // The result is directoryTally alone, covering only the directories listed in this
            // fallback pass.
            countDirectoryNum = directoryTally;
        }

        return countDirectoryNum;
    }

}
