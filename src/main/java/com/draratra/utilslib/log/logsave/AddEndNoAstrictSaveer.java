/*
 * Builds append-to-end tasks that pass -1 as the size limit in place of the inherited maxlog, so
 * setMaxlog never reaches its tasks.
 */
package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.log.logsave.task.AddEndSaveTask;
import com.draratra.utilslib.log.logsave.task.ILogTask;

public class AddEndNoAstrictSaveer extends BaseLogSaveer {
    public AddEndNoAstrictSaveer(String path) {
        super(path);
    }

    @Override
    public ILogTask getLogTask(String logStr) {
        return new AddEndSaveTask(logStr, path,-1);
    }
}
