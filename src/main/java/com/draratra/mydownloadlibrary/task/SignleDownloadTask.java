/*
 * Downloads a whole remote resource in one request, starting from zero on every run, into a cache
 * file preallocated to threadLen. It resets progressLen, deletes any existing cache file and
 * streams the response body into the file. Start, roughly once-per-second progress, completion or
 * error are reported to the DownloadTaskCAll. progressLen is kept updated on the shared TaskInfo.
 */
package com.draratra.mydownloadlibrary.task;

import com.draratra.mydownloadlibrary.callback.DownloadTaskCAll;
import com.draratra.mydownloadlibrary.info.TaskInfo;
import com.draratra.mydownloadlibrary.utils.HttpUtil;
import com.draratra.mydownloadlibrary.utils.Lg;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

public class SignleDownloadTask implements Runnable {
    private String tag = getClass().getSimpleName();
    TaskInfo info;
    DownloadTaskCAll downloadCall;
    int cacheLen = 500 * 1024;//500k

    public SignleDownloadTask(TaskInfo info, DownloadTaskCAll listener) {
        this.info = info;
        this.downloadCall = listener;
    }

    @Override
    public void run() {
        RandomAccessFile access = null;
        try {
            // No Range header is sent, so the body starts at the first byte and progress must
            // restart at zero.
            info.setProgressLen(0L);
            Request.Builder builder = new Request.Builder();
            builder.url(info.getUrl());

            Response resp = HttpUtil.callGetBuilder(builder);
            resp.body().contentLength();
            InputStream in = resp.body().byteStream();
            File cacheFile = new File(info.getCacheFile());
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdirs();
            } else {
                // Removes old content. RandomAccessFile in "rwd" mode then creates a fresh file,
                // and each write is synchronously flushed to storage.
                cacheFile.delete();//先删除已有文件
            }
            access = new RandomAccessFile(cacheFile, "rwd");
            // Preallocates the full expected length before writing begins at position 0.
            access.setLength(info.getThreadLen());
            access.seek(0);
            downloadCall.onStart(info);

            byte[] cahce = new byte[cacheLen];

            long cacheTimeStartTemp = System.currentTimeMillis();
            int cacheLenTemp = 0;
            while (true) {
                int len = in.read(cahce);
                if (len == -1) {
                    break;
                }
                // Example: threadLen 1000, progressLen 900 and a 300-byte read are cut to 100.
                if (info.getProgressLen() + len > info.getThreadLen()) {
                    len = (int) (info.getThreadLen() - info.getProgressLen());
                }
                // Reads with nothing left to write are skipped, but the stream is still drained to
                // its end.
                if (len <= 0) {
                    continue;
                }
                access.write(cahce, 0, len);

                cacheLenTemp += len;
                // Progress is batched: callbacks fire at most about once per second, carrying the
                // bytes gathered since the previous report.
                if (System.currentTimeMillis() - cacheTimeStartTemp >= 1000) {
                    writeProgress(cacheLenTemp);
                    cacheTimeStartTemp = System.currentTimeMillis();
                    cacheLenTemp = 0;
                }
                Thread.sleep(1);
            }

            // Reports the final partial batch so progressLen is complete before onCompleted.
            if (cacheLenTemp > 0) {
                writeProgress(cacheLenTemp);
            }
            downloadCall.onCompleted(info);
            resp.body().close();
        } catch (Exception e) {
            e.printStackTrace();
            Lg.e(tag, info);
            downloadCall.onError(info);
        } finally {
            if (access != null) {
                try {
                    access.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * currentLen is set to the batch size and added to the running progressLen before notifying.
     */
    private void writeProgress(int len) {
        info.setCurrentLen(len);
        info.setProgressLen(info.getProgressLen() + len);
        downloadCall.onProgress(info);
    }
}
