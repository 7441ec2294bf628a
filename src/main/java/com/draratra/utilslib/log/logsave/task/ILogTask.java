package com.draratra.utilslib.log.logsave.task;

/**
 * @describe 日志保存任务，由保存器的单线程队列执行
 */
public interface ILogTask extends Runnable {
}
