/*
 * Maps numeric event codes reported by devices (the 厂家值 in the comments) to a fixed set of shared
 * event descriptors. Each descriptor carries the code, a display name, a signed event value and a
 * 0/1 flag. Every descriptor is a public static instance built once, when the class initializes,
 * and type(int) is the lookup that returns one of them, or None for codes it does not list. The
 * setters change these shared instances in place, so a box number, message or time set by one
 * caller is seen by every other caller holding the same constant until it is overwritten.
 */
package com.draratra.aland_public_module.event;

/**
 * Used like an enum but written as a plain class. The constants are static fields that are not
 * final, and the constructor is package-private, so classes in this package can reassign a
 * constant or build extra instances. equals is inherited from Object, so two descriptors compare
 * equal only when they are the same instance.
 */
public class EventTypeEnum2 {


    /**
     * 开门 -257 (对应厂家值为 1)
     */
    public static EventTypeEnum2 DoorOpened = new EventTypeEnum2(1, "开门", -257, 1);

    /**
     * 关门 256 (对应厂家值为 2)
     */
    public static EventTypeEnum2 DoorClosed = new EventTypeEnum2(2, "关门", 256, 1);

    /**
     * 开锁 -129 (对应厂家值为 3)
     */
    public static EventTypeEnum2 Unlock = new EventTypeEnum2(3, "开锁", -129, 1);

    /**
     * 关锁  128(对应厂家值为 4)
     */
    public static EventTypeEnum2 Lock = new EventTypeEnum2(4, "闭锁", 128, 1);

    /**
     * 设备故障发生 -65 （对应厂家值为 11)
     */
    public static EventTypeEnum2 DeviceError = new EventTypeEnum2(11, "设备故障发生", -65, 0);


    /**
     * 设备故障解除 64  （对应厂家值为 12）
     */
    public static EventTypeEnum2 DeviceOK = new EventTypeEnum2(12, "设备故障解除", 64, 0);


    /**
     * 振动报警发生  -33 （对应厂家值为 13）
     */
    public static EventTypeEnum2 AlarmZhendong = new EventTypeEnum2(13, "振动报警发生", -33, 0);


    /**
     * 振动报警解除  32 (对应厂家值为 14)
     */
    public static EventTypeEnum2 OKZhengdong = new EventTypeEnum2(14, "振动报警解除", 32, 0);


    /**
     * 温度报警发生 -17 (对应厂家值为 15 )
     */
    public static EventTypeEnum2 AlarmWendu = new EventTypeEnum2(15, "温度报警发生", -17, 0);


    /**
     * 温度报警解除 16 (对应厂家值为 16 )
     */
    public static EventTypeEnum2 OkWendu = new EventTypeEnum2(16, "温度报警解除", 16, 0);


    /**
     * 切割报警发生 -9 (对应厂家值为 17)
     */
    public static EventTypeEnum2 AlarmQieGe = new EventTypeEnum2(17, "切割报警发生", -9, 0);

    /**
     * 切割报警解除 8 (对应厂家值为 18）
     */
    public static EventTypeEnum2 OkQieGe = new EventTypeEnum2(18, "切割报警解除", 8, 0);


    /**
     * 柜体移动报警  -16385(对应厂家值为 19 )
     */
    public static EventTypeEnum2 DeviceMoveAlarm = new EventTypeEnum2(19, "柜体移动报警", -16385, 0);

    /**
     * 柜体移动报警解除  16384 (对应厂家值为 20 )
     */
    public static EventTypeEnum2 DeviceMoveOK = new EventTypeEnum2(20, "柜体移动报警解除", 16384, 0);


    /**
     * 柜体浸水报警 -32769  (对应厂家值为 21 )
     */
    public static EventTypeEnum2 DeviceWaterAlarm = new EventTypeEnum2(21, "柜体浸水报警", -32769, 0);


    /**
     * 柜体浸水报警解除 32768 (对应厂家值为 22)
     */
    public static EventTypeEnum2 DeviceWaterOK = new EventTypeEnum2(22, "柜体浸水报警解除", 32768, 0);


    /**
     * 非法闯入报警  -65537  (对应厂家值为 23)
     */
    public static EventTypeEnum2 ForceAlarm = new EventTypeEnum2(23, "非法闯入报警", -65537, 0);


    /**
     * 非法闯入报警解除 65536 (对应厂家值为 24)
     */
    public static EventTypeEnum2 ForceOK = new EventTypeEnum2(24, "非法闯入报警解除", 65536, 0);


    /**
     * 主电失电报警   -131073 (对应厂家值为 25)
     */
    public static EventTypeEnum2 PowerOffAlarm = new EventTypeEnum2(25, "主电失电报警", -131073, 0);


    /**
     * 主电失电解除 131072 (对应厂家值为 26)
     */
    public static EventTypeEnum2 PowerOffOK = new EventTypeEnum2(26, "主电失电解除", 131072, 0);


    /**
     * 备电电量不足报警 -262145 (对应厂家值为 27)
     */
    public static EventTypeEnum2 BackupPowerOffAlarm = new EventTypeEnum2(27, "备电电量不足报警", -262145, 0);


    /**
     * 备电电量不足解除 262144 (对应厂家值为 28)
     */
    public static EventTypeEnum2 BackupPowerOffOK = new EventTypeEnum2(28, "备电电量不足解除", 262144, 0);


    /**
     * 非正常开启柜门  -524289  (对应厂家值为 29)
     */
    public static EventTypeEnum2 ForceOpenDoor = new EventTypeEnum2(29, "非正常开启柜门", -524289, 0);


    /**
     * 非正常取箱  524288  (对应厂家值为 30)
     */
    public static EventTypeEnum2 ForceGetBox = new EventTypeEnum2(30, "非正常取箱", 524288, 0);


    /**
     * 温度报警  0 (对应厂家值为 31)
     */
    public static EventTypeEnum2 WdAlarm = new EventTypeEnum2(31, "温度报警", 0, 0);


    /**
     * 温度报警解除  0 (对应厂家值为 32)
     */
    public static EventTypeEnum2 WdOk = new EventTypeEnum2(32, "温度报警解除", 0, 0);


    /**
     * 湿度报警  0 (对应厂家值为 33)
     */
    public static EventTypeEnum2 SdAlarm = new EventTypeEnum2(33, "湿度报警", 0, 0);


    /**
     * 湿度报警解除  0 (对应厂家值为 34)
     */
    public static EventTypeEnum2 SdOk = new EventTypeEnum2(34, "湿度报警解除", 0, 0);


    /**
     * 钞箱通讯正常  4 (对应厂家值为 41)
     */
    public static EventTypeEnum2 BoxConnectionOk = new EventTypeEnum2(41, "钞箱通讯正常", 4, 1);


    /**
     * 钞箱通讯失败  -5 (对应厂家值为 42)
     */
    public static EventTypeEnum2 BoxConnectionFailed = new EventTypeEnum2(42, "钞箱通讯失败", -5, 1);


    /**
     * 钞箱入柜  512 (对应厂家值为 43)
     */
    public static EventTypeEnum2 BoxIn = new EventTypeEnum2(43, "钞箱入柜", 512, 1);


    /**
     * 钞箱出柜  -513 (对应厂家值为 44)
     */
    public static EventTypeEnum2 BoxOut = new EventTypeEnum2(44, "钞箱出柜", -513, 1);


    /**
     * 设备使用中 -1025  (对应厂家值为 47)
     */
    public static EventTypeEnum2 DeviceUsing = new EventTypeEnum2(47, "设备使用中", -1025, 1);


    /**
     * 设备使用结束  1024 (对应厂家值为 48）
     */
    public static EventTypeEnum2 DeviceFree = new EventTypeEnum2(48, "设备使用结束", 1024, 1);


    /**
     * pc通讯故障 -1048577 (对应厂家值为 51）
     */
    public static EventTypeEnum2 PcConnectionFailed = new EventTypeEnum2(51, "pc通讯故障", -1048577, 0);


    /**
     * pc通讯故障解除 1048576 (对应厂家值为 52）
     */
    public static EventTypeEnum2 PcConnectionOk = new EventTypeEnum2(52, "pc通讯故障解除", 1048576, 0);


    /**
     * 接口板通讯故障  -2097153 (对应厂家值为 53）
     */
    public static EventTypeEnum2 InterfaceConnectionFailed = new EventTypeEnum2(53, "接口板通讯故障", -2097153, 0);


    /**
     * 接口板通讯故障解除  2097152 (对应厂家值为 54）
     */
    public static EventTypeEnum2 InterfaceConnectionOk = new EventTypeEnum2(54, "接口板通讯故障解除", 2097152, 0);


    /**
     * 倾角传感器故障  -4194305 (对应厂家值为 55）
     */
    public static EventTypeEnum2 SensorFailed = new EventTypeEnum2(55, "倾角传感器故障", -4194305, 0);


    /**
     * 倾角传感器故障解除  4194304 (对应厂家值为 56）
     */
    public static EventTypeEnum2 SendsorOk = new EventTypeEnum2(56, "倾角传感器故障解除", 4194304, 0);


    /**
     * 主锁通讯故障  -8388609 (对应厂家值为 57）
     */
    public static EventTypeEnum2 MainLockerFailed = new EventTypeEnum2(57, "主锁通讯故障", -8388609, 0);


    /**
     * 主锁通讯故障解除  8388608 (对应厂家值为 58）
     */
    public static EventTypeEnum2 MainLockerOk = new EventTypeEnum2(58, "主锁通讯故障解除", 8388608, 0);


    /**
     * 验证通过  2048 （对应厂家值为 81）
     */
    public static EventTypeEnum2 AccessYes = new EventTypeEnum2(81, "验证通过", 2048, 1);


    /**
     * 密码错误  -2049 （对应厂家值为 82）
     */
    public static EventTypeEnum2 ErrorPwd = new EventTypeEnum2(82, "密码错误", -2049, 1);


    /**
     * 不在有效的通行时段  -4097 （对应厂家值为 83）
     */
    public static EventTypeEnum2 TimeError = new EventTypeEnum2(83, "不在有效的通行时段", -4097, 1);


    /**
     * 胁迫密码  -8193 （对应厂家值为  84）
     */
    public static EventTypeEnum2 ForcePwd = new EventTypeEnum2(84, "胁迫密码", -8193, 1);


    /**
     * 设备上线   1 （对应厂家值为 101）
     */
    public static EventTypeEnum2 Online = new EventTypeEnum2(101, "设备上线", 1, 1);

    /**
     * 设备下线  -2 （对应厂家值为 102）
     */
    public static EventTypeEnum2 Offline = new EventTypeEnum2(102, "设备下线", -2, 1);


    /**
     * 隔离门开门 -2  （对应厂家值为 121）
     */
    public static EventTypeEnum2 IsolationGateOpen = new EventTypeEnum2(121, "隔离门开门", -2, 1);

    /**
     * 隔离门关门 -2 （对应厂家值为 122 )
     */
    public static EventTypeEnum2 IsolationGateClose = new EventTypeEnum2(122, "隔离门关门", -2, 1);

    /**
     * 防撬报警 -2 （对应厂家值为 123 ）
     */
    public static EventTypeEnum2 Waring = new EventTypeEnum2(123, "防撬报警", -2, 0);

    /**
     * 隔离门锁止  -2 （对应厂家值为 124）
     */
    public static EventTypeEnum2 IsolationGateLuck = new EventTypeEnum2(124, "隔离门锁止", -2, 1);


    /**
     * 密码锁开锁  -2 （对应厂家值为 131）
     */
    public static EventTypeEnum2 PasswordLuckOpen = new EventTypeEnum2(131, "密码锁开锁", -2, 1);

    /**
     * 密码锁闭锁  -2 （对应厂家值为 132）
     */
    public static EventTypeEnum2 PasswordLuckClose = new EventTypeEnum2(132, "密码锁闭锁", -2, 1);


    /**
     * 密码锁拆机报警  -2 （对应厂家值为 133）
     */
    public static EventTypeEnum2 PasswordLuckUnpack = new EventTypeEnum2(133, "密码锁拆机报警", -2, 0);

    /**
     * 密码锁拆机报警解除  -2 （对应厂家值为 134）
     */
    public static EventTypeEnum2 PasswordLuckUnpackRelieve = new EventTypeEnum2(134, "密码锁拆机报警解除", -2, 0);


    /**
     * 密码锁通讯故障  -2 （对应厂家值为 135）
     */
    public static EventTypeEnum2 PasswordLuckCommcardfault = new EventTypeEnum2(135, "密码锁通讯故障", -2, 0);

    /**
     * 密码锁通讯故障解除  -2 （对应厂家值为 136）
     */
    public static EventTypeEnum2 CommcardfaultRelieve = new EventTypeEnum2(136, "密码锁通讯故障解除", -2, 0);


    /**
     * 密码锁密码存储故障  -2 （对应厂家值为 137）
     */
    public static EventTypeEnum2 PasswordLuckStorageFailure = new EventTypeEnum2(137, "密码锁密码存储故障", -2, 0);

    /**
     * 密码锁密码存储故障解除  -2 （对应厂家值为 138）
     */
    public static EventTypeEnum2 PasswordLuckStorageFailureRelieve = new EventTypeEnum2(138, "密码锁密码存储故障解除", -2, 0);


    /**
     * 密码锁主锁存储故障  -2 （对应厂家值为 139）
     */
    public static EventTypeEnum2 PasswordLuckMainStorageFailure = new EventTypeEnum2(139, "密码锁主锁存储故障", -2, 0);

    /**
     * 密码锁主锁存储故障解除  -2 （对应厂家值为 140）
     */
    public static EventTypeEnum2 PasswordLuckMainStorageFailureRelieve = new EventTypeEnum2(140, "密码锁主锁存储故障解除", -2, 0);


    /**
     * 用户修改信息  -16777216  (对应厂家值为 200 )
     */
    public static EventTypeEnum2 UserModify = new EventTypeEnum2(200, "用户修改信息", -16777216, 0);


    /**
     * 指纹验证错误事件  -16777216  (对应厂家值为 201 )
     */
    public static EventTypeEnum2 FingerAuthError = new EventTypeEnum2(201, "指纹验证错误事件", -16777216, 0);


    /**
     * 款箱误存  -2  (对应厂家值为 202 )
     */
    public static EventTypeEnum2 boxDepositError = new EventTypeEnum2(202, "款箱误存", -2, 0);

    /**
     * 款箱误取  -2  (对应厂家值为 203 )
     */
    public static EventTypeEnum2 boxTackError = new EventTypeEnum2(203, "款箱误取", -2, 0);

    /**
     * 非正常存箱  -2  (对应厂家值为 204 )
     */
    public static EventTypeEnum2 fezccx = new EventTypeEnum2(204, "非正常存箱", -2, 0);

    /**
     * 隔离门—闭锁成功 --边缘值为 -2  (对应厂家值为 301 )
     */
    public static EventTypeEnum2 iso_close_luck_success = new EventTypeEnum2(301, "隔离门—闭锁成功", -2, 0);

    /**
     * 隔离门—闭锁失败 --边缘值为 -2  (对应厂家值为 302 )
     */
    public static EventTypeEnum2 iso_close_luck_faild = new EventTypeEnum2(302, "隔离门—闭锁失败", -2, 0);




    /**
     * 隔离门—PIN输入错误次数过多 --边缘值为 -2  (对应厂家值为 303 )
     */
    public static EventTypeEnum2 iso_pin_error_count = new EventTypeEnum2(303, "隔离门—PIN输入错误次数过多", -2, 0);


    /**
     * 隔离门—开锁成功 --边缘值为 -2  (对应厂家值为 304 )
     */
    public static EventTypeEnum2 iso_luck_open_success = new EventTypeEnum2(304, "隔离门—开锁成功", -2, 0);


    /**
     * 隔离门—开锁失败 --边缘值为 -2  (对应厂家值为 305 )
     */
    public static EventTypeEnum2 iso_luck_open_faild = new EventTypeEnum2(305, "隔离门—开锁失败", -2, 0);

    /**
     * 隔离门—拒绝访问 --边缘值为 -2  (对应厂家值为 306 )
     */
    public static EventTypeEnum2 iso_access_denied = new EventTypeEnum2(306, "隔离门—拒绝访问", -2, 0);

    /**
     * 隔离门—门开 --边缘值为 -2  (对应厂家值为 307 )
     */
    public static EventTypeEnum2 iso_door_open = new EventTypeEnum2(307, "隔离门—门开", -2, 0);


    /**
     * 隔离门—门关 --边缘值为 -2  (对应厂家值为 308 )
     */
    public static EventTypeEnum2 iso_door_close = new EventTypeEnum2(308, "隔离门—门关", -2, 0);


    /**
     * 隔离门—与设备通讯断开 --边缘值为 -2  (对应厂家值为 309 )
     */
    public static EventTypeEnum2 iso_device_disconnect = new EventTypeEnum2(309, "隔离门—与设备通讯断开", -2, 0);

    /**
     * 隔离门—强制开启 --边缘值为 -2  (对应厂家值为 310 )
     */
    public static EventTypeEnum2 iso_force_open = new EventTypeEnum2(310, "隔离门—强制开启", -2, 0);

    /**
     * 隔离门—强制开启后关闭 --边缘值为 -2  (对应厂家值为 311 )
     */
    public static EventTypeEnum2 iso_force_after_close = new EventTypeEnum2(311, "隔离门—强制开启后关闭", -2, 0);

    /**
     * 隔离门—强制拆卸警报 --边缘值为 -2  (对应厂家值为 312 )
     */
    public static EventTypeEnum2 iso_force_teardown = new EventTypeEnum2(312, "隔离门—强制拆卸警报", -2, 0);

    /**
     * 隔离门—开门超时 --边缘值为 -2  (对应厂家值为 313 )
     */
    public static EventTypeEnum2 iso_opend_time_out = new EventTypeEnum2(313, "隔离门—开门超时", -2, 0);

    /**
     * 隔离门—识读装置离线 --边缘值为 -2  (对应厂家值为 314 )
     */
    public static EventTypeEnum2 iso_device_unline = new EventTypeEnum2(314, "隔离门—识读装置离线", -2, 0);

    /**
     * 隔离门—执行装置异常 --边缘值为 -2  (对应厂家值为 315 )
     */
    public static EventTypeEnum2 iso_devices_execption = new EventTypeEnum2(315, "隔离门—执行装置异常", -2, 0);


    /**
     * 隔离门—胁迫警报 --边缘值为 -2  (对应厂家值为 316 )
     */
    public static EventTypeEnum2 iso_stress_warning = new EventTypeEnum2(316, "隔离门—胁迫警报", -2, 0);

    /**
     * 隔离门—凭证追踪警报 --边缘值为 -2  (对应厂家值为 317 )
     */
    public static EventTypeEnum2 iso_voucher_warning = new EventTypeEnum2(317, "隔离门—凭证追踪警报", -2, 0);

    /**
     * 隔离门—装置追踪警报 --边缘值为 -2  (对应厂家值为 318 )
     */
    public static EventTypeEnum2 iso_devices_trce_warning = new EventTypeEnum2(318, "隔离门—装置追踪警报", -2, 0);

    /**
     * 隔离门—设备使用需要的人员不足 --边缘值为 -2  (对应厂家值为 319 )
     */
    public static EventTypeEnum2 iso_user_lack_count = new EventTypeEnum2(319, "隔离门—设备使用需要的人员不足", -2, 0);

    /**
     * 隔离门—进入配置模式 --边缘值为 -2  (对应厂家值为 320 )
     */
    public static EventTypeEnum2 iso_enter_configure = new EventTypeEnum2(320, "隔离门—进入配置模式", -2, 0);

    /**
     * 隔离门—退出配置模式 --边缘值为 -2  (对应厂家值为 321 )
     */
    public static EventTypeEnum2 iso_exit_configure = new EventTypeEnum2(321, "隔离门—退出配置模式", -2, 0);

    /**
     * 隔离门—进入超时警报 --边缘值为 -2  (对应厂家值为 322 )
     */
    public static EventTypeEnum2 iso_enter_timeOut = new EventTypeEnum2(322, "隔离门—进入超时警报", -2, 0);

    /**
     * 隔离门—存储容量不足 --边缘值为 -2  (对应厂家值为 323 )
     */
    public static EventTypeEnum2 iso_storage_ = new EventTypeEnum2(323, "隔离门—存储容量不足", -2, 0);

    /**
     * 仓锁开  128  (对应厂家值为 324 )
     */
    public static EventTypeEnum2 box_Lock_open = new EventTypeEnum2(324, "仓锁开", 128, 1);


    /**
     * 仓锁关  -129  (对应厂家值为 325 )
     */
    public static EventTypeEnum2 box_Lock_close = new EventTypeEnum2(325, "仓锁关", -129, 1);

    /**
     * 仓门开  -257  (对应厂家值为 326 )
     */
    public static EventTypeEnum2 box_DoorOpened = new EventTypeEnum2(326, "仓门开", -257, 1);

    /**
     * 仓门关  256  (对应厂家值为 327 )
     */
    public static EventTypeEnum2 box_DoorClosed = new EventTypeEnum2(327, "仓门关", 256, 1);

    /**
     * 防重入警示  -257  (对应厂家值为 328 )
     */
    public static EventTypeEnum2 reentry_warning = new EventTypeEnum2(328, "防重入警示", -257, 1);

    /**
     * 强防重入报警  256  (对应厂家值为 329 )
     */
    public static EventTypeEnum2 strong_reentry_warning = new EventTypeEnum2(329, "强防重入报警", 256, 1);




    /**
     * Fallback that type returns for any code without a case, including 0 itself. Its code, value
     * and flag are all 0, so callers can spot it by reference comparison with None or by
     * getEventType() returning 0.
     */
    public static EventTypeEnum2 None = new EventTypeEnum2(0, "", 0, 0);


    /*
     * 箱子编号
     * */
    private int boxNum;

    /**
     * 事件类型 由枚举值对应
     */
    private int eventType;
    /**
     * 事件名称
     */
    private String statusName;

    /**
     * 事件值 由枚举值对应
     */
    private Integer eventValue;

    /**
     * 事件 附属消息 数据
     */
    private String msg;


    /**
     * 事件产生时刻的时间戳
     */
    private long time;

    /**
     * Stores the four arguments. boxNum is left at 0 and msg at null until their setters are
     * called.
     */
    EventTypeEnum2(Integer eventTypeCode, String statusName, int value, int _eventT) {
        // The Integer code is unboxed into the int field, so a null code would throw
        // NullPointerException here.
        this.eventType = eventTypeCode;
        this.statusName = statusName;
        this.eventValue = value;
        this.eventT = _eventT;
        // Every constant is built during static initialization, so this stamp is the moment the
        // class was loaded, not when any device event happened, unless setTime overwrites it
        // later.
        this.time = System.currentTimeMillis();
    }

    /**
     * The constants here pass only 0 or 1. It is 1 for door, lock, box in/out, box link, use,
     * access, online/offline, isolation-gate open/close/lock, password-lock open/close and codes
     * 324-329. It is 0 for the fault, alarm and 301-323 entries.
     */
    private int eventT;




    public int getEventT() {
        return eventT;
    }

    /**
     * Changes the flag on the shared instance, so every later type() lookup of the same code sees
     * the new value.
     */
    public void setEventT(int eventT) {
        this.eventT = eventT;
    }

    /**
     * Returns the construction (class-load) time unless setTime has been called on this shared
     * instance.
     */
    public long getTime() {
        return time;
    }

    /**
     * A caller that wants the time of an actual occurrence must set it here. The last write wins
     * for everyone holding the same constant.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 0 until setBoxNum is called; no constant sets it.
     */
    public int getBoxNum() {
        return boxNum;
    }

    /**
     * Writes to the shared constant. Two events of the same type for different boxes share this
     * one field, so the later call replaces the earlier box number.
     */
    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    /**
     * For most alarm/clear pairs the negative value is the bitwise complement of the positive one,
     * e.g. DoorClosed 256 and DoorOpened -257, since ~256 == -257. Values repeat across codes (-2,
     * 0, 128, 256, -257 and others), so a value cannot be mapped back to a single descriptor.
     */
    public Integer getEventValue() {
        return eventValue;
    }

    /**
     * Null is accepted and stored as is. getEventValue then returns null, and toString prints
     * "null" for it.
     */
    public void setEventValue(Integer eventValue) {
        this.eventValue = eventValue;
    }

    /**
     * Boxed from the int field, so this never returns null.
     */
    public Integer getEventType() {
        return eventType;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException. The new code does not
     * change which case in type() returns this instance.
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * The Chinese display name passed to the constructor; for None it is the empty string.
     */
    public String getStatusName() {
        return statusName;
    }

    /**
     * Renames the shared constant for every holder, including later type() results.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Null until setMsg is called. It is not included in toString output.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Attaches the message to the shared instance, replacing any message a previous caller set for
     * the same code.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Returns an existing static instance rather than a new object, so repeated calls with the
     * same code give the same object and any setter changes on it persist across calls. Every code
     * passed to a constant's constructor has exactly one case, and each case returns the constant
     * built with that code.
     */
    public static EventTypeEnum2 type(int code) {
        switch (code) {
            // Example: type(1) returns DoorOpened, whose getEventValue() is -257 and getEventT()
            // is 1. type(5), which lies between 4 and 11, has no case and reaches default,
            // yielding None.
            case 1:
                return DoorOpened;
            case 2:
                return DoorClosed;
            case 3:
                return Unlock;
            case 4:
                return Lock;
            case 11:
                return DeviceError;
            case 12:
                return DeviceOK;
            case 13:
                return AlarmZhendong;
            case 14:
                return OKZhengdong;
            case 15:
                return AlarmWendu;
            case 16:
                return OkWendu;
            case 17:
                return AlarmQieGe;
            case 18:
                return OkQieGe;
            case 19:
                return DeviceMoveAlarm;
            case 20:
                return DeviceMoveOK;
            case 21:
                return DeviceWaterAlarm;
            case 22:
                return DeviceWaterOK;
            case 23:
                return ForceAlarm;
            case 24:
                return ForceOK;
            case 25:
                return PowerOffAlarm;
            case 26:
                return PowerOffOK;
            case 27:
                return BackupPowerOffAlarm;
            case 28:
                return BackupPowerOffOK;
            case 29:
                return ForceOpenDoor;
            case 30:
                return ForceGetBox;
            // Codes 31 to 34 map to constants whose eventValue is 0, the same as None, so a value
            // of 0 alone does not separate them from the fallback.
            case 31:
                return WdAlarm;
            case 32:
                return WdOk;
            case 33:
                return SdAlarm;
            case 34:
                return SdOk;
            case 41:
                return BoxConnectionOk;
            case 42:
                return BoxConnectionFailed;
            case 43:
                return BoxIn;
            case 44:
                return BoxOut;
            case 47:
                return DeviceUsing;
            case 48:
                return DeviceFree;
            case 51:
                return PcConnectionFailed;
            case 52:
                return PcConnectionOk;
            case 53:
                return InterfaceConnectionFailed;
            case 54:
                return InterfaceConnectionOk;
            case 55:
                return SensorFailed;
            case 56:
                return SendsorOk;
            case 57:
                return MainLockerFailed;
            case 58:
                return MainLockerOk;
            case 81:
                return AccessYes;
            case 82:
                return ErrorPwd;
            case 83:
                return TimeError;
            case 84:
                return ForcePwd;
            case 101:
                return Online;
            // Offline's value -2 is shared by codes 121-140, 202-204 and 301-323. Callers that
            // branch on eventValue instead of the code treat all of them alike.
            case 102:
                return Offline;
            case 121:
                return IsolationGateOpen;
            case 122:
                return IsolationGateClose;
            case 123:
                return Waring;
            case 124:
                return IsolationGateLuck;
            case 131:
                return PasswordLuckOpen;
            case 132:
                return PasswordLuckClose;
            case 133:
                return PasswordLuckUnpack;
            case 134:
                return PasswordLuckUnpackRelieve;
            case 135:
                return PasswordLuckCommcardfault;
            case 136:
                return CommcardfaultRelieve;
            case 137:
                return PasswordLuckStorageFailure;
            case 138:
                return PasswordLuckStorageFailureRelieve;
            case 139:
                return PasswordLuckMainStorageFailure;
            case 140:
                return PasswordLuckMainStorageFailureRelieve;
            // Codes 200 and 201 both carry -16777216, which does not follow the complement pairing
            // used by most other entries.
            case 200:
                return UserModify;
            case 201:
                return FingerAuthError;
            case 202:
                return boxDepositError;
            case 203:
                return boxTackError;
            case 204:
                return fezccx;
            case 301:
                return iso_close_luck_success;
            case 302:
                return iso_close_luck_faild;
            case 303:
                return iso_pin_error_count;
            case 304:
                return iso_luck_open_success;
            case 305:
                return iso_luck_open_faild;
            case 306:
                return iso_access_denied;
            case 307:
                return iso_door_open;
            case 308:
                return iso_door_close;
            case 309:
                return iso_device_disconnect;
            case 310:
                return iso_force_open;
            case 311:
                return iso_force_after_close;
            case 312:
                return iso_force_teardown;
            case 313:
                return iso_opend_time_out;
            case 314:
                return iso_device_unline;
            case 315:
                return iso_devices_execption;
            case 316:
                return iso_stress_warning;
            case 317:
                return iso_voucher_warning;
            case 318:
                return iso_devices_trce_warning;
            case 319:
                return iso_user_lack_count;
            case 320:
                return iso_enter_configure;
            case 321:
                return iso_exit_configure;
            case 322:
                return iso_enter_timeOut;
            case 323:
                return iso_storage_;
            // Codes 324 to 327 reuse 128, -129, -257 and 256, the values already carried by codes
            // 4, 3, 1 and 2.
            case 324:
                return box_Lock_open;
            case 325:
                return box_Lock_close;
            case 326:
                return box_DoorOpened;
            case 327:
                return box_DoorClosed;
            // Codes 328 and 329 carry -257 and 256, the same values as DoorOpened and DoorClosed.
            case 328:
                return reentry_warning;
            case 329:
                return strong_reentry_warning;

            // Any unlisted code, including negatives and gaps such as 5-10 or 35-40, returns the
            // single shared None. Setters called on that result therefore change what every later
            // unmatched lookup sees.
            default:
                return None;

        }


    }

    /**
     * Prints every field except msg, using an integer eventValue directly, or "null" when it was
     * set to null.
     */
    @Override
    public String toString() {
        // The label text is "EventTypeEnum" rather than this class's name, so log searches by
        // class name will not match it.
        return "EventTypeEnum{" +
                "boxNum=" + boxNum +
                ", eventType=" + eventType +
                ", statusName='" + statusName + '\'' +
                ", eventValue=" + eventValue +
                ", time=" + time +
                ", eventT=" + eventT +
                '}';
    }
}
