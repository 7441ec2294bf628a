/*
 * Callback that receives a boolean telling whether tab content should be shown.
 */
package com.draratra.mvpbaselibrary.basic.widget.attrtab;

public interface TabSelectCallBack {

    void call(boolean isShowContent);
}
