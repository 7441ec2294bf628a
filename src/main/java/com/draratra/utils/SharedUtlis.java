package com.draratra.utils;

import android.content.Context;

/**
 * @describe 同 {@link com.draratra.utilslib.storage.SharedUtlis}（静态与实例方法均继承）
 */
public class SharedUtlis extends com.draratra.utilslib.storage.SharedUtlis {

    public SharedUtlis(Context context, String fileName) {
        super(context, fileName);
    }
}
