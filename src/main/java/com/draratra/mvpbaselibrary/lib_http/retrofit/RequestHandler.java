package com.draratra.mvpbaselibrary.lib_http.retrofit;

/**
 * @describe 请求处理器，由 {@link AbstractDefaultNetProvider#configHandler()} 提供；
 * 现有的提供者都返回 null，未定义任何回调。
 */
public interface RequestHandler {
}
