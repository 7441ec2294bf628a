/*
 * Callback interface through which a download reports its lifecycle (prepare, first start,
 * progress, then either completion or error) to the caller, always invoked from download worker
 * threads.
 */
package com.draratra.mydownloadlibrary.callback;

import com.draratra.mydownloadlibrary.info.DownloadInfo;
import com.draratra.mydownloadlibrary.info.TaskInfo;

/**
 * @describe 一个下载的回调，在下载线程上调用
 */
public interface DownloadCall {
    /** 第一个分段开始写入 */
    void onStart(DownloadInfo downloadInfo);

    /** 已取得文件长度、分好段，尚未开始下载 */
    void onPrepare(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    /** 进度，带上报告进度的分段 */
    void onProgress(DownloadInfo downloadInfo, TaskInfo taskInfo);

    /** 全部分段完成，文件在 getPath()/getFileName() */
    void onCompleted(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);
}
