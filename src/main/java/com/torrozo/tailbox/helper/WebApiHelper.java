/*
 * Returns the WebApi from NetMgr's default Retrofit instance, or null after printing any exception
 * raised while creating it.
 */
package com.torrozo.tailbox.helper;

import com.pririrex.tailbox.http.WebApi;
import com.draratra.mvpbaselibrary.lib_http.retrofit.NetMgr;

public class WebApiHelper {
    public static WebApi getWebApi() {
        try {
            return  NetMgr.getInstance().getDefaultRetrofitApi(WebApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
