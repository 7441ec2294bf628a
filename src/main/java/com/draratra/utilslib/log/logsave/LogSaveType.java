package com.draratra.utilslib.log.logsave;

/**
 * The type chosen when a path is first requested fixes how that file is written.
 */
public enum  LogSaveType {
    addHead,//添加到头
    addEnd,//添加到尾 有最大日志限制
    addEndNoAstrict,//添加到尾 并没有日志的最大限制
    replace//替换所有的目志
}
