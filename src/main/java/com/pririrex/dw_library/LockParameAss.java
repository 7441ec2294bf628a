/*
 * Builds the XML request strings sent to a lock, with one static method per request type. Each
 * method joins a FunctionCode, a FuncName, the current DateTime from xmlUtils and its own fields.
 * createContentStr then wraps them in an XML declaration and a root element. Values are inserted
 * exactly as passed, so a null argument appears as the text null.
 */
package com.pririrex.dw_library;

import com.eh.ehlocksdk.utils.xmlUtils;

public class LockParameAss {

    /**
     * Uses function code 5003. The DateTime is read when the string is built, so a string kept and
     * sent later still carries its build time.
     */
    public static String ExchangePublicKey(String lockID, String centerPublicKey) {
        return createContentStr("<FunctionCode>5003</FunctionCode>" +
                "<FuncName>ExchangePublicKey</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockID + "</LockID>" +
                "<CenterPublicKey>" + centerPublicKey + "</CenterPublicKey>");
    }

    public static String GetLockStatus(String lockID) {
        return createContentStr("<FunctionCode>5002</FunctionCode>" +
                "<FuncName>GetLockStatus</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockID + "</LockID>");
    }

    /**
     * Uses function code 5008 under FuncName SetLockTimeOut. The int is written in decimal, so a
     * locktime of 30 gives <LockTimeOut>30</LockTimeOut>.
     */
    public static String getLockTimeOutP(String lockID, int locktime) {
        return createContentStr("<FunctionCode>5008</FunctionCode>" +
                "<FuncName>SetLockTimeOut</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockID + "</LockID>" +
                "<LockTimeOut>" + locktime + "</LockTimeOut>");
    }

    /**
     * Produces the same 5006 SendTempUserID body as getSendTempUserID; only the parameter names
     * differ.
     */
    public static String getApplyTmpUserID(String lockId, String userId) {
        return createContentStr("<FunctionCode>5006</FunctionCode>" +
                "<FuncName>SendTempUserID</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockId + "</LockID>" +
                "<TmpUserID>" + userId + "</TmpUserID>");
    }

    /**
     * Uses function code 5004 and carries the key, the new KCV, the old KCV and a signature, in
     * that tag order. The signature tag is spelled PriSigniture.
     */
    public static String getApplyCommKey(String lockId, String key,
                                         String kcv, String kcvOld, String signature) {
        return createContentStr("<FunctionCode>5004</FunctionCode>" +
                "<FuncName>SetCommonKey</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockId + "</LockID>" +
                "<CommonKey>" + key + "</CommonKey>" +
                "<KCV>" + kcv + "</KCV>" +
                "<KCVOld>" + kcvOld + "</KCVOld>" +
                "<PriSigniture>" + signature + "</PriSigniture>");
    }

    public static String getApplyOTCKey(String lockId, String key, String kcv, String keyVer) {
        return createContentStr("<FunctionCode>5005</FunctionCode>" +
                "<FuncName>SetOTCKey</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockId + "</LockID>" +
                "<OTCKey>" + key + "</OTCKey>" +
                "<KCV>" + kcv + "</KCV>" +
                "<KeyVer>" + keyVer + "</KeyVer>");
    }

    /**
     * Produces the same 5007 SendOTCCode body as getSendOTCCode.
     */
    public static String getApplyBLELockOTC(String lockId, String OTCCode) {
        return createContentStr("<FunctionCode>5007</FunctionCode>" +
                "<FuncName>SendOTCCode</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + lockId + "</LockID>" +
                "<OTCCode>" + OTCCode + "</OTCCode>");
    }


    /**
     * For example, the content <LockID>A1</LockID> becomes <?xml version='1.0'
     * encoding='UTF-8'?><root><LockID>A1</LockID></root>, with no whitespace between elements.
     */
    private static String createContentStr(String content) {
        return "<?xml version='1.0' encoding='UTF-8'?>" +
                "<root>"
                + content +
                "</root>";
    }

    public static String getSendTempUserID(String macAddress, String userID) {
        return createContentStr("<FunctionCode>5006</FunctionCode>" +
                "<FuncName>SendTempUserID</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + macAddress + "</LockID>" +
                "<TmpUserID>" + userID + "</TmpUserID>");
    }

    /**
     * Uses function code 6001 with a fixed RetCode of 0000; this is the same code
     * ReceiverRandomCodeEvent passes to its base class.
     */
    public static String getResultRandomCode(String mac) {
        return createContentStr("<FunctionCode>6001</FunctionCode>" +
                "<FuncName>SendRandomCode</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + mac + "</LockID>" +
                "<RetCode>0000</RetCode>");
    }

    public static String getSendOTCCode(String macAddress, String OTCCode) {
        return createContentStr("<FunctionCode>5007</FunctionCode>" +
                "<FuncName>SendOTCCode</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + macAddress + "</LockID>" +
                "<OTCCode>" + OTCCode + "</OTCCode>");
    }

    /**
     * Has the same layout as getResultRandomCode but uses function code 6002 and FuncName
     * SendCloseCode, matching ReceiverCloseCodeEvent's code.
     */
    public static String getResultCloseCode(String address) {
        return createContentStr("<FunctionCode>6002</FunctionCode>" +
                "<FuncName>SendCloseCode</FuncName>" +
                "<DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime>" +
                "<LockID>" + address + "</LockID>" +
                "<RetCode>0000</RetCode>");
    }
}
