/*
 * Manages file downloads through one process-wide instance. addDownload builds a new DownloadInfo
 * or resumes a saved one, wraps it in a Download runnable, submits it to a cached thread pool and
 * tracks it in running by url. The Download probes the length with a one-byte range request and
 * splits the file into segments. It then submits one MultiDownloadTask per segment, or runs a
 * single SignleDownloadTask inline. Segment callbacks come back into the synchronized Download,
 * which rewrites the JSON record on each state change and, once every segment has completed,
 * concatenates the segment files into the target. Records are paged through an index file of
 * key:path lines.
 */
package com.draratra.mydownloadlibrary.helper;

import android.content.Context;

import com.draratra.mydownloadlibrary.callback.DownloadCall;
import com.draratra.mydownloadlibrary.callback.DownloadTaskCAll;
import com.draratra.mydownloadlibrary.info.DownloadInfo;
import com.draratra.mydownloadlibrary.info.DownloadRecode;
import com.draratra.mydownloadlibrary.info.TaskInfo;
import com.draratra.mydownloadlibrary.task.MultiDownloadTask;
import com.draratra.mydownloadlibrary.task.SignleDownloadTask;
import com.draratra.mydownloadlibrary.utils.HttpUtil;
import com.draratra.mydownloadlibrary.utils.Lg;
import com.draratra.mydownloadlibrary.utils.WriteStreamAppend;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 下载管理：文件存到 files/download/（外部存储不可用时用内部 files），
 * 多线程时按 THREAD_COUNT 分段（MultiDownloadTask，可断点续传），否则整体下载（SignleDownloadTask）。
 * 每个下载的记录以 json 存在 download/.recode/，索引文件每行 "key:记录文件路径"。
 */
public class DownloadHelper implements IDownloader {
    private static final String TAG = "DownloadHelper";
    /**
     * Upper bound on the number of segments a multi download is split into; a file with fewer
     * bytes than this gets one segment per byte.
     */
    private static final int THREAD_COUNT = 3;
    /**
     * Page size used by listDownloadRecode(int).
     */
    private static final int PAGE_COUNT = 20;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile DownloadHelper instance;

    private final File downloadDir;
    private final File recodeDir;
    private final File recodeIndex;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Downloads in progress keyed by url; entries leave on stop, failure and completion, after
     * which the same url can be added again.
     */
    private final Map<String, Download> running = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /**
     * Only the context of the very first call decides the directories; later calls ignore their
     * argument and return the same instance.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private DownloadHelper(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files/download.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        downloadDir = dir;
        // Both the JSON records and the segment .tmp files of multi downloads live under this
        // hidden folder.
        recodeDir = new File(dir, ".recode");
        recodeIndex = new File(recodeDir, "index.txt");
    }

    /**
     * @describe 默认多线程下载
     */
    @Override
    public void addDownload(String url, DownloadCall downloadCall) {
        addDownload(url, true, downloadCall);
    }

    /**
     * @describe 添加下载；multi 为 false 时单线程整体下载。未完成的多线程下载从记录处续传；同一 url 正在下载时忽略
     */
    public void addDownload(String url, boolean multi, DownloadCall downloadCall) {
        // Locking running makes check-then-put atomic, so two concurrent calls for the same url
        // cannot both start a Download.
        synchronized (running) {
            if (running.containsKey(url)) {
                Lg.e(TAG, "already downloading " + url);
                return;
            }
            DownloadInfo info = readRecode(url);
            // A saved record is resumed only when this call and the record are both multi and it
            // has not completed; in every other case, including a single-thread download, a fresh
            // DownloadInfo with no segments is built, so prepare() runs again. Example: a multi
            // record saved as STATUS_STOP keeps its taskInfos and their progress.
            if (info == null || !multi || !info.isMulti() || info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                info = new DownloadInfo(url, downloadDir.getAbsolutePath(), fileName(url), multi);
            }
            Download download = new Download(info, downloadCall);
            running.put(url, download);
            // The future is kept so stop() can cancel the run() job, which for a single download
            // is also the thread doing the transfer.
            download.future = executor.submit(download);
        }
    }

    /**
     * @describe 停止下载，保留记录以便续传
     */
    @Override
    public void stopDownload(String url) {
        // Removing the entry lets addDownload accept the url again at once; stop() sets stopped so
        // later segment callbacks are dropped, and saves STATUS_STOP so the record can be resumed.
        Download download = running.remove(url);
        if (download != null) {
            download.stop();
        }
    }

    /**
     * @describe 停止并删除文件和记录
     */
    @Override
    public void deleteDownload(String url) {
        stopDownload(url);
        // Read after stopping, so the record includes the status stop() just saved.
        DownloadInfo info = readRecode(url);
        if (info != null) {
            for (TaskInfo taskInfo : info.getTaskInfos()) {
                // Deleting every cache file covers multi segments; for a single download the only
                // task's cache file is the target, which the next line deletes anyway.
                new File(taskInfo.getCacheFile()).delete();
            }
            new File(info.getPath(), info.getFileName()).delete();
        }
        removeRecode(url);
    }

    @Override
    public void reDownload(String url, DownloadCall downloadCall) {
        DownloadInfo info = readRecode(url);
        // A missing record defaults to multi; otherwise the previous mode is kept, read before
        // deleteDownload removes the record.
        boolean multi = info == null || info.isMulti();
        deleteDownload(url);
        addDownload(url, multi, downloadCall);
    }

    @Override
    public DownloadRecode listDownloadRecode(final int index, final int pageCount) {
        // Reads index lines in order, skips the first index*pageCount and parses each following
        // record file until pageCount records are collected. Example: index 2 with pageCount 20
        // skips 40 lines and returns records 41 to 60, or fewer near the end of the index.
        final List<DownloadInfo> list = new ArrayList<>();
        final int skip = index * pageCount;
        // One-element array so the anonymous callback can update the counter.
        final int[] count = {0};
        if (recodeIndex.exists()) {
            FileTextWriterReader.readTextLins(recodeIndex.getAbsolutePath(), new FileTextWriterReader.ReadTexeLineCall() {
                @Override
                public boolean onTextLine(String line) {
                    if (count[0]++ >= skip) {
                        // The path is everything after the first ':'; the key before it is hex and
                        // holds no ':', so a path with ':' in it still comes through whole.
                        list.add(gson.fromJson(WriteStreamAppend.readFileString(new File(line.substring(line.indexOf(':') + 1))),
                                DownloadInfo.class));
                    }
                    return list.size() >= pageCount;
                }
            });
        }
        return new DownloadRecode(index, pageCount, list);
    }

    @Override
    public DownloadRecode listDownloadRecode(int index) {
        return listDownloadRecode(index, PAGE_COUNT);
    }

    @Override
    public DownloadRecode listDownloadRecode() {
        return listDownloadRecode(0);
    }

    /**
     * Takes the last path segment of the url with its query string removed, falling back to
     * download_ plus the url key when that is empty. Example: a url ending in /a/b.zip?x=1 gives
     * b.zip, while one ending in / gives download_ and 32 hex digits.
     */
    private static String fileName(String url) {
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download_" + key(url) : name;
    }

    private static String key(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // %032x keeps the leading zeros that BigInteger drops, so the key is always 32
            // lowercase hex digits; the catch falls back to the hex String hash.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    private File recodeFile(String url) {
        // One record file per url, named by its key.
        return new File(recodeDir, key(url) + ".json");
    }

    private DownloadInfo readRecode(String url) {
        File file = recodeFile(url);
        if (!file.exists()) {
            return null;
        }
        try {
            return gson.fromJson(WriteStreamAppend.readFileString(file), DownloadInfo.class);
        } catch (Exception e) {
            Lg.e(TAG, e);
            return null;
        }
    }

    /**
     * Synchronized on the helper so Downloads on different threads do not interleave rewrites of
     * the record and index files. The whole record is rewritten as JSON, and the key:path line is
     * appended to the index only if it is not already there, so the many saves during progress
     * leave one index entry per url.
     */
    private synchronized void saveRecode(DownloadInfo info) {
        File file = recodeFile(info.getUrl());
        FileTextWriterReader.writerSter(gson.toJson(info), file.getAbsolutePath());
        String line = key(info.getUrl()) + ":" + file.getAbsolutePath();
        // A missing or unreadable index is treated as empty.
        String index = recodeIndex.exists() ? WriteStreamAppend.readFileString(recodeIndex) : null;
        if (index == null) {
            index = "";
        }
        if (!index.contains(line)) {
            FileTextWriterReader.writerSter(index + line + "\n", recodeIndex.getAbsolutePath());
        }
    }

    private synchronized void removeRecode(String url) {
        File file = recodeFile(url);
        file.delete();
        if (recodeIndex.exists()) {
            String index = WriteStreamAppend.readFileString(recodeIndex);
            if (index != null) {
                // Removes the exact line including its trailing newline, the same form saveRecode
                // appends.
                FileTextWriterReader.writerSter(index.replace(key(url) + ":" + file.getAbsolutePath() + "\n", ""),
                        recodeIndex.getAbsolutePath());
            }
        }
    }

    /**
     * 一个下载：取长度、分段、驱动 task，汇总 task 回调给 DownloadCall
     */
    private class Download implements Runnable, DownloadTaskCAll {
        final DownloadInfo info;
        final DownloadCall call;
        /**
         * Futures of the submitted segment tasks, touched only under this Download's monitor so
         * stop() and fail() see every one of them.
         */
        final List<Future<?>> futures = new ArrayList<>();
        /**
         * The run() job itself, assigned by addDownload right after submission.
         */
        Future<?> future;
        /**
         * Segments that finished with all their bytes; the download completes when this reaches
         * the segment count.
         */
        int completed;
        /**
         * Makes call.onStart fire once, for whichever segment starts first.
         */
        boolean started;
        /**
         * stopped is set only by stop(), finished by success or failure; either one silences every
         * later callback to call.
         */
        boolean stopped;
        boolean finished;

        Download(DownloadInfo info, DownloadCall call) {
            this.info = info;
            this.call = call;
        }

        @Override
        public void run() {
            try {
                // A resumed record already has its segments, so the length probe runs only for a
                // fresh DownloadInfo.
                if (info.getTaskInfos().isEmpty()) {
                    prepare();
                }
                info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                // Saved before any task starts, so the segments and the index entry exist before a
                // single byte is written.
                saveRecode(info);
                call.onPrepare(info);
                if (info.isMulti()) {
                    // Submitting under the Download lock means stop() either runs first, making
                    // the loop break, or afterwards, finding every future in futures to cancel.
                    synchronized (this) {
                        for (TaskInfo taskInfo : info.getTaskInfos()) {
                            if (stopped || finished) {
                                break;
                            }
                            futures.add(executor.submit(new MultiDownloadTask(taskInfo, this)));
                        }
                    }
                } else {
                    // A single download runs its one task on this thread, so cancelling future is
                    // what interrupts it.
                    new SignleDownloadTask(info.getTaskInfos().get(0), this).run();
                }
            } catch (Exception e) {
                Lg.e(TAG, e);
                // Failures in probing or submitting go through fail(), which reports onError at
                // most once.
                fail();
            }
        }

        /**
         * 用 "bytes=0-0" 取总长度：206 表示支持分段，否则只能整体下载
         */
        private void prepare() throws IOException {
            // One-byte range probe: a 206 whose Content-Range reads like bytes 0-0/12345 gives the
            // total after the last '/', any other success falls back to the body's Content-Length.
            Request.Builder builder = new Request.Builder().url(info.getUrl()).addHeader("RANGE", "bytes=0-0");
            long total;
            boolean range;
            // HttpUtil leaves closing to the caller, so the finally below closes the response on
            // every path.
            Response resp = HttpUtil.callGetBuilder(builder);
            try {
                if (!resp.isSuccessful()) {
                    throw new IOException("http " + resp.code() + " " + info.getUrl());
                }
                String contentRange = resp.header("Content-Range");
                range = resp.code() == 206 && contentRange != null && contentRange.contains("/");
                total = range ? Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim())
                        : resp.body().contentLength();
            } finally {
                resp.close();
            }
            // A length of -1 (not sent) or 0 cannot be split, so the download fails here.
            if (total <= 0) {
                throw new IOException("unknown length " + info.getUrl());
            }
            info.setTotalLen(total);
            File target = new File(info.getPath(), info.getFileName());
            // Segments only when multi was asked for and the server honoured the range, capped by
            // total so no segment is empty. Example: total 2 gives 2 segments of one byte.
            int count = info.isMulti() && range ? (int) Math.min(THREAD_COUNT, total) : 1;
            // multi is rewritten from the outcome, so a server without range support turns the
            // download into a single one that later skips merge().
            info.setMulti(count > 1);
            if (count == 1) {
                // A single segment writes straight into the target file, so no merge is needed.
                info.getTaskInfos().add(new TaskInfo(info.getUrl(), target.getAbsolutePath(), 0, total));
                return;
            }
            // Example: total 10 with count 3 gives block 3 and segments (offset 0, len 3), (3, 3),
            // (6, 4); the last one takes the remainder.
            long block = total / count;
            for (int i = 0; i < count; i++) {
                long offset = i * block;
                long len = i == count - 1 ? total - offset : block;
                // Named key.i.tmp, so the names are unique per url and the same on every run for
                // that url.
                File cache = new File(recodeDir, key(info.getUrl()) + "." + i + ".tmp");
                info.getTaskInfos().add(new TaskInfo(info.getUrl(), cache.getAbsolutePath(), offset, len));
            }
        }

        /**
         * Cancels with interrupt the run() job and every segment future, then saves STATUS_STOP
         * with the progress so far. Being synchronized, it cannot interleave with a callback, and
         * callbacks arriving after it are dropped through stopped.
         */
        synchronized void stop() {
            stopped = true;
            if (future != null) {
                future.cancel(true);
            }
            for (Future<?> f : futures) {
                f.cancel(true);
            }
            info.setStatus(DownloadInfo.STATUS_STOP);
            saveRecode(info);
        }

        @Override
        public synchronized void onStart(TaskInfo taskInfo) {
            // Only the first segment to start triggers onStart, and none does so after a stop.
            if (!started && !stopped) {
                started = true;
                call.onStart(info);
            }
        }

        @Override
        public synchronized void onProgress(TaskInfo taskInfo) {
            if (stopped || finished) {
                return;
            }
            // Every progress report rewrites the record, so the saved progressLen of each segment
            // follows the transfer.
            saveRecode(info);
            call.onProgress(info);
            call.onProgress(info, taskInfo);
        }

        @Override
        public synchronized void onCompleted(TaskInfo taskInfo) {
            if (stopped || finished) {
                return;
            }
            // 流提前结束（长度不足）按失败处理
            if (taskInfo.getProgressLen() < taskInfo.getThreadLen()) {
                Lg.e(TAG, "incomplete " + taskInfo);
                fail();
                return;
            }
            // Waits for every segment; with 3 segments only the third completion goes on to merge.
            if (++completed < info.getTaskInfos().size()) {
                return;
            }
            try {
                // Only segmented downloads merge; a single one already wrote into the target.
                if (info.isMulti()) {
                    merge();
                }
            } catch (IOException e) {
                Lg.e(TAG, e);
                fail();
                return;
            }
            // Set before the callback so any error reported later by a task is ignored.
            finished = true;
            running.remove(info.getUrl());
            info.setStatus(DownloadInfo.STATUS_COMPLETED);
            saveRecode(info);
            call.onCompleted(info);
        }

        @Override
        public synchronized void onError(TaskInfo taskInfo) {
            // One failing segment fails the whole download.
            fail();
        }

        /**
         * 停止后各 task 被中断而报的错不再回调
         */
        private synchronized void fail() {
            // finished also stops a second onError when several segments fail one after another.
            if (stopped || finished) {
                return;
            }
            finished = true;
            // The remaining segments are cancelled with interrupt once the download has failed.
            for (Future<?> f : futures) {
                f.cancel(true);
            }
            running.remove(info.getUrl());
            info.setStatus(DownloadInfo.STATUS_ERROR);
            saveRecode(info);
            call.onError(info);
        }

        /**
         * 按顺序合并分段文件到目标文件，并删除分段
         */
        private void merge() throws IOException {
            File target = new File(info.getPath(), info.getFileName());
            // Creates the download directory if it does not exist yet, since FileOutputStream
            // would fail without it.
            target.getParentFile().mkdirs();
            byte[] buf = new byte[64 * 1024];
            OutputStream out = new FileOutputStream(target);
            try {
                for (TaskInfo taskInfo : info.getTaskInfos()) {
                    InputStream in = new FileInputStream(taskInfo.getCacheFile());
                    try {
                        // Copies at most threadLen bytes from each cache file, in segment order,
                        // so extra bytes in a cache file never shift the segments after it.
                        long left = taskInfo.getThreadLen();
                        int len;
                        while (left > 0 && (len = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
                            out.write(buf, 0, len);
                            left -= len;
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            // Cache files are deleted only after the target is written and closed; an exception
            // above leaves them in place.
            for (TaskInfo taskInfo : info.getTaskInfos()) {
                new File(taskInfo.getCacheFile()).delete();
            }
        }
    }
}
