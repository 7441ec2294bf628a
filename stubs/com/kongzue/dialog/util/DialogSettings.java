// Stand-in for kongzue DialogV3 (not served by any registry): the dialog look setting.
package com.kongzue.dialog.util;

/**
 * 对话框全局设置；这里所有样式都用 Android 自带的对话框外观
 */
public class DialogSettings {
    public enum STYLE {
        /**
         * Only STYLE_IOS exists in this stub, while DialogV3 also offers other styles such as
         * STYLE_MATERIAL and STYLE_KONGZUE.
         */
        STYLE_IOS
    }
}
