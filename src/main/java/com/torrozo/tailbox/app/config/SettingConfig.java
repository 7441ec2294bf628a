/*
 * init builds the shared SharedUtlis instance under the name setting_config; until init runs,
 * sharedUtlis stays null.
 */
package com.torrozo.tailbox.app.config;

import com.pririrex.tailbox.app.App;
import com.draratra.utils.SharedUtlis;

/**
 * 设置部分的配置
 */

public class SettingConfig {

    private static SharedUtlis sharedUtlis ;

    public static void init(){
        sharedUtlis = new SharedUtlis(App.getContext(),"setting_config") ;
    }

}
