/*
 * Process-wide registry that hands out one saver per file path and creates it on the first
 * request. The first request for a path fixes its write style, so later calls with another type
 * get the existing saver unchanged. Calls without a type default to head insertion.
 */
package com.draratra.utilslib.log.logsave;

import com.draratra.utilslib.data.Obj;

import java.util.HashMap;
import java.util.Map;

public class LogSaveManager {
    /**
     * Created eagerly when the class loads, so instance always returns this same object.
     */
    static LogSaveManager logManager=new LogSaveManager();
    Map<String,ILogSeaveer> logerMap=new HashMap<>();

    private LogSaveManager(){ }

    public static LogSaveManager instance(){
        return logManager;
    }

    public ILogSeaveer logServer(String path){
        return logServer(path,LogSaveType.addHead);
    }

    public ILogSeaveer logServer(String path,long maxLog){
        return logServer(path,LogSaveType.addHead,maxLog);
    }

    public ILogSeaveer logServer(String path,LogSaveType logType){
        ILogSeaveer logSeaveer = logerMap.get(path);
        if(Obj.isNULL(logSeaveer)){
            logSeaveer=createDefaultSaveer(path,logType);
            logerMap.put(path,logSeaveer);
        }
        return logSeaveer;
    }

    /**
     * Applies maxLog on every call, even to an existing saver, and only BaseLogSaveer instances
     * accept it.
     */
    public ILogSeaveer logServer(String path,LogSaveType logType,long maxLog){
        ILogSeaveer logSeaveer = logServer(path, logType);
        if(logSeaveer instanceof BaseLogSaveer){
            ((BaseLogSaveer)logSeaveer).setMaxlog(maxLog);
        }
        return logSeaveer;
    }

    /**
     * Maps each type to its saver class. A null logType throws NullPointerException at the switch,
     * and any unlisted value falls back to RepleaseSaveer.
     */
    private BaseLogSaveer createDefaultSaveer(String path,LogSaveType logType){
        BaseLogSaveer logSeaveer=null;
        switch (logType) {
            case replace:
                logSeaveer= new RepleaseSaveer(path);
                break;
            case addEnd:
                logSeaveer= new AddEndSaveer(path);
                break;
            case addHead:
                logSeaveer= new AddHeadSaveer(path);
                break;
            case addEndNoAstrict:
                logSeaveer= new AddEndNoAstrictSaveer(path);
                break;
            default:
                logSeaveer=new RepleaseSaveer(path);
        }
        return logSeaveer;
    }

    /**
     * Demo that registers three files and queues 1000 timestamped lines to the head-inserting one.
     */
    public static void main(String[] args) {
        LogSaveManager.instance().logServer("C:\\Users\\Administrator\\Desktop\\log1.txt");
        LogSaveManager.instance().logServer("C:\\Users\\Administrator\\Desktop\\log2.txt",LogSaveType.replace);
        ILogSeaveer log3Saveer = LogSaveManager.instance().logServer("C:\\Users\\Administrator\\Desktop\\log3.txt", LogSaveType.addHead);
        for (int i=0;i<1000;i++){
            log3Saveer.log("logger:"+i+"_"+System.currentTimeMillis());
        }
    }
}
