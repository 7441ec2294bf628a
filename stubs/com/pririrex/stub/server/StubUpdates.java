// Stand-in for the management server's software updates (the real server is not part of this project): published packages, the answer to an update request and the download files.
package com.pririrex.stub.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 已发布的升级包：按软件类型（0 本机应用，1 隔离门）各留最新一个，
 * 设备请求（121，ClientPullUpdataInfoEntity）版本号更低时返回 ServerUpdataResultEntity 与下载地址。
 */
class StubUpdates {

    private static class Pack {
        final int verCode;
        final String fileName;

        Pack(int verCode, String fileName) {
            this.verCode = verCode;
            this.fileName = fileName;
        }
    }

    private final Map<Integer, Pack> packs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    synchronized void publish(int softType, int verCode, String fileName, byte[] data) {
        if (fileName.contains("/")) throw new IllegalArgumentException("file name: " + fileName);
        packs.put(softType, new Pack(verCode, fileName));
        files.put(fileName, data.clone());
    }

    synchronized byte[] file(String fileName) {
        byte[] data = files.get(fileName);
        return data == null ? null : data.clone();
    }

    String url(String baseUrl, String fileName) {
        return baseUrl + "/download/" + fileName;
    }

    /**
     * @param request {devId, softType, version, verCode}
     * @return {sucess, softType, verCode, path}：有更高版本时 sucess=true
     */
    synchronized JsonObject answer(JsonObject request, String baseUrl) {
        int softType = StubApi.intOf(request, "softType", 0);
        int current = StubApi.intOf(request, "verCode", 0);
        Pack pack = packs.get(softType);
        JsonObject res = new JsonObject();
        boolean newer = pack != null && pack.verCode > current;
        res.addProperty("sucess", newer);
        res.addProperty("softType", softType);
        res.addProperty("verCode", newer ? pack.verCode : current);
        res.addProperty("path", newer ? url(baseUrl, pack.fileName) : "");
        return res;
    }
}
