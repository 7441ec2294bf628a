/*
 * Log task that overwrites the whole file with one timestamped entry, so the file only ever holds
 * the latest log.
 */
package com.draratra.utilslib.log.logsave.task;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RepleasLogSaveTask extends BaseAddTask {
    String log;
    String path;

    public RepleasLogSaveTask(String log, String path) {
        this.log = log;
        this.path=path;
    }

    @Override
    public void run() {
        repleaseLog(path,appendLogHead(log));
    }

    /**
     * 覆盖式日志写入
     */
    public void repleaseLog(String dataUrl, String data) {
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        BufferedWriter bw = null;
        try {
            // Append false truncates the file, or creates it if its directory exists. Otherwise
            // FileNotFoundException is printed and nothing is written.
            out = new FileOutputStream(dataUrl, false);
            writer = new OutputStreamWriter(out);
            bw = new BufferedWriter(writer);
            bw.write(data, 0, data.length());
        } catch (FileNotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing bw first flushes its buffer into the file, and the closes after it act on
            // streams that are already closed.
            closeIo(bw);
            closeIo(out);
            closeIo(writer);
        }

    }
}
