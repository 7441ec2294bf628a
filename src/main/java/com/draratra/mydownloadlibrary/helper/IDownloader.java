package com.draratra.mydownloadlibrary.helper;

import com.draratra.mydownloadlibrary.callback.DownloadCall;
import com.draratra.mydownloadlibrary.info.DownloadRecode;

/**
 * Download operations keyed by url.
 */
public interface IDownloader {
    /**
     * 添加下载
     *
     * @param url
     * @param downloadCall
     */
    void addDownload(String url, DownloadCall downloadCall);

    /**
     * 停止下载
     *
     * @param url
     */
    void stopDownload(String url);

    /**
     * 删除下载
     *
     * @param url
     */
    void deleteDownload(String url);

    /**
     * 重新下载
     *
     * @param url
     */
    void reDownload(String url, DownloadCall downloadCall);

    /**
     * 分页查询
     *
     * @param index     page
     * @param pageCount pagesize
     */
    DownloadRecode listDownloadRecode(int index, int pageCount);

    /**
     * 默认分页查询
     *
     * @param index page
     */
    DownloadRecode listDownloadRecode(int index);

    /**
     * 默认分页查询
     */
    DownloadRecode listDownloadRecode();
}
