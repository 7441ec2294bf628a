/*
 * Pairs one input stream with one output stream and offers non-blocking reads built on
 * available(), plus a locked write. Every receive method builds on receiverOnce, which drains
 * whatever bytes are buffered at that moment. The timed variants repeat it in a loop against the
 * wall clock. receiverContition adds a stop test through IDataCondition, trying a per-call
 * condition before the stored one. Receive methods lock both the helper and the input stream,
 * while write locks only the output stream, so sending can overlap receiving.
 */
package com.draratra.stream;

import com.draratra.seriallib.serial3.IDataCondition;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description: 输入输出 流接收流 辅助类
 */
public class StreamHelper {
    InputStream inputStream;
    OutputStream outputStream;
    /**
     * Stored match condition that receiverContition checks after any condition passed per call; it
     * may be null.
     */
    IDataCondition dataCondition;


    public StreamHelper() {
    }

    public StreamHelper(InputStream inputStream, OutputStream outputStream) {
        this(inputStream, outputStream, null);
    }


    public StreamHelper(InputStream inputStream, OutputStream outputStream, IDataCondition dataCondition) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.dataCondition = dataCondition;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public IDataCondition getDataCondition() {
        return dataCondition;
    }

    public void setDataCondition(IDataCondition dataCondition) {
        this.dataCondition = dataCondition;
    }

    /**
     * Each stream is closed separately, so a failure closing the input still lets the output
     * close. Both fields are then nulled, so isOpen reports false, reads return empty arrays and
     * write returns false.
     */
    public void close(){
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.inputStream = null;
        this.outputStream = null;
    }

    /**
     * Probes by querying the available byte count, which consumes no incoming data and does not
     * block.
     */
    public boolean isOpen() {
        if (inputStream == null || outputStream == null) {
            return false;
        }
        try {
            inputStream.available();
            // Flushing is the write-side probe; an exception from either call counts as closed.
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 发送数据
     */
    public boolean write(byte[] sendData) {
        if (outputStream != null) {
            // Locking the output stream stops whole arrays from interleaving when several threads
            // write, and it is a different lock from the helper's own monitor.
            synchronized (outputStream) {
                try {
                    outputStream.write(sendData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

        }
        return false;
    }


    /**
     * 读取流中当前所到有数据
     */
    public synchronized byte[] receiverOnce() {
        // Starts empty, so a null stream or no buffered data yields a zero-length array rather
        // than null.
        byte dst[] = new byte[0];
        if (inputStream == null) {
            return dst;
        }
        synchronized (inputStream) {
            try {
                // Keeps reading while available() is positive and grows the result each pass; for
                // example, 4 bytes and then 3 more arriving mid-loop give a 7-byte array.
                while (true) {
                    int size = inputStream.available();
                    if (size > 0) {
                        byte[] buff = new byte[size];
                        // Appends only the bytes read, so the array length follows the actual
                        // count, not available().
                        int n = inputStream.read(buff, 0, buff.length);
                        if (n <= 0) {
                            break;
                        }
                        byte[] dst0 = new byte[dst.length + n];
                        System.arraycopy(dst, 0, dst0, 0, dst.length);
                        System.arraycopy(buff, 0, dst0, dst.length, n);
                        dst = dst0;
                        continue;
                    }
                    // Stops as soon as nothing is buffered and does not wait for bytes still in
                    // transit.
                    break;
                }
            } catch (Exception e) {
                // Read errors are only printed, and whatever was gathered before the failure is
                // returned.
                e.printStackTrace();
            }
        }
        return dst;
    }

    /**
     * 在一段时间内，一直检查,直到读取不为空为止
     */
    public synchronized byte[] receiverOnceTime(long time) throws Exception {

        // A time below 1 ms means one read with no waiting.
        if (time < 1) {
            return receiverOnce();
        }
        long ctime = System.currentTimeMillis();
        while (true) {
            if ((System.currentTimeMillis() - ctime) >= time) {
                // On timeout this returns null instead of an empty array, so callers must check
                // for null.
                return null;
            }
            byte[] dst = receiverOnce();
            // Returns at the first poll that yields data; with time 100 and data arriving at 30
            // ms, it returns after about 30 ms.
            if (dst.length > 0) {
                return dst;
            }
            Thread.sleep(10);
        }
    }

    /**
     * 在某段时间内一直读数据
     */
    public synchronized byte[] receiverByTime(long time) throws Exception {
        byte dst[] = new byte[0];
        if (time <= 0) {
            return receiverOnce();
        }
        long ctime = System.currentTimeMillis();
        // Keeps collecting for the whole period even after data arrives, so the result is
        // everything received within time, possibly empty.
        while (System.currentTimeMillis() - ctime < time) {

            byte[] dst0 = receiverOnce();
            if (dst0.length > 0) {
                if (dst.length == 0) {
                    dst = dst0;
                } else {
                    //拼接两次的数据
                    byte[] dst00 = new byte[dst0.length + dst.length];
                    System.arraycopy(dst, 0, dst00, 0, dst.length);
                    System.arraycopy(dst0, 0, dst00, dst.length, dst0.length);
                    dst = dst00;
                }
            } else {
                // Sleeps only after an empty poll, so consecutive bursts are read back to back.
                Thread.sleep(10);
            }
        }
        return dst;
    }


    /**
     * 按照指定的数据条件接收相应的数据
     *
     * @param time 接收数据超时
     */
    public synchronized byte[] receiverContition(int time) throws Exception {
        return receiverContition(time, null);
    }

    /**
     * 按照指定的数据条件接收相应的数据
     *
     * @param time         超时时间
     * @param dataCondition 数据匹配条件
     */
    public synchronized byte[] receiverContition(long time, IDataCondition dataCondition) throws Exception {

        if (time <= 0) {
            return receiverOnce();
        }
        // With neither a per-call nor a stored condition, this becomes receiverByTime and returns
        // everything read within time.
        if (this.dataCondition == null && dataCondition==null) {
            return receiverByTime(time);
        }

        byte dst[] = new byte[0];

        long ctime = System.currentTimeMillis();
        while (System.currentTimeMillis() - ctime < time) {

            // Accumulates exactly as receiverByTime does, but with no pause between polls.
            byte[] dst0 = receiverOnce();
            if (dst0.length > 0) {
                if (dst.length == 0) {
                    dst = dst0;
                } else {
                    //拼接两次的数据
                    byte[] dst00 = new byte[dst0.length + dst.length];
                    System.arraycopy(dst, 0, dst00, 0, dst.length);
                    System.arraycopy(dst0, 0, dst00, dst.length, dst0.length);
                    dst = dst00;
                }
            }

            // Either condition matching returns the accumulated bytes at once. The conditions are
            // tested on every pass, so they may see an empty array before any data arrives.
            if(dataCondition!=null){
                if (dataCondition.matching(dst)) {
                    return dst;
                }
            }
            if(this.dataCondition!=null){
                if (this.dataCondition.matching(dst)) {
                    return dst;
                }
            }

        }
        // A timeout without a match discards what was gathered and returns an empty array.
        return new byte[0];
    }

    /**
     * 按照预计溢出长度读取数据
     */
    public synchronized byte[] receiverByLengthTime(int length, long time) throws Exception {
        byte dst[] = new byte[0];
        if (inputStream == null) {
            return dst;
        }
        // A non-positive length falls back to collecting for time, and a non-positive time falls
        // back to one immediate read.
        if (length <= 0) {
            return receiverByTime(time);
        }

        if (time <= 0) {
            return receiverOnce();
        }
        synchronized (inputStream) {
            try {
                long ctime = System.currentTimeMillis();
                int off = 0;
                // The result is always length bytes long, and positions that are never filled stay
                // zero; off counts the real bytes.
                dst = new byte[length];
                while (System.currentTimeMillis() - ctime < time) {
                    int size = inputStream.available();
                    // Stops polling once the buffered bytes would reach or pass length, leaving
                    // them in the stream for the final top-up.
                    if ((size + off >= length)) {
                        break;
                    }

                    byte[] buff = new byte[size];
                    int n = inputStream.read(buff, 0, buff.length);
                    if (n < 0) {
                        break;
                    }
                    System.arraycopy(buff, 0, dst, off, n);
                    off += n;
                }
                //循环检查且长度还是小于
                if (off < length && inputStream.available() > 0) {
                    byte[] buff = new byte[length - off];
                    inputStream.read(buff, 0, buff.length);
                    System.arraycopy(buff, 0, dst, off, buff.length);
                }

            } catch (Exception e) {
                // Errors are only printed, and the partly filled array is still returned.
                e.printStackTrace();
            }
        }
        return dst;
    }

}
