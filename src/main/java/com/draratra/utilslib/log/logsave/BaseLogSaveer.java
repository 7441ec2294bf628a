/*
 * Turns each log or clear call into a task run on one worker thread, so writes to the file happen
 * one at a time in submission order. Subclasses pick the write style through getLogTask. After
 * release the worker is gone, and log and clear then quietly do nothing.
 */
package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.file.FileUtil;
import com.draratra.utilslib.log.logsave.task.ClearTask;
import com.draratra.utilslib.log.logsave.task.ILogTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseLogSaveer implements ILogSeaveer{
    String path;
    long maxlog;
    private ExecutorService executorService;
    /**
     * 排队任务的最大值
     */
    int maxLogTaskCount=1000;

    /**
     * The default size limit is 10*1024*1024 = 10485760 bytes.
     */
    public  BaseLogSaveer(String path){
        this(path,10*1024*1024);
    }
    public  BaseLogSaveer(String path,long maxLog){
        this.path=path;
        this.maxlog=maxLog;
        init();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMaxlog(long maxlog) {
        this.maxlog = maxlog;
    }

    /**
     * One worker and a queue of 1000 means one task runs while up to 1000 wait. Any further task
     * goes to the handler below, which prints it and drops it.
     */
    private void init(){
        release();
        //单个任务执行
        executorService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(maxLogTaskCount));
        ((ThreadPoolExecutor) executorService).setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                System.err.println("拒绝任务 " + executor);
            }
        });
        try {
            FileUtil.ifNotExisCreateFiles(this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(){
        if(Obj.notNULL(executorService)){
            executorService.shutdownNow();
        }
        executorService=null;
    }

    @Override
    public void log(String logStr) {
        // Recreates the file on the caller's thread before queueing, in case it was removed since
        // init.
        try {
            FileUtil.ifNotExisCreateFiles(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(executorService!=null){
                executorService.execute(getLogTask(logStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        if(executorService!=null){
            executorService.execute(new ClearTask(path));
        }
    }

    /**
     * Called once per log entry, and the returned task captures the text and settings at that
     * moment.
     */
    public abstract ILogTask getLogTask(String logStr);
}
