/*
 * A plain data holder with getters and setters for one protection state record; it has no logic of
 * its own.
 */
package com.draratra.aland_public_module.plugs;

public class ProtectionResult {

    /**
     * State and mode both default to 0 when no setter is called.
     */
    int mpCurrentState = 0;//当前状态
    String mpTyp;//宝箱类型
    /**
     * Defaults to a time-of-day string for the last second of the day.
     */
    String mpProtectionNode = "23:59:59";//保护节点
    String wgxChestId;//柜子ID
    /**
     * The timestamp defaults are decimal strings of epoch milliseconds taken at construction; each
     * field reads the clock on its own, so the values can differ slightly.
     */
    String mpTimestamp = System.currentTimeMillis() + "";//上次更新时间

    /**
     * Unlike mpProtectionNode, this defaults to the construction time in milliseconds as text, not
     * to a clock time.
     */
    String mpProtectionNodeLong = System.currentTimeMillis() + "";

    /**
     * Holds the construction time as a number rather than as text.
     */
    long updateTime = System.currentTimeMillis();

    int mode = 0;

    public String getMpProtectionNodeLong() {
        return mpProtectionNodeLong;
    }

    public void setMpProtectionNodeLong(String mpProtectionNodeLong) {
        this.mpProtectionNodeLong = mpProtectionNodeLong;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getMpCurrentState() {
        return mpCurrentState;
    }

    public void setMpCurrentState(int mpCurrentState) {
        this.mpCurrentState = mpCurrentState;
    }

    public String getMpProtectionNode() {
        return mpProtectionNode;
    }

    public void setMpProtectionNode(String mpProtectionNode) {
        this.mpProtectionNode = mpProtectionNode;
    }

    public String getMpTimestamp() {
        return mpTimestamp;
    }

    public void setMpTimestamp(String mpTimestamp) {
        this.mpTimestamp = mpTimestamp;
    }

    public String getMpTyp() {
        return mpTyp;
    }

    public void setMpTyp(String mpTyp) {
        this.mpTyp = mpTyp;
    }

    public String getWgxChestId() {
        return wgxChestId;
    }

    public void setWgxChestId(String wgxChestId) {
        this.wgxChestId = wgxChestId;
    }
}
