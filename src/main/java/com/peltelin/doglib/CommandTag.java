/*
 * Gives each command a fixed integer so it can travel as a number and be turned back with tag.
 */
package com.peltelin.doglib;

/**
 * @describe 发给守护服务（DogService）的命令，随 Intent 的 "tag" 传递
 */
public enum CommandTag {
    /** 开始守护，附带 infoBean */
    start(1),
    /** 心跳 */
    heartBeat(2),
    /** 唤醒 */
    launcher(3);

    private final int tag;

    CommandTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /**
     * 由 tag 值取命令，未知值返回 null
     */
    public static CommandTag tag(int tag) {
        // Scans the three constants one by one; an unknown number gives null.
        for (CommandTag commandTag : values()) {
            if (commandTag.tag == tag) {
                return commandTag;
            }
        }
        return null;
    }
}
