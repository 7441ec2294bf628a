/*
 * Command-header strings for WebSocket traffic, held in mutable static fields; each value is the
 * command name followed by a single space, so a header read or written with these constants
 * carries that trailing space.
 */
package com.torrozo.isogateServer;

public class WebCommHead {
  /**
    * webSocket 通讯指令头指令
    * 普通的取uidata
    */
    public static String TakeUIDataComm = "TakeUIDataComm "  ;
   /**
    * webSocket 通讯指令头心跳
    *
    */
      public static String HeartBeatComm ="HeartBeatComm "  ;
    /**
     * webSocket 通讯指令头：请求开门
     */
      public static String ReqOpenDoorComm = "ReqOpenDoorComm "  ;
    /**
     *  webSocket 通讯指令头：请求ID n个开门
     */
      public static String IdentityVerifyComm = "IdentityVerifyComm "  ;
      /**
       * The password, face and fingerprint verification headers and the door-status request header
       * follow the same name-plus-space form.
       */
      public static String PwdVerifyComm =  "PwdVerifyComm "  ;
     public static String  FaceDiscernComm = "FaceDiscernComm "  ;
     public static String FingerDiscernComm = "FingerDiscernComm "  ;
     public static String ReqDoorStatusComm = "ReqDoorStatusComm "  ;
       /**
       * 请求策略
       */
      public static String ReqDoorStrategyComm = "ReqDoorStrategyComm "  ;
    /**
     * 请求多媒体资源
     */
      public static String ReqMediaComm = "ReqMediaComm "  ;
   /**
    * 取消验证
    */
      public static String CancelVerifyComm= "CancelVerifyComm "  ;
   /**
    * 请求常开
    */
      public static String ReqDoorNormallyOpenComm = "ReqDoorNormallyOpenComm "  ;
     public static String DeviceRegisterComm = "DeviceRegisterComm ";
}
