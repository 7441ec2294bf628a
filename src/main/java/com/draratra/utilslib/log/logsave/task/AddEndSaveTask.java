/*
 * Log task that appends one timestamped entry to the end of a file through
 * FileTextUtils.appendFileEnd, passing along its size limit. The two-argument constructor uses a
 * 10485760-byte limit. addLog is a separate direct append that writes a newline and then the text.
 */
package com.draratra.utilslib.log.logsave.task;

import com.draratra.utilslib.file.FileTextUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class AddEndSaveTask extends BaseAddTask {
    String log;
    String path;
    long maxLog;

    public AddEndSaveTask(String log, String path) {
        this(log,path,10*1024*1024);
    }

    public AddEndSaveTask(String log, String path, long maxLog) {
        this.log = log;
        this.path = path;
        this.maxLog = maxLog;
    }

    @Override
    public void run() {
       FileTextUtils.appendFileEnd(appendLogHead(log),maxLog,path);
    }

   public  void addLog(String url, String data) {
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        BufferedWriter bw = null;
        try {
            //追加写
            out = new FileOutputStream(url, true);
            writer = new OutputStreamWriter(out);
            bw = new BufferedWriter(writer);

            bw.write("\n");
            bw.write(data, 0, data.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // bw is closed first so its buffer is flushed through writer into out. The later
            // closes repeat on streams that are already closed.
            closeIo(bw);
            closeIo(out);
            closeIo(writer);
        }
    }
}
