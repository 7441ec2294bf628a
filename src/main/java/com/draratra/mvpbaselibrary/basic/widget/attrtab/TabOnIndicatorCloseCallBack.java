/*
 * Callback with a single close() method, registered on a tab through ITab.setTabCloseCallBack.
 */
package com.draratra.mvpbaselibrary.basic.widget.attrtab;

/**
 * 按钮关闭监听
 *
 */
public interface TabOnIndicatorCloseCallBack {

    void close();
}
