/*
 * Streams a file download to disk instead of parsing a JSON reply. buildRequestBody only reads
 * download_type from requestBundle, and this has to happen before download, or downloadType stays
 * 0. file_url, file_path, file_name and origin_url in the same bundle give the source, the target
 * and the bookkeeping key. With a non-zero download_type the file is appended to and a persisted
 * SdkDownloadItem tracks size and completion for resuming; with zero the file is overwritten and
 * no record is kept.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.http.IHttpRequester;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.SdkDownloadItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadRequest extends BaseRequest {

    public DownloadRequest(Context context, RequestListener listener, Bundle cookie) {
        super(context, listener, cookie);
    }

    private void saveDownloadItem(SdkDownloadItem item) {
        AppUtils.saveDownloadItem(context, item);
    }

    // result codes: 0 success, 1 error, 2 canceled, 3 size changed
    @Override
    public final int download(InputStream is, Object... extraParams) {
        // Starts as the error code, so an early return or a caught exception reports 1.
        int result = 1;
        BufferedOutputStream bos = null;
        String path = requestBundle.getString("file_path");
        String savepath = requestBundle.getString("origin_url");
        // A missing origin_url becomes an empty prefix, so the item key is just the file URL.
        if (TextUtils.isEmpty(savepath)) {
            savepath = "";
        }
        String filename = requestBundle.getString("file_name");

        if (TextUtils.isEmpty(path)) {
            Logger.info("file path is empty, download failed: " + filename);
            return 1;
        }

        File file = new File(path);
        // Parent directories are prepared and the file is created; a failure to create it is only
        // logged, and opening the stream later decides the outcome.
        if (!file.exists()) {
            AppUtils.prepareFile(file);
            try {
                if (!file.createNewFile()) {
                    Logger.error("failed to create file: " + file.getPath());
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        long filesize = 0L;
        // In resume mode extraParams[0] must be a Long holding the remaining content length; a
        // missing or non-Long value throws out of download, because this runs before the try.
        if (downloadType == 1) {
            filesize = (Long) extraParams[0];
        }
        long localFileSize = file.length();
        Logger.debug("local size: " + localFileSize);
        // The expected total adds the bytes already on disk, e.g. 600 remaining plus 400 local
        // gives 1000.
        if (filesize > 0) {
            filesize = filesize + localFileSize;
            Logger.debug("content length: " + filesize);
        }
        Logger.debug("downloading: " + this.getUrl());
        Logger.debug("filesize: " + filesize);
        Logger.debug("local file size: " + localFileSize);
        Logger.debug("lastModified: " + 0L);

        try {
            byte[] bytes = new byte[1024];
            if (downloadType != 0) {
                bos = new BufferedOutputStream(new FileOutputStream(file, true));
                SdkDownloadItem item = AppUtils.getDownloadItem(context, savepath + this.getUrl());
                if (item == null) {
                    item = new SdkDownloadItem(filename, savepath + this.getUrl(), path,
                            requestBundle.getLong("file_pos", 0L), filesize, 0L);
                    Logger.debug("create new SdkDownloadItem");
                } else {
                    // A partial file is deleted and 3 returned when the expected total differs
                    // from the saved one (saved 1000, now 1200) or the item carries a non-zero
                    // lastModified; the item is saved with the new size so the retry starts from
                    // zero.
                    if (file.exists() && file.length() > 0
                            && (filesize > 0 && item.fileSize > 0 && filesize != item.fileSize
                            || item.getLastModified() != 0L)) {
                        file.delete();
                        item.fileSize = filesize;
                        item.setLastModified(0L);
                        saveDownloadItem(item);
                        Logger.info("oopse: file size changed,just delete and retry" + this.getUrl());
                        return 3;
                    }
                }
                item.fileName = filename;
                item.path = path;
                item.fileSize = filesize;

                item.setLastModified(0L);
                saveDownloadItem(item);

                long current = 0;
                int read;
                long lastCurrent = 0;
                // Progress is reported about every hundredth of the total, e.g. 1000 bytes gives a
                // step of 10; with an unknown size the step is 0 and every chunk reports.
                long singleStep = (filesize - (filesize % 100)) / 100;
                Logger.debug("current local file size: " + localFileSize);
                result = 0;
                while ((read = is.read(bytes, 0, 1024)) != -1) {
                    bos.write(bytes, 0, read);
                    current += read;
                    if ((current - lastCurrent) > singleStep) {
                        Logger.verbose("currentProgress: " + current);
                        onProgress(current + localFileSize, filesize);
                        lastCurrent = current;
                    }
                    // Cancellation is checked after each chunk is written, so the bytes already
                    // written stay in the file.
                    if (cancelled) {
                        Logger.info("canceled at:" + (current + localFileSize));
                        result = 2;
                        break;
                    }
                }
                bos.flush();

                // Success needs the on-disk length to equal the expected total, and any other
                // length gives 3. On cancel or with no known size the item is saved as incomplete
                // and the result stays 0 or 2.
                if (!cancelled && filesize > 0) {
                    if (file.length() == filesize) {
                        result = 0;
                        Logger.debug("download file done,save index to cache " + this.getUrl());
                        if (item != null) {
                            item.downloadComplete = true;
                            saveDownloadItem(item);
                        }
                    } else {
                        result = 3;
                    }
                } else {
                    if (item != null) {
                        item.downloadComplete = false;
                        saveDownloadItem(item);
                    }
                }
                return result;
            } else {
                // Plain mode truncates the file, writes from the start and keeps no download
                // record.
                bos = new BufferedOutputStream(new FileOutputStream(file, false));
                int read;
                result = 0;
                while ((read = is.read(bytes, 0, 1024)) != -1) {
                    bos.write(bytes, 0, read);
                    if (cancelled) {
                        Logger.info("canceled at:" + localFileSize);
                        result = 2;
                        break;
                    }
                }


                if (!cancelled && filesize > 0) {
                    if (localFileSize == filesize) {
                        result = 0;
                        Logger.info("DOWNLOAD_SUCCESS: " + this.getUrl());
                    } else {
                        result = 3;
                        Logger.info("DOWNLOAD_STEAMCHANGE: " + this.getUrl());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            result = 1;
        } finally {
            try {
                // The stream is closed here on every path, including the early return for a
                // changed size.
                if (bos != null)
                    bos.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return result;
    }

    @Override
    public final IHttpRequester.HttpRequestType getRequestType() {
        return IHttpRequester.HttpRequestType.DOWNLOAD;
    }

    @Override
    protected final boolean handleResponse(byte[] content) {
        // This request has no JSON reply to parse and always reports false here.
        return false;
    }

    @Override
    public final String getUrl() {
        return requestBundle.getString("file_url");
    }

    @Override
    protected final byte[] buildRequestBody() {
        // A non-zero download_type selects append-and-track, and zero selects overwrite; getInt
        // gives 0 when the key is missing.
        downloadType = requestBundle.getInt("download_type");
        return null;
    }

    private int downloadType;

}
