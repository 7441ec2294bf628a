/*
 * Declares the Retrofit service used to talk to the server. Each method is one HTTP call whose
 * body is the @Body entity as serialized by the configured converter. Each reply arrives as an
 * RxJava Observable of BaseResultEntity, whose type argument names the data payload where one is
 * declared. An implementation is obtained elsewhere, as EventApiHelper does through
 * WebApiHelper.getWebApi(), and nothing is sent until the Observable is subscribed. Every path
 * starts with a slash, so Retrofit resolves it against the host of the base URL and drops any path
 * segment that URL carries.
 */
package com.pririrex.tailbox.http;

import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity;
import com.pririrex.tailbox.http.entity.AddInOrOutDataRequestEntity;
import com.pririrex.tailbox.http.entity.AllowTheUseRequestEntity;
import com.pririrex.tailbox.http.entity.CenterOfValidationForOpenDevRequestEntity;
import com.pririrex.tailbox.http.entity.ControlIsolatioonUseRequestEntity;
import com.pririrex.tailbox.http.entity.FacePicDataRequestEntity;
import com.pririrex.tailbox.http.entity.FacePicDataRsultEntity;
import com.pririrex.tailbox.http.entity.GetDeviceConfigInfoResultEntity;
import com.pririrex.tailbox.http.entity.GlobalReetranRequestEntity;
import com.pririrex.tailbox.http.entity.ModifyUserStatusRequestEntity;
import com.pririrex.tailbox.http.entity.ProofOfTrackingAddRequestEntity;
import com.pririrex.tailbox.http.entity.PushImageRequestEntity;
import com.pririrex.tailbox.http.entity.ReceptionDevStatusRequestEntity;
import com.pririrex.tailbox.http.entity.WhetherOpenTheRemoteRequestEntity;
import com.pririrex.tailbox.http.entity.WhetherOpenTheRemoteResultEntity;
import com.torrozo.tailbox.http.entity.AddFaceInfoRequestEntity;
import com.torrozo.tailbox.http.entity.AddFingerInfoRequestEntity;
import com.torrozo.tailbox.http.entity.AddOperationEventRequestEntity;
import com.torrozo.tailbox.http.entity.AddOperationSubEventRequestEntity;
import com.torrozo.tailbox.http.entity.AddUserInfoRequestEntity;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.CheckCallCenterResultRequestEntity;
import com.torrozo.tailbox.http.entity.CheckCenterOfValidationResultByUserEmpIdRequestEntity;
import com.torrozo.tailbox.http.entity.CheckExigencyOpenBoxRequestEntity;
import com.torrozo.tailbox.http.entity.CheckingTypeOfAlarmRequestEntity;
import com.torrozo.tailbox.http.entity.DelBoxGoodsRequestEntity;
import com.torrozo.tailbox.http.entity.ExchangeRegRequestEntity;
import com.torrozo.tailbox.http.entity.ExchangeSignRequestEntity;
import com.torrozo.tailbox.http.entity.GetOpenCodeRequestEntity;
import com.torrozo.tailbox.http.entity.GetTempCodeRequestEntity;
import com.torrozo.tailbox.http.entity.ReSignRequestEntity;
import com.torrozo.tailbox.http.entity.RegRequestEntity;
import com.torrozo.tailbox.http.entity.ReqCallOutRequestEntity;
import com.torrozo.tailbox.http.entity.ReqExigencyOpenBoxRequestEntity;
import com.torrozo.tailbox.http.entity.SelectUserInfoByEmpIdRequestEntity;
import com.torrozo.tailbox.http.entity.SignRequestEntity;
import com.torrozo.tailbox.http.entity.StoreInOrOutGoodsRecordRequestEntity;
import com.torrozo.tailbox.http.entity.StoreInOrOutGoodsRequestEntity;
import com.torrozo.tailbox.http.entity.UpUserInfoRequestEntity;
import com.torrozo.tailbox.http.entity.UpdateAlarmEventRequestEntiity;
import com.torrozo.tailbox.http.entity.UpdateIsolationDoorRequestEntiity;
import com.torrozo.tailbox.http.entity.UpdateLockIdRequestEntity;
import com.torrozo.tailbox.http.entity.UserBindBoxRequestEntyty;
import com.torrozo.tailbox.http.entity.UserBindBoxResultEntyty;
import com.torrozo.tailbox.http.entity.base.BaseInfoRequestEntity;
import com.draratra.aland_public_module.plugs.ProtectionResult;
import com.draratra.aland_public_module.web_entity.RequestBindingInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Calls fall into groups by path prefix: sm2Reg and sm2Dynamic, wgxclient, wgxuserclient,
 * wgxyjsapi, wgxeventclient and wgxoperationgoods. The Java method name and the path can differ;
 * for example, remoteCallGeneralResult posts to remoteCallGeneral, so only the path string decides
 * the endpoint. Several request types feed more than one call.
 * CenterOfValidationForOpenDevRequestEntity, WhetherOpenTheRemoteRequestEntity and
 * SelectUserInfoByEmpIdRequestEntity each serve two endpoints, and ProtectionResult is both the
 * request and the reply type for the two protection calls. returnSysTime is the only GET and
 * carries no body.
 */
public interface WebApi {

    /**
     * 接口定义
     *
     * @param requestEntity oo
     */
    @POST("/api/sm2Reg/exchangeReg")
    Observable<BaseResultEntity<String>> exchangeReg(@Body ExchangeRegRequestEntity requestEntity);

    /**
     * Posts an ExchangeSignRequestEntity under sm2Reg and, like exchangeReg, expects the data
     * payload as a String. The same String payload type holds for reSign, reg, sign and the three
     * sm2Dynamic calls below, which differ only in path and request type.
     */
    @POST("/api/sm2Reg/exchangeSign")
    Observable<BaseResultEntity<String>> exchangeSign(@Body ExchangeSignRequestEntity requestEntity);

    /**
     * 重新注册获取开柜码
     *
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Reg/reSign")
    Observable<BaseResultEntity<String>> reSign(@Body ReSignRequestEntity requestEntity);

    /**
     * 注册获取开柜码
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Reg/reg")
    Observable<BaseResultEntity<String>> reg(@Body RegRequestEntity requestEntity);

    /**
     * 登录获取开柜码
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Reg/sign")
    Observable<BaseResultEntity<String>> sign(@Body SignRequestEntity requestEntity);

    /**
     * 调整开柜码
     *
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Dynamic/getOpenCode")
    Observable<BaseResultEntity<String>> getOpenCode(@Body GetOpenCodeRequestEntity requestEntity);

    /**
     * 调整临时码
     *
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Dynamic/getTempCode")
    Observable<BaseResultEntity<String>> getTempCode(@Body GetTempCodeRequestEntity requestEntity);

    /**
     * 调整锁ID码
     *
     * @param requestEntity oo
     * @return oo
     */
    @POST("/api/sm2Dynamic/updateLockId")
    Observable<BaseResultEntity<String>> updateLockId(@Body UpdateLockIdRequestEntity requestEntity);

    //=====================================================================================

    /**
     * 用户绑定数据仓用
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxclient/userBindBox")
    Observable<BaseResultEntity<UserBindBoxResultEntyty>> userBindBox(@Body UserBindBoxRequestEntyty requestEntity);

    /**
     * 设备绑定数据仓用
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxclient/bindingModelStorehouse")
    Observable<BaseResultEntity> bindingModelStorehouse(@Body RequestBindingInfoEntity requestEntity);

    /**
     * Reads the device configuration into a typed GetDeviceConfigInfoResultEntity payload. Its
     * body type, BaseInfoRequestEntity, is also the body of agentInspect, heartBeatEvent and
     * serviceLibraryRestart, so a change to that class alters all four requests at once. It shares
     * the wgxclient prefix with userBindBox, bindingModelStorehouse and agentInspect.
     */
    @POST("/api/wgxclient/getDeviceConfigInfo")
    Observable<BaseResultEntity<GetDeviceConfigInfoResultEntity>> getDeviceConfigInfo(@Body BaseInfoRequestEntity requestEntity);


    //=====================================================================================
    // 用户
    //=====================================================================================

    /**
     * 远程调度申请
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/centerOfValidationForOpenDev")
    Observable<BaseResultEntity> centerOfValidationForOpenDev(@Body CenterOfValidationForOpenDevRequestEntity requestEntity);

    /**
     * 呼叫中心调度操作结果（呼叫中心申请远程操作后，螺统之后开子锁，子锁关闭之后，呼叫完成）
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/remoteCallGeneral")
    Observable<BaseResultEntity> remoteCallGeneralResult(@Body CenterOfValidationForOpenDevRequestEntity requestEntity);

    /**
     * 基础信息校验接口
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxclient/agentInspect")
    Observable<BaseResultEntity> agentInspect(@Body BaseInfoRequestEntity requestEntity);

    /**
     * 添加用户信息
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/addUserInfo")
    Observable<BaseResultEntity> addUserInfo(@Body AddUserInfoRequestEntity requestEntity);

    /**
     * 更新用户信息
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/upUserInfo")
    Observable<BaseResultEntity> upUserInfo(@Body UpUserInfoRequestEntity requestEntity);

    /**
     * 设置用户状态
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/modifyUserStatus")
    Observable<BaseResultEntity> modifyUserStatus(@Body ModifyUserStatusRequestEntity requestEntity);

    /**
     * 添加人脸信息
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/addFaceInfo")
    Observable<BaseResultEntity> addFaceInfo(@Body AddFaceInfoRequestEntity requestEntity);

    /**
     * 添加指纹信息
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/upFingerInfo")
    Observable<BaseResultEntity> upFingerInfo(@Body AddFingerInfoRequestEntity requestEntity);

    /**
     * 推送照片打包
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/upImageListAndSave")
    Observable<BaseResultEntity> upImageListAndSave(@Body PushImageRequestEntity requestEntity);

    /**
     * 查询人脸信息列表
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/sltFacePicData")
    Observable<BaseResultEntity<List<FacePicDataRsultEntity>>> sltFacePicData(@Body FacePicDataRequestEntity requestEntity);

    /**
     * 远程操作申请
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/whetherToAllowTheUse")
    Observable<BaseResultEntity<Integer>> whetherToAllowTheUse(@Body AllowTheUseRequestEntity requestEntity);

    /**
     * 是否允许远程操作
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/whetherOpenTheRemote")
    Observable<BaseResultEntity<WhetherOpenTheRemoteResultEntity>> whetherOpenTheRemote(@Body WhetherOpenTheRemoteRequestEntity requestEntity);

    /**
     * 远程调度结果（主控螺统代开子锁，远程操作成功后通知呼叫中心）
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/whetherOpenTheRemoteResult")
    Observable<BaseResultEntity> whetherOpenTheRemoteResult(@Body WhetherOpenTheRemoteRequestEntity requestEntity);

    /**
     * 根据用户主键查询用户信息
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/selectUserInfoByEmpId")
    Observable<BaseResultEntity> selectUserInfoByEmpId(@Body SelectUserInfoByEmpIdRequestEntity requestEntity);

    /**
     * 判断该用户有没有紧急开门权限
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/checkExigencyOpenBox")
    Observable<BaseResultEntity<Integer>> checkExigencyOpenBox(@Body CheckExigencyOpenBoxRequestEntity requestEntity);

    /**
     * Posts under the wgxyjsapi prefix, not wgxuserclient, although it is declared among the user
     * calls, and expects a String payload. Retrofit sends the path literally, so globalReentran
     * must match the server exactly. Renaming the Java method would not change the request.
     */
    @POST("/api/wgxyjsapi/globalReentran")
    Observable<BaseResultEntity<String>> globalReentran(@Body GlobalReetranRequestEntity requestEntity);

    /**
     * 开始紧急开门（门锁全部打开）
     */
    @POST("/api/wgxuserclient/reqExigencyOpenBox")
    Observable<BaseResultEntity> reqExigencyOpenBox(@Body ReqExigencyOpenBoxRequestEntity requestEntity);

    /**
     * 获取服务器时间
     */
    @GET("/api/wgxuserclient/returnSysTime")
    Observable<BaseResultEntity> returnSysTime();

    /**
     * 根据开门用户账号查询用户状态
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/checkCenterOfValidationResultByUserEmpId")
    Observable<BaseResultEntity<Integer>> checkCenterOfValidationResultByUserEmpId(@Body CheckCenterOfValidationResultByUserEmpIdRequestEntity requestEntity);

    /**
     * 查询呼叫中心结果
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxyjsapi/checkCallCenterResult")
    Observable<BaseResultEntity> checkCallCenterResult(@Body CheckCallCenterResultRequestEntity requestEntity);

    /**
     * 加入紧急开门日志或者更新日志
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxyjsapi/addOrUpdateControlIsolationDoorUseLog")
    Observable<BaseResultEntity> addOrUpdateControlIsolationDoorUseLog(@Body ControlIsolatioonUseRequestEntity requestEntity);

    /**
     * 请求呼叫
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxyjsapi/reqCallOut")
    Observable<BaseResultEntity> reqCallOut(@Body ReqCallOutRequestEntity requestEntity);

    /**
     * 发送动态码
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/sendDynamicCode")
    Observable<BaseResultEntity> sendDynamicCode(@Body SelectUserInfoByEmpIdRequestEntity requestEntity);

    /**
     * 出入库日志上传
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/addInOrOutData")
    Observable<BaseResultEntity> addInOrOutData(@Body AddInOrOutDataRequestEntity requestEntity);

    /**
     * 心跳事件
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/heartBeatEvent")
    Observable<BaseResultEntity<Integer>> heartBeatEvent(@Body BaseInfoRequestEntity requestEntity);

    /**
     * Declares a raw BaseResultEntity reply, like most calls here without a type argument, so
     * Retrofit gives the data payload no declared type and a caller must check or convert it. The
     * event group that follows reports operations, sub-events, alarms and statuses. Of those,
     * addOperationSubEvent is the one EventApiHelper subscribes to directly. At the end,
     * sltFacePicString reuses the sltFacePicData path but returns the raw ResponseBody for the
     * caller to parse.
     */
    @POST("/api/wgxuserclient/proofOfTrackingAdd")
    Observable<BaseResultEntity> proofOfTrackingAdd(@Body ProofOfTrackingAddRequestEntity requestEntity);

    //=====================================================================================
    // 事件相关
    //=====================================================================================

    /**
     * 修改管控事件发送状态
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/updateIsolationDoor")
    Observable<BaseResultEntity> updateIsolationDoor(@Body UpdateIsolationDoorRequestEntiity requestEntity);

    /**
     * 修改故障、报警事件发送状态
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/updateAlarmEvent")
    Observable<BaseResultEntity> updateAlarmEvent(@Body UpdateAlarmEventRequestEntiity requestEntity);

    /**
     * 事件检测类型 （0：未重启 1：重启）
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/checkingTypeOfAlarm")
    Observable<BaseResultEntity<Integer>> checkingTypeOfAlarm(@Body CheckingTypeOfAlarmRequestEntity requestEntity);

    /**
     * 添加子事件
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/addOperationSubEvent")
    Observable<BaseResultEntity> addOperationSubEvent(@Body AddOperationSubEventRequestEntity requestEntity);

    /**
     * 服务库重启
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/serviceLibraryRestart")
    Observable<BaseResultEntity> serviceLibraryRestart(@Body BaseInfoRequestEntity requestEntity);

    /**
     * 添加报警事件
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/addAlarmEvent")
    Observable<BaseResultEntity> addAlarmEvent(@Body AddAlarmEventRequestEntity requestEntity);

    /**
     * 添加操作事件
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/addOperationEvent")
    Observable<BaseResultEntity> addOperationEvent(@Body AddOperationEventRequestEntity requestEntity);

    /**
     * 修改设备发送状态
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxeventclient/receptionDevStatus")
    Observable<BaseResultEntity> receptionDevStatus(@Body ReceptionDevStatusRequestEntity requestEntity);

    /**
     * 存取日志
     */
    @POST("/api/wgxoperationgoods/storeInOrOutGoodsRecord")
    Observable<BaseResultEntity> storeInOrOutGoodsRecord(@Body StoreInOrOutGoodsRecordRequestEntity requestEntity);

    /**
     * 存取商品
     */
    @POST("/api/wgxoperationgoods/storeInOrOutGoods")
    Observable<BaseResultEntity> storeInOrOutGoods(@Body StoreInOrOutGoodsRequestEntity requestEntity);

    /**
     * 删除在柜商品信息
     */
    @POST("/api/wgxoperationgoods/delBoxGoods")
    Observable<BaseResultEntity> delBoxGoods(@Body DelBoxGoodsRequestEntity requestEntity);

    /**
     * 生命探针模拟上传地址
     */
    @POST("/api/wgxeventclient/protectionOperation")
    Observable<BaseResultEntity<ProtectionResult>> protectionOperation(@Body ProtectionResult requestEntity);


    /**
     * 生命探针模拟查询地址
     */
    @POST("/api/wgxeventclient/protectionSel")
    Observable<BaseResultEntity<ProtectionResult>> protectionSel(@Body ProtectionResult requestEntity);

    /**
     * 查询人脸信息列表，返回原始响应体
     *
     * @param requestEntity oo
     */
    @POST("/api/wgxuserclient/sltFacePicData")
    Observable<ResponseBody> sltFacePicString(@Body FacePicDataRequestEntity requestEntity);


}
