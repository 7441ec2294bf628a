/*
 * State of one download that the helper saves as JSON and reads back to resume: where the file
 * goes, its total length, whether it is segmented, its status and its segments, from which overall
 * progress is summed.
 */
package com.draratra.mydownloadlibrary.info;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 一个下载：文件保存为 path/fileName，由一个或多个分段（TaskInfo）组成；会以 json 保存为下载记录
 */
public class DownloadInfo {
    /**
     * Status codes stored in the record; WAIT is the initial value, the helper sets DOWNLOADING,
     * STOP, COMPLETED and ERROR.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_ERROR = 4;

    private String url;
    /** 保存目录 */
    private String path;
    private String fileName;
    private long totalLen;
    /** 是否多线程分段下载 */
    private boolean multi;
    private int status = STATUS_WAIT;
    private List<TaskInfo> taskInfos = new ArrayList<>();

    /**
     * No-arg constructor, which Gson uses when it reads a record back.
     */
    public DownloadInfo() {
    }

    public DownloadInfo(String url, String path, String fileName, boolean multi) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.multi = multi;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TaskInfo> getTaskInfos() {
        return taskInfos;
    }

    /**
     * @describe 各分段已下载长度之和
     */
    public long getProgressLen() {
        long len = 0;
        for (TaskInfo taskInfo : taskInfos) {
            len += taskInfo.getProgressLen();
        }
        return len;
    }

    /**
     * @describe 下载百分比 0-100
     */
    public int getProgressPersent() {
        // Before the length is known totalLen is 0, so the percentage stays 0 instead of dividing
        // by zero.
        if (totalLen <= 0) {
            return 0;
        }
        // Multiplies before dividing to keep integer precision. Example: 750 of 1000 bytes gives
        // 75000 / 1000 = 75.
        return (int) (getProgressLen() * 100 / totalLen);
    }

    @Override
    public String toString() {
        return "DownloadInfo{url='" + url + "', path='" + path + "', fileName='" + fileName + "', totalLen=" + totalLen
                + ", multi=" + multi + ", status=" + status + ", taskInfos=" + taskInfos + "}";
    }
}
