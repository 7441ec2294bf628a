/*
 * Per-segment callbacks through which a download task reports start, progress, completion and
 * failure to the download that owns it.
 */
package com.draratra.mydownloadlibrary.callback;

import com.draratra.mydownloadlibrary.info.TaskInfo;

/**
 * @describe 单个下载分段（task）的回调
 */
public interface DownloadTaskCAll {
    void onStart(TaskInfo info);

    void onProgress(TaskInfo info);

    void onCompleted(TaskInfo info);

    void onError(TaskInfo info);
}
