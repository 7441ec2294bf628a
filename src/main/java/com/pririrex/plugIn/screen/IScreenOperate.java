/*
 * Callbacks used to turn the screen on and off, and the idle timeout in milliseconds.
 */
package com.pririrex.plugIn.screen;

/**
 * 屏幕操作。
 */
public interface IScreenOperate <T extends IWin>{
    void openScreen();
    void closeScreen();
    long getCloseTime();
}
