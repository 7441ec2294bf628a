/*
 * Downloads one byte range of a remote resource into its own cache file, as a Runnable. The
 * TaskInfo holds the range start (offset), its length (threadLen) and the bytes already saved
 * (progressLen). run resumes at offset+progressLen and writes at position progressLen within the
 * cache file. It reports start, batched progress, completion or error through the
 * DownloadTaskCAll. progressLen is updated on the same TaskInfo, so a later run with it resumes
 * where this one stopped.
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

public class MultiDownloadTask implements Runnable {
    private String tag = getClass().getSimpleName();
    TaskInfo info;
    DownloadTaskCAll downloadCall;
    /**
     * Read buffer size: 500 * 1024 = 512000 bytes per read call.
     */
    int cacheLen = 500 * 1024;//500k

    public MultiDownloadTask(TaskInfo info, DownloadTaskCAll listener) {
        this.info = info;
        this.downloadCall = listener;
    }

    @Override
    public void run() {
        RandomAccessFile access = null;
        try {

            // A chunk that is already fully saved reports completion without any request.
            if (info.getProgressLen() >= info.getThreadLen()) {
                downloadCall.onCompleted(info);
                return;
            }
            Request.Builder builder = new Request.Builder();

            // Example: offset 1000, threadLen 500 and progressLen 200 give "bytes=1200-1500".
            builder.addHeader("RANGE",
                    "bytes=" + (info.getOffeset() + info.getProgressLen())+ "-" + (info.getOffeset() + info.getThreadLen()));
            builder.url(info.getUrl());
            Response resp = HttpUtil.callGetBuilder(builder);
            resp.body().contentLength();
            InputStream in = resp.body().byteStream();
            File cacheFile = new File(info.getCacheFile());
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdirs();
                try {
                    cacheFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            access = new RandomAccessFile(cacheFile, "rwd");
            // Sizes the cache file to the chunk length, so seeking to progressLen stays inside it.
            // Positions here are relative to the chunk start, not to offset.
            access.setLength(info.getThreadLen());
            access.seek(info.getProgressLen());
            downloadCall.onStart(info);

            byte[] cahce = new byte[cacheLen];

            long cacheTimeStartTemp = System.currentTimeMillis();
            int cacheLenTemp = 0;
            while (true) {
                int len = in.read(cahce);
                if (len == -1) {
                    break;
                }
                // progressLen only grows in writeProgress, so bytes written since the last report
                // (cacheLenTemp) must be counted too. Example: threadLen 500, progressLen 200,
                // cacheLenTemp 250 and len 100 give a clamped len of 50.
                if (info.getProgressLen() + cacheLenTemp + len > info.getThreadLen()) {
                    len = (int) (info.getThreadLen() - info.getProgressLen() - cacheLenTemp);
                }
                // Once the chunk is full, len is 0 or less and the remaining body is read and
                // discarded until end of stream.
                if (len <= 0) {
                    continue;
                }
                access.write(cahce, 0, len);

                cacheLenTemp += len;
                if (System.currentTimeMillis() - cacheTimeStartTemp >= 1000) {
                    writeProgress(cacheLenTemp);
                    cacheTimeStartTemp = System.currentTimeMillis();
                    cacheLenTemp = 0;
                }

                Thread.sleep(1);
            }
            // Flushes the last partial batch so progressLen counts every written byte before
            // onCompleted.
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
     * currentLen holds the size of this batch, and progressLen holds the running total for the
     * chunk.
     */
    private void writeProgress(int len) {
        info.setCurrentLen(len);
        info.setProgressLen(info.getProgressLen() + len);
        downloadCall.onProgress(info);
    }
}
