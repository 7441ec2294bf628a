package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.log.logsave.task.ILogTask;
import com.draratra.utilslib.log.logsave.task.RepleasLogSaveTask;

/**
 * @describe 每条日志覆盖整个文件
 */
public class RepleaseSaveer extends BaseLogSaveer {

    public RepleaseSaveer(String path) {
        super(path);
    }

    @Override
    public ILogTask getLogTask(String logStr) {
        return new RepleasLogSaveTask(logStr, path);
    }
}
