// Stand-in for the management server's HTTP API (the real server is not part of this project): the state it keeps and the answer to each /api call.
package com.pririrex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @describe 管理平台接口的应答：每个应答由请求与所存状态算出，外壳为 BaseResultEntity
 * {success, msg, obj}。加密狗注册/签名（/api/sm2Reg、/api/sm2Dynamic）一律拒绝。
 * 所有方法加锁，netty 线程与测试线程可同时调用。
 */
public class StubApi {

    /** 应答：HTTP 状态码 + BaseResultEntity 外壳 */
    public static class Reply {
        public final int status;
        public final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** checkingTypeOfAlarm 尚无处置结果时的返回值（设备端：什么都不做，继续轮询） */
    public static final int ALARM_PENDING = -1;

    private final Map<String, JsonObject> configs = new HashMap<>();
    private final Map<String, JsonObject> heartbeats = new HashMap<>();
    private final Map<String, Integer> heartbeatCounts = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    private final Map<String, JsonObject> bindings = new LinkedHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, Integer> alarmDecisions = new HashMap<>();
    private final List<JsonObject> operations = new ArrayList<>();
    private final Map<String, JsonObject> devStatus = new HashMap<>();
    private final Map<String, JsonObject> callOuts = new LinkedHashMap<>();
    private final Set<String> callsAnswered = new HashSet<>();
    private final Map<String, JsonObject> validations = new LinkedHashMap<>();
    private final Map<String, JsonObject> exigencies = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final List<JsonObject> goodsRecords = new ArrayList<>();
    private final Map<String, String> facePhotos = new HashMap<>();
    private final Set<String> usersInside = new HashSet<>();
    private final Map<String, JsonObject> protections = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    /**
     * 应答一次接口调用
     *
     * @param path 请求路径（不含查询串）
     * @param body 请求体（GET 为空对象）
     */
    public synchronized Reply answer(String path, JsonObject body) {
        if (path.startsWith("/api/sm2Reg/") || path.startsWith("/api/sm2Dynamic/")) {
            // 加密狗注册与签名是授权，本替身不办理
            return new Reply(403, result(false, "加密狗注册/签名须由正式管理平台办理", null));
        }
        String api = path.substring(path.lastIndexOf('/') + 1);
        switch (path) {
            case "/api/wgxuserclient/returnSysTime":
                return ok(now(), null);
            case "/api/wgxuserclient/whetherToAllowTheUse":
                return whetherToAllowTheUse(body);
            case "/api/wgxclient/bindingModelStorehouse":
                return bindingModelStorehouse(body);
            case "/api/wgxclient/userBindBox":
                return userBindBox(body);
            case "/api/wgxclient/getDeviceConfigInfo":
                return getDeviceConfigInfo(body);
            case "/api/wgxeventclient/heartBeatEvent":
                return heartBeatEvent(body);
            case "/api/wgxeventclient/addAlarmEvent":
                return addAlarmEvent(body, "http");
            case "/api/wgxeventclient/checkingTypeOfAlarm":
                return checkingTypeOfAlarm(body);
            case "/api/wgxeventclient/addOperationEvent":
            case "/api/wgxeventclient/addOperationSubEvent":
                body.addProperty("api", api);
                operations.add(body);
                return ok("已记录", null);
            case "/api/wgxeventclient/receptionDevStatus":
                return need(body, "devId") ? fail("devId为空") : put(devStatus, str(body, "devId"), body);
            case "/api/wgxyjsapi/reqCallOut":
                return reqCallOut(body);
            case "/api/wgxyjsapi/checkCallCenterResult":
                return checkCallCenterResult(body);
            case "/api/wgxuserclient/centerOfValidationForOpenDev":
                return request(validations, body);
            case "/api/wgxuserclient/checkCenterOfValidationResultByUserEmpId":
                return checkDecision(validations, body);
            case "/api/wgxuserclient/reqExigencyOpenBox":
                return request(exigencies, body);
            case "/api/wgxuserclient/checkExigencyOpenBox":
                return checkDecision(exigencies, body);
            case "/api/wgxoperationgoods/storeInOrOutGoods":
                return storeInOrOutGoods(body);
            case "/api/wgxoperationgoods/delBoxGoods":
                return delBoxGoods(body);
            case "/api/wgxoperationgoods/storeInOrOutGoodsRecord":
                if (need(body, "deviceId")) return fail("deviceId为空");
                goodsRecords.add(body);
                return ok("已记录", null);
            case "/api/wgxuserclient/sltFacePicData":
                return sltFacePicData(body);
            case "/api/wgxyjsapi/globalReentran":
                return globalReentran(body);
            case "/api/wgxeventclient/protectionOperation":
            case "/api/wgxeventclient/protectionSel":
                return protection(api, body);
            case "/api/wgxuserclient/upImageListAndSave":
            case "/api/wgxuserclient/addInOrOutData":
            case "/api/wgxuserclient/proofOfTrackingAdd":
            case "/api/wgxuserclient/modifyUserStatus":
            case "/api/wgxuserclient/whetherOpenTheRemoteResult":
            case "/api/wgxyjsapi/addOrUpdateControlIsolationDoorUseLog":
            case "/api/wgxeventclient/updateIsolationDoor":
            case "/api/wgxeventclient/updateAlarmEvent":
            case "/api/wgxeventclient/serviceLibraryRestart":
                records.computeIfAbsent(api, k -> new ArrayList<>()).add(body);
                return ok("已记录", null);
            default:
                return new Reply(404, result(false, "接口不存在: " + path, null));
        }
    }

    // ---------------------------------------------------------------- 接口

    private Reply whetherToAllowTheUse(JsonObject body) {
        if (need(body, "devID")) return fail("devID为空");
        // 1 = 封柜
        return ok("", new JsonPrimitive(blocked.contains(str(body, "devID")) ? 1 : 0));
    }

    private Reply bindingModelStorehouse(JsonObject body) {
        if (!body.has("boxInfos") || !body.get("boxInfos").isJsonArray()) return fail("boxInfos为空");
        int n = 0;
        for (JsonElement e : body.getAsJsonArray("boxInfos")) {
            if (!e.isJsonObject()) continue;
            JsonObject info = e.getAsJsonObject();
            bindings.put(str(info, "deviceId") + "#" + intOf(info, "boxSequence", -1), info);
            n++;
        }
        return ok("已保存" + n + "个箱位绑定", null);
    }

    private Reply userBindBox(JsonObject body) {
        if (need(body, "deviceId")) return fail("deviceId为空");
        String key = str(body, "deviceId") + "#" + intOf(body, "boxSequence", -1);
        // 操作类型：新建 1，删除 2（请求实体的说明）
        if (intOf(body, "optType", 0) == 2) {
            if (bindings.remove(key) == null) return fail("该箱位未绑定");
            return ok("已解绑", new JsonObject());
        }
        JsonObject info = new JsonObject();
        info.add("deviceId", body.get("deviceId"));
        info.addProperty("boxSequence", intOf(body, "boxSequence", -1));
        info.add("currentUser", orNull(body, "currentUser"));
        info.add("labelId", orNull(body, "labelId"));
        bindings.put(key, info);
        return ok("已绑定", new JsonObject());
    }

    private Reply getDeviceConfigInfo(JsonObject body) {
        if (need(body, "id")) return fail("设备id为空");
        String devId = str(body, "id");
        JsonObject config = config(devId, body);
        for (String k : new String[]{"ip", "subMask", "gateway", "softwareVersion"}) {
            if (body.has(k)) config.add(k, body.get(k));
        }
        return ok("", config.deepCopy());
    }

    private Reply heartBeatEvent(JsonObject body) {
        if (need(body, "id")) return fail("设备id为空");
        String devId = str(body, "id");
        heartbeats.put(devId, body);
        heartbeatCounts.merge(devId, 1, Integer::sum);
        // 返回当前配置的更新标识，不同于设备所存值时设备重新同步配置
        return ok("", new JsonPrimitive(intOf(config(devId, body), "updateSign", 0)));
    }

    Reply addAlarmEvent(JsonObject body, String via) {
        if (need(body, "devId")) return fail("devId为空");
        body.addProperty("via", via);
        // 设备会重推未确认的事件：同一设备同一事件 id 只留最新一条
        events.removeIf(e -> str(e, "devId").equals(str(body, "devId")) && intOf(e, "id", 0) == intOf(body, "id", 0));
        events.add(body);
        return ok("已接收事件 " + intOf(body, "id", 0), null);
    }

    private Reply checkingTypeOfAlarm(JsonObject body) {
        String key = str(body, "devId") + "#" + intOf(body, "id", 0);
        Integer code = alarmDecisions.get(key);
        if (code == null) return ok("待处置", new JsonPrimitive(ALARM_PENDING));
        // 非 0 的处置只下发一次（如 -11 呼叫），0 = 全部解除，此后一直为 0
        if (code != 0) alarmDecisions.remove(key);
        return ok("", new JsonPrimitive(code));
    }

    private Reply reqCallOut(JsonObject body) {
        String devId = str(body, "devId");
        callOuts.put(devId, body);
        callsAnswered.remove(devId);
        return ok("呼叫已登记", null);
    }

    private Reply checkCallCenterResult(JsonObject body) {
        String devId = str(body, "devId");
        if (!callOuts.containsKey(devId)) return fail("无此设备的呼叫");
        if (!callsAnswered.contains(devId)) return fail("等待中心接听");
        return ok("中心已接听", null);
    }

    private Reply request(Map<String, JsonObject> requests, JsonObject body) {
        if (need(body, "uniqueId")) return fail("uniqueId为空");
        body.remove("allow");
        requests.put(str(body, "uniqueId"), body);
        return ok("申请已登记", null);
    }

    /** 处置前 success=false（设备继续轮询）；处置后 success=true，obj 1 = 允许，0 = 拒绝 */
    private Reply checkDecision(Map<String, JsonObject> requests, JsonObject body) {
        JsonObject req = requests.get(str(body, "uniqueId"));
        if (req == null) return fail("无此申请");
        if (!req.has("allow")) return fail("等待中心处置");
        return ok("", new JsonPrimitive(req.get("allow").getAsBoolean() ? 1 : 0));
    }

    private Reply storeInOrOutGoods(JsonObject body) {
        if (need(body, "deviceId")) return fail("deviceId为空");
        goods.put(goodsKey(body), body);
        return ok("已存入", null);
    }

    private Reply delBoxGoods(JsonObject body) {
        if (goods.remove(goodsKey(body)) == null) return fail("箱内无此物品");
        return ok("已取出", null);
    }

    private Reply sltFacePicData(JsonObject body) {
        JsonArray res = new JsonArray();
        if (body.has("listEmpIds") && body.get("listEmpIds").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("listEmpIds")) {
                String empId = e.isJsonNull() ? null : e.getAsString();
                String photo = facePhotos.get(empId);
                if (photo == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("empId", empId);
                item.addProperty("photoData", photo);
                res.add(item);
            }
        }
        return ok("", res);
    }

    private Reply globalReentran(JsonObject body) {
        records.computeIfAbsent("globalReentran", k -> new ArrayList<>()).add(body);
        // success=false 表示该用户已在里面
        if (usersInside.contains(str(body, "empId"))) return fail("用户已在里面");
        return ok("", new JsonPrimitive(""));
    }

    private Reply protection(String api, JsonObject body) {
        String chestId = str(body, "wgxChestId");
        if ("protectionOperation".equals(api)) {
            protections.put(chestId, body);
            return ok("", body);
        }
        JsonObject saved = protections.get(chestId);
        return ok("", saved != null ? saved : body);
    }

    // ---------------------------------------------------------------- 测试/操作员

    /** 设备配置（无则按请求建默认配置），返回内部对象 */
    private JsonObject config(String devId, JsonObject request) {
        JsonObject c = configs.get(devId);
        if (c == null) {
            c = defaultConfig(devId, request != null && request.has("devName") && !str(request, "devName").isEmpty()
                    ? str(request, "devName") : devId);
            configs.put(devId, c);
        }
        return c;
    }

    /**
     * 修改设备配置（浅合并），更新标识加一：设备下次心跳发现标识变化后重新同步
     *
     * @return 新的更新标识
     */
    public synchronized int updateConfig(String devId, JsonObject changes) {
        JsonObject c = config(devId, null);
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        int sign = intOf(c, "updateSign", 0) + 1;
        c.addProperty("updateSign", sign);
        return sign;
    }

    public synchronized JsonObject getConfig(String devId) {
        return config(devId, null).deepCopy();
    }

    /** 封柜 / 解封（whetherToAllowTheUse 返回 1 / 0） */
    public synchronized void setBlocked(String devId, boolean block) {
        if (block) blocked.add(devId);
        else blocked.remove(devId);
    }

    /** 记下事件处置码，由 checkingTypeOfAlarm 下发 */
    public synchronized void decideAlarm(String devId, int eventId, int typeOfAlarm) {
        alarmDecisions.put(devId + "#" + eventId, typeOfAlarm);
    }

    /** 中心接听设备的呼叫 */
    public synchronized void answerCall(String devId) {
        callsAnswered.add(devId);
    }

    /** 处置远程开门申请（centerOfValidationForOpenDev） */
    public synchronized boolean decideValidation(String uniqueId, boolean allow) {
        return decide(validations, uniqueId, allow);
    }

    /** 处置紧急开仓申请（reqExigencyOpenBox） */
    public synchronized boolean decideExigency(String uniqueId, boolean allow) {
        return decide(exigencies, uniqueId, allow);
    }

    private boolean decide(Map<String, JsonObject> requests, String uniqueId, boolean allow) {
        JsonObject req = requests.get(uniqueId);
        if (req == null) return false;
        req.addProperty("allow", allow);
        return true;
    }

    /** 登记用户头像（sltFacePicData 返回） */
    public synchronized void putFacePhoto(String empId, String base64) {
        facePhotos.put(empId, base64);
    }

    /** 标记用户在隔离区内（globalReentran 拒绝） */
    public synchronized void setUserInside(String empId, boolean inside) {
        if (inside) usersInside.add(empId);
        else usersInside.remove(empId);
    }

    public synchronized List<JsonObject> getEvents() {
        return copy(events);
    }

    public synchronized List<JsonObject> getBindings() {
        return copy(new ArrayList<>(bindings.values()));
    }

    public synchronized List<JsonObject> getGoods() {
        return copy(new ArrayList<>(goods.values()));
    }

    public synchronized List<JsonObject> getGoodsRecords() {
        return copy(goodsRecords);
    }

    public synchronized int getHeartbeatCount(String devId) {
        return heartbeatCounts.getOrDefault(devId, 0);
    }

    /** 全部状态，供 GET /stub/state 查看 */
    public synchronized JsonObject snapshot() {
        JsonObject s = new JsonObject();
        s.add("configs", map(configs));
        s.add("heartbeats", map(heartbeats));
        JsonObject counts = new JsonObject();
        heartbeatCounts.forEach(counts::addProperty);
        s.add("heartbeatCounts", counts);
        s.add("blocked", strings(blocked));
        s.add("bindings", list(new ArrayList<>(bindings.values())));
        s.add("events", list(events));
        JsonObject decisions = new JsonObject();
        alarmDecisions.forEach(decisions::addProperty);
        s.add("alarmDecisions", decisions);
        s.add("operations", list(operations));
        s.add("devStatus", map(devStatus));
        s.add("callOuts", map(callOuts));
        s.add("callsAnswered", strings(callsAnswered));
        s.add("validations", map(validations));
        s.add("exigencies", map(exigencies));
        s.add("goods", list(new ArrayList<>(goods.values())));
        s.add("goodsRecords", list(goodsRecords));
        s.add("facePhotos", strings(facePhotos.keySet()));
        s.add("usersInside", strings(usersInside));
        s.add("protections", map(protections));
        JsonObject rec = new JsonObject();
        records.forEach((k, v) -> rec.add(k, list(v)));
        s.add("records", rec);
        return s;
    }

    // ---------------------------------------------------------------- 工具

    static JsonObject defaultConfig(String devId, String devName) {
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("id", devId);
        c.addProperty("devName", devName);
        c.addProperty("updateSign", 1);
        // false 会触发加密狗动态绑定
        c.addProperty("staticModel", true);
        // "1" = 走 WebSocket 推送，其余走 HTTP 轮询
        c.addProperty("globalBackAndForthInteraction", "0");
        c.addProperty("globalConfigAlarmPopUp", "0");
        c.addProperty("globalVideoCallconfig", "0");
        c.addProperty("globalTheReentrant", "0");
        c.addProperty("globalIsolationGateLinkage", "0");
        c.addProperty("globalAnti_ReentryStrength", "0");
        c.addProperty("protectionSwitch", "0");
        c.addProperty("proofOfTracking", 0);
        c.addProperty("roomPersonBinding", 0);
        c.addProperty("frontStructure", 0);
        c.addProperty("devStatus", 0);
        c.addProperty("chestAuthority", 0);
        c.addProperty("openDoorPersonNum", 1);
        c.addProperty("enableOpenCode", 0);
        c.addProperty("confirmByPerson", 0);
        c.addProperty("alarmPwd", "");
        JsonObject protection = new JsonObject();
        protection.addProperty("mpCurrentState", 0);
        protection.addProperty("mpProtectionNode", "23:59:59");
        protection.addProperty("wgxChestId", devId);
        protection.addProperty("mpTimestamp", String.valueOf(now));
        protection.addProperty("mpProtectionNodeLong", String.valueOf(now));
        protection.addProperty("updateTime", now);
        protection.addProperty("mode", 0);
        c.add("manualProtectionResult", protection);
        // 列表给空而不给 null：有事件配置时设备会遍历 exigencyOpSetResults
        for (String k : new String[]{"openChestTime", "fortifyTime", "holidaysTimes", "alarmRulesResults",
                "userInfos", "eventInfoResults", "monitorInfoResults", "wgxContainmentDoorPages",
                "exigencyOpSetResults"}) {
            c.add(k, new JsonArray());
        }
        return c;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject result(boolean success, String msg, JsonElement obj) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("msg", msg);
        r.add("obj", obj == null ? JsonNull.INSTANCE : obj);
        return r;
    }

    private static Reply ok(String msg, JsonElement obj) {
        return new Reply(200, result(true, msg, obj));
    }

    private static Reply fail(String msg) {
        return new Reply(200, result(false, msg, null));
    }

    private static Reply put(Map<String, JsonObject> map, String key, JsonObject body) {
        map.put(key, body);
        return ok("已记录", null);
    }

    private static String goodsKey(JsonObject body) {
        return str(body, "deviceId") + "#" + intOf(body, "boxId", 0) + "#" + intOf(body, "goodsId", 0);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(JsonObject o, String key, int def) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean need(JsonObject o, String key) {
        return str(o, key).isEmpty();
    }

    private static JsonElement orNull(JsonObject o, String key) {
        return o.has(key) ? o.get(key) : JsonNull.INSTANCE;
    }

    private static List<JsonObject> copy(List<JsonObject> src) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject o : src) res.add(o.deepCopy());
        return res;
    }

    private static JsonArray list(List<JsonObject> src) {
        JsonArray a = new JsonArray();
        for (JsonObject o : src) a.add(o.deepCopy());
        return a;
    }

    private static JsonObject map(Map<String, JsonObject> src) {
        JsonObject o = new JsonObject();
        src.forEach((k, v) -> o.add(k, v.deepCopy()));
        return o;
    }

    private static JsonArray strings(Set<String> src) {
        JsonArray a = new JsonArray();
        for (String s : src) a.add(s);
        return a;
    }
}
