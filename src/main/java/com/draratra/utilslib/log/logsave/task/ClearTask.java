/*
 * Task that empties the log file to zero length if it exists and does not create a missing file.
 * It is a plain Runnable queued on the saver's single worker, so it runs after the entries queued
 * before it.
 */
package com.draratra.utilslib.log.logsave.task;

import com.draratra.utilslib.data.Obj;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ClearTask implements Runnable{
    String path;
    public ClearTask(String path){
        this.path=path;
    }

    @Override
    public void run() {
        clear();
    }

    private void clear() {
        FileWriter out = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                out = new FileWriter(file);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (Obj.notNULL(out)) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
