/*
 * Helpers shared by write tasks: entry formatting and quiet stream closing.
 */
package com.draratra.utilslib.log.logsave.task;

import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.io.OutputStream;
import java.io.Writer;

public abstract class BaseAddTask implements ILogTask {
    /**
     * Produces the time, then " >>> ", a newline, the data and a newline. If the time lookup
     * throws, the entry starts with " >>> " alone.
     */
    public String appendLogHead(String data) {
        StringBuilder sb = new StringBuilder();
        String timeStr = "";
        try {
            timeStr = TimeSimpleUtil.TimeNowWithFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(timeStr).append(" >>> ").append("\n").append(data).append("\n");
        return sb.toString();
    }

    /**
     * Ignores null and anything that is neither an OutputStream nor a Writer. Close failures are
     * printed, not thrown.
     */
    public void closeIo(Object io) {
        if(Obj.isNULL(io)){
            return;
        }
        try {
            if (io instanceof OutputStream) {
                ((OutputStream) io).close();
            } else if (io instanceof Writer) {
                ((Writer) io).close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //释放流失败了
        }
    }
}
