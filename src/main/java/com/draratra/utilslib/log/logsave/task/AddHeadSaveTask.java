/*
 * Log task that puts the newest timestamped entry at the top of a file. run passes the entry plus
 * an extra newline to FileTextUtils.appendFileHeader with the path and size limit. saveLogHead
 * does the same job directly: it copies the file to a _buff sibling, empties it, writes the new
 * entry, then copies the old content back up to the limit. The constructor takes the path before
 * the text.
 */
package com.draratra.utilslib.log.logsave.task;

import com.draratra.utilslib.file.FileTextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class AddHeadSaveTask extends BaseAddTask {
    String logPah;
    String logStr;
    long maxLog;
    public AddHeadSaveTask(String logPah,String logStr, long maxLog){
        this.logPah=logPah;
        this.logStr=logStr;
        this.maxLog=maxLog;
    }

    @Override
    public void run() {
        try {
            FileTextUtils.appendFileHeader(appendLogHead(logStr)+"\n",logPah,maxLog);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存日志到头部
     * 1.创建一个I/O流，把本地文件中的数据都转移到一个临时文件（*_buff）中，并清空本地数据文件
     * 2.在第一行写入需要输入的内容
     * 3.循环读取临时文件的内容，直到读到最大值。
     * 4.删除临时文件，关闭流。
     */
    public synchronized void saveLogHead(String dataUrl, String log, long maxSize) {
        FileInputStream fis = null;
        FileInputStream fis2 = null;
        FileOutputStream fos = null;
        FileOutputStream fos2 = null;
        FileWriter out_ = null;

        try {
            File file = new File(dataUrl);
            //临时文件
            File file_ = new File(file.getParentFile().getAbsolutePath() + "/" + file.getName() + "_buff");
            if (!file_.exists()) {
                file_.getParentFile().mkdirs();
                file_.createNewFile();
            }
            // Opening without append truncates any _buff left from an earlier run. fis reads these
            // bytes back later because FileOutputStream writes go straight to the file.
            fos = new FileOutputStream(file_);

            fis = new FileInputStream(file_);
            fos2 = null;
            fis2 = new FileInputStream(file);

            byte[] buff = new byte[20 * 1024];
            int len = 0;
            //读取文件至临时文件 作用: 把data里面的东西保存到_里面去 然后清空data里面的东西
            while ((len = fis2.read(buff)) > 0) {
                fos.write(buff, 0, len);
            }
            //关闭流清空文件
            fis2.close();

            out_ = new FileWriter(file);
            out_.flush();
            out_.close();
            //追加写
            fos2 = new FileOutputStream(file, true);
            //在data的第一行写入最后的结果
            fos2.write(log.getBytes());
            fos2.write("\n".getBytes());
            int count = 0;
            //继续写入data原来的东西 并且最多循环到maxSize;
            while ((len = fis.read(buff)) > 0) {
                fos2.write(buff, 0, len);
                count += len;
                if (count > maxSize) {
                    break;
                }
            }
            closeIo(fos);
            closeIo(fis);
            //清空并删除临时文件
            out_ = new FileWriter(file_);
            out_.flush();
            closeIo(out_);
            file_.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭用到的流
            closeIo(fos);
            closeIo(fis);
            closeIo(fos2);
            closeIo(fis2);
            closeIo(out_);
        }
    }

}
