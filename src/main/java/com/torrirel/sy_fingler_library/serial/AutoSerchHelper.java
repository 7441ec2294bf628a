/*
 * Sends an AutoSerchPackage and reads each reply frame as a four-entry parameter list: confirm
 * package, first parameter, id and score. A nonzero confirm code is reported and ends the session.
 * A zero code with first parameter 0x05 delivers the id and score through onResult and ends it.
 * Any other frame only prints its confirm text. Without a final frame, the 10-second timer started
 * by doIt ends the session.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.AutoSerchPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_ID;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_Score;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.AutoSerchCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

public class AutoSerchHelper extends BaseDataHelper<AutoSerchCall> {

    public AutoSerchHelper(SerialHelper3 serialHelper3, AutoSerchCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(10 * 1000);
    }

    int step = -1;

    @Override
    protected void onResult(BaseDataPackage info, BaseDataPackage receiverData) {
        BasePackage[] packages = receiverData.getPackages();
        if (packages == null || packages.length <= 0) return;
        ParamPackage paramPackage = (ParamPackage) packages[4];
        if (paramPackage == null) return;
        ParamPackage[] ps = paramPackage.getParamPackageList();
        // Frames whose parameter list is not exactly four entries long are dropped before any
        // callback.
        if (ps == null || ps.length != 4) return;
        LogUtil.e(tag, "autoSerch onResult  ");
        try {
            ResultAutoSerchConfirmPackage confirmPackage = (ResultAutoSerchConfirmPackage) ps[0];
            // Every nonzero confirm code ends the search at once, so there is no threshold as
            // there is in the login flow.
            if (confirmPackage.getConfirmCode() != 0) {
                if (resultCall != null) resultCall.onResult(confirmPackage);
                over();
            } else {
                if (judhment(paramPackage.getParamPackageList())//判断比对完毕
                        && paramPackage.getParamPackageList().length == 4) {
                    // Entries 2 and 3 are cast to the id and score packages. A different layout
                    // throws and is caught below, leaving the session open until the timeout.
                    ResultAutoSerch_ID serch_id = (ResultAutoSerch_ID) paramPackage.getParamPackageList()[2];
                    ResultAutoSerch_Score autoSerch_score = (ResultAutoSerch_Score) paramPackage.getParamPackageList()[3];
                    LogUtil.e("比对完毕");
                    if (resultCall != null)
                        resultCall.onResult(confirmPackage, serch_id.getId(), autoSerch_score.getScore());
                    over();
                } else
                    step(paramPackage.getParamPackageList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Intermediate frames produce no callback; only their confirm text goes to standard error.
     */
    private void step(ParamPackage[] paramPackage) {
        ResultAutoSerchConfirmPackage confirmPackage = (ResultAutoSerchConfirmPackage) paramPackage[0];
        System.err.println(confirmPackage.getConfirmStr());
    }

    private boolean judhment(ParamPackage[] paramPackage) {
        ResultAutoSerchConfirmPackage confirmPackage = (ResultAutoSerchConfirmPackage) paramPackage[0];
        ResultAutoSerchParam01 param01 = (ResultAutoSerchParam01) paramPackage[1];
        // This is reached only with a zero confirm code, so the decision rests on param01 alone.
        if (confirmPackage.getConfirmCode() != 0) return true;
        if (param01.getParam01Code() == 0x05) return true;
        return false;
    }

    public BaseDataHelper autoSerch() {
        LogUtil.e(tag, "autoSerch send ");
        return doIt(new AutoSerchPackage().getData());
    }

    /**
     * Used by main only. With no serial helper and no callback, over() does nothing beyond logging
     * and setting its flag.
     */
    private AutoSerchHelper() {
    }


    public static void main(String[] args) {
        AutoSerchHelper autoSerchHelper = new AutoSerchHelper();
        autoSerchHelper.onResult(StringUtils.hexString2Bytes("EF01FFFFFFFF0100071300000000001B"),
                StringUtils.hexString2Bytes(""
                        + "EF01FFFFFFFF0700050004F00100"));
    }
}
