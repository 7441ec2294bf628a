/*
 * Builds append-to-end tasks that carry maxlog as read when each task is created, so setMaxlog
 * only affects entries logged afterwards.
 */
package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.log.logsave.task.AddEndSaveTask;
import com.draratra.utilslib.log.logsave.task.ILogTask;

public class AddEndSaveer extends BaseLogSaveer {

    public AddEndSaveer(String path) {
        super(path);
    }

    @Override
    public ILogTask getLogTask(String logStr) {
        return new AddEndSaveTask(logStr,path,maxlog);
    }
}
