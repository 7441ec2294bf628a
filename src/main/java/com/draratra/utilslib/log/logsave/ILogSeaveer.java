/*
 * Contract for savers: log writes one entry, and clear empties the target file.
 */
package com.draratra.utilslib.log.logsave;

public interface ILogSeaveer {
     void log(String content);

     void clear();
}
