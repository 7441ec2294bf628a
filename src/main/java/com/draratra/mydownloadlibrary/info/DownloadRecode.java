/*
 * One page of download records as returned by listDownloadRecode: the page number, the page size
 * asked for, and the records on it, which may be fewer than pageCount at the end of the index.
 */
package com.draratra.mydownloadlibrary.info;

import java.util.List;

/**
 * @describe 下载记录分页：第 index 页（从 0 起），每页 pageCount 条
 */
public class DownloadRecode {
    private int index;
    private int pageCount;
    private List<DownloadInfo> downloadInfos;

    public DownloadRecode(int index, int pageCount, List<DownloadInfo> downloadInfos) {
        this.index = index;
        this.pageCount = pageCount;
        this.downloadInfos = downloadInfos;
    }

    public int getIndex() {
        return index;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<DownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }
}
