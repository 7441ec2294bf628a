/*
 * Byte range of one download segment and the file it is written to, with progress counters that
 * the task updates and that are saved inside the download record.
 */
package com.draratra.mydownloadlibrary.info;

/**
 * @describe 一个下载分段：url 从 offeset 起 threadLen 字节，写入 cacheFile；progressLen 为已写字节
 */
public class TaskInfo {
    private String url;
    private String cacheFile;
    /** 分段在整个文件中的起点 */
    private long offeset;
    /** 分段长度 */
    private long threadLen;
    /** 分段已下载的长度 */
    private Long progressLen = 0L;
    /** 最近一次报告的增量 */
    private int currentLen;

    /**
     * No-arg constructor for Gson when records are read back.
     */
    public TaskInfo() {
    }

    /**
     * For a single-segment download cacheFile is the target file itself, offset 0 and threadLen
     * the whole length.
     */
    public TaskInfo(String url, String cacheFile, long offeset, long threadLen) {
        this.url = url;
        this.cacheFile = cacheFile;
        this.offeset = offeset;
        this.threadLen = threadLen;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheFile() {
        return cacheFile;
    }

    public long getOffeset() {
        return offeset;
    }

    public long getThreadLen() {
        return threadLen;
    }

    /**
     * A null value reads as 0, so DownloadInfo can sum segments without null checks.
     */
    public Long getProgressLen() {
        return progressLen == null ? 0L : progressLen;
    }

    public void setProgressLen(Long progressLen) {
        this.progressLen = progressLen;
    }

    public int getCurrentLen() {
        return currentLen;
    }

    public void setCurrentLen(int currentLen) {
        this.currentLen = currentLen;
    }

    @Override
    public String toString() {
        return "TaskInfo{url='" + url + "', cacheFile='" + cacheFile + "', offeset=" + offeset
                + ", threadLen=" + threadLen + ", progressLen=" + progressLen + ", currentLen=" + currentLen + "}";
    }
}
