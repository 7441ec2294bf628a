/*
 * Numeric function codes: 5000–5008 for lock set-up calls and 6001–6003 for lock notices. The same
 * numbers appear as literal FunctionCode values in the replies built by xmlUtils.toXml.
 */
package com.eh.ehlocksdk.utils;

public class Constant {
    public final static int Name_SetLockID = 5000;
    public final static int Name_GetLockList = 5001;
    public final static int Name_GetLockStatus = 5002;
    public final static int Name_ExchangePublicKey = 5003;
    public final static int Name_SetCommonKey = 5004;
    public final static int Name_SetOTCKey = 5005;
    public final static int Name_SendTempUserID = 5006;
    public final static int Name_SendOTCCode = 5007;
    public final static int Name_SetLockTimeOut = 5008;


    public final static int Name_SendRandomCode = 6001;
    public final static int Name_SendCloseCode = 6002;
    public final static int Name_SendLockStatus = 6003;
}
