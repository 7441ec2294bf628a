/*
 * Builds signed JSON requests for a lock server and reports each outcome to a listener. Every
 * request method fills a Data object and wraps it in a ServerCommPackage with a function name, an
 * 8-digit random number and a SHA-1 sign code. It then sends the package through the BSClient
 * singleton, drops the first 10 characters of the reply and parses the rest. A RetCode of "0"
 * counts as success, and anything else, or any exception, goes to onRespFailed, all on the
 * caller's thread.
 */
package com.pririrex.dw_library.netty;

import com.eh.ehlocksdk.utils.ICallbackListener;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Holds no fields of its own, so calls share only the host configured in BSClient.
 */
public class ServerCtrl {
    private static ServerCtrl _ins;

    public static ServerCtrl getInstance() {
        if (_ins == null) {
            _ins = new ServerCtrl();
        }
        return _ins;
    }

    /**
     * Requests the server public key for a lock, with LockID and LockType as Data. On success the
     * listener receives the whole stripped reply text, not just Data.
     */
    public void applyCenterPUBKey(String lockid, String lockType, final com.eh.ehlocksdk.utils.ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);
            requestJson.put("LockType", lockType);

            serverCommPackage.setFuncName("ApplyCenterPUBKey");
            // A fresh value per request, for example 48213957. It appears both in the signed text
            // and in the Random field.
            serverCommPackage.setRandom(getRandomLong(8));
            // The sign text is FuncName, then the random number, then the literal "Data": and the
            // Data JSON, then a fixed suffix. For example: "ApplyCenterPUBKey" + "48213957" +
            // "\"Data\":" + the JSON + suffix, hashed by SHA1.Sha1. Data must be complete before
            // this line.
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            // Blocks until BSClient returns. An empty reply makes the following substring(10)
            // throw StringIndexOutOfBoundsException, which the catch turns into onRespFailed.
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            // skip the 10-character message header
            ret = ret.substring(10);

            // Parse errors are logged inside ServerCommPackage rather than thrown, so they show up
            // here as a non-"0" RetCode.
            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                // Passes the raw reply JSON, so the listener must parse Data itself.
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The message of any exception from JSON building, hashing or networking is passed on,
            // and it may be null.
            iCallbackListener.onRespFailed(ex.getMessage());
        }

    }

    /**
     * Same flow as applyCenterPUBKey, with FuncName ApplyCommKey and the lock ID plus the given
     * public key as Data.
     */
    public void ApplyCommKey(String lockid, String publicKey, final com.eh.ehlocksdk.utils.ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);
            requestJson.put("PublicKey", publicKey);


            serverCommPackage.setFuncName("ApplyCommKey");
            serverCommPackage.setRandom(getRandomLong(8));
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            ret = ret.substring(10);

            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            iCallbackListener.onRespFailed(ex.getMessage());
        }

    }

    /**
     * Same flow, with FuncName ApplyOTCKey and only LockID in Data.
     */
    public void ApplyOTCKey(String lockid, final com.eh.ehlocksdk.utils.ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);

            serverCommPackage.setFuncName("ApplyOTCKey");
            serverCommPackage.setRandom(getRandomLong(8));
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            ret = ret.substring(10);

            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            iCallbackListener.onRespFailed(ex.getMessage());
        }
    }


    /**
     * Same flow with FuncName ApplyTmpUserID. Data carries LockID, LockSeq and a fixed Timeout
     * sent as the string "10".
     */
    public void ApplyTmpUserID(String lockid, String lockseq, final com.eh.ehlocksdk.utils.ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);
            requestJson.put("Timeout", "10");
            requestJson.put("LockSeq",lockseq);


            serverCommPackage.setFuncName("ApplyTmpUserID");
            serverCommPackage.setRandom(getRandomLong(8));
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            ret = ret.substring(10);

            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            iCallbackListener.onRespFailed(ex.getMessage());
        }

    }

    /**
     * Same flow with FuncName ApplyBLELockOTC. The five arguments map one-to-one to the Data keys
     * LockID, LockRD, KeyVer, TmpUserID and OpenLogID.
     */
    public void ApplyBLELockOTC(String lockid, String random, String keyver, String temuserid, String openlogid, final ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);
            requestJson.put("LockRD", random);
            requestJson.put("KeyVer", keyver);
            requestJson.put("TmpUserID", temuserid);
            requestJson.put("OpenLogID", openlogid);


            serverCommPackage.setFuncName("ApplyBLELockOTC");
            serverCommPackage.setRandom(getRandomLong(8));
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            ret = ret.substring(10);

            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            iCallbackListener.onRespFailed(ex.getMessage());
        }
    }

    /**
     * Same flow with FuncName CheckCloseCode; only the lock ID, close code, open log ID and Vamt
     * come from the caller.
     */
    public void CheckCloseCode(String lockid, String closecode, String openlogid, String Vamt, final ICallbackListener<String> iCallbackListener) {
        try {
            ServerCommPackage serverCommPackage = new ServerCommPackage();

            JSONObject requestJson = new JSONObject();

            requestJson.put("LockID", lockid);
            // LockRD, TmpUserID and LastCloseCode are always empty strings, but because they sit
            // in Data they still form part of the signed text.
            requestJson.put("LockRD", "");
            requestJson.put("CloseCode", closecode);
            requestJson.put("TmpUserID", "");
            requestJson.put("LastCloseCode", "");
            requestJson.put("OpenLogID", openlogid);
            requestJson.put("Vamt", Vamt);


            serverCommPackage.setFuncName("CheckCloseCode");
            serverCommPackage.setRandom(getRandomLong(8));
            serverCommPackage.setSignCode(SHA1.Sha1(serverCommPackage.getFuncName() + serverCommPackage.getRandom() + "\"Data\":" + requestJson.toString() + "SIGN_KEY_PLACEHOLDER"));
            serverCommPackage.setData(requestJson);

            String sendMsg = serverCommPackage.toString();
            String ret = BSClient.getInstance().sendTcp(sendMsg);
            ret = ret.substring(10);

            ServerCommPackage retPkg = new ServerCommPackage(ret);
            if (retPkg.getRetCode().equalsIgnoreCase("0")) {
                iCallbackListener.onRespSuccess(ret);
            } else {
                iCallbackListener.onRespFailed(retPkg.getErrMsg());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            iCallbackListener.onRespFailed(ex.getMessage());
        }
    }

    /**
     * Draws count digits from 1 to 9 with SecureRandom. Because 0 is excluded there is no leading
     * zero, so count 8 always gives a value from 11111111 to 99999999. A count of 0 yields an
     * empty string, and a count of 19 can exceed Long.MAX_VALUE; either way Long.valueOf throws
     * NumberFormatException.
     */
    public static long getRandomLong(int count) {
        StringBuffer str = new StringBuffer("123456789");
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < count; i++) {
            sb.append(str.charAt(r.nextInt(len)));
        }
        return Long.valueOf(sb.toString()).longValue();
    }

}
