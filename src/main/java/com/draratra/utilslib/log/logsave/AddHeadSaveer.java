package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.log.logsave.task.AddHeadSaveTask;
import com.draratra.utilslib.log.logsave.task.ILogTask;

/**
 * @describe 新日志写在文件头部，旧内容保留到 maxlog 为止
 */
public class AddHeadSaveer extends BaseLogSaveer {

    public AddHeadSaveer(String path) {
        super(path);
    }

    @Override
    public ILogTask getLogTask(String logStr) {
        return new AddHeadSaveTask(path, logStr, maxlog);
    }
}
