/*
 * Runs one search exchange with the device and returns the matched id and score. autoSerch sends
 * the command, and the base class then waits up to 10 seconds. Each response frame must carry a
 * parameter package with exactly four sub-packages: confirm, param01, id and score. A nonzero
 * confirm code is reported and ends the session. A zero code with param01 0x05 reports the id and
 * the score and ends the session. Any other frame only prints its confirm text, and the helper
 * keeps waiting.
 */
package com.torrirel.rb_fingler_library.serial;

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

    int step = -1;

    public AutoSerchHelper(SerialHelper3 serialHelper3, AutoSerchCall autoSerchCall) throws Exception {
        super(serialHelper3, autoSerchCall);
        setTimeOut(10 * 1000);
    }

    @Override
    protected void onResult(BaseDataPackage sendpackage, BaseDataPackage resultPkg) {
        BasePackage bpary[] = resultPkg.getPackages();
        if (bpary == null || bpary.length <= 0) {
            return;
        }
        // Element 4 of a parsed frame holds the parameter list. Frames with a list length other
        // than four are dropped without a callback.
        ParamPackage pp = (ParamPackage) bpary[4];
        if (pp == null || pp.getParamPackageList() == null || pp.getParamPackageList().length != 4) {
            return;
        }
        try {
            ResultAutoSerchConfirmPackage rascp = (ResultAutoSerchConfirmPackage) pp.getParamPackageList()[0];
            if (rascp.getConfirmCode() != 0) {
                if (resultCall != null) {
                    resultCall.onResult(rascp);
                }
                over();
            } else if (judhment(pp.getParamPackageList()) && pp.getParamPackageList().length == 4) {
                ResultAutoSerch_ID id = (ResultAutoSerch_ID) pp.getParamPackageList()[2];
                ResultAutoSerch_Score score = (ResultAutoSerch_Score) pp.getParamPackageList()[3];
                LogUtil.e("比对完毕");
                if (resultCall != null) {
                    resultCall.onResult(rascp, id.getId(), score.getScore());
                }
                over();
            } else {
                step(pp.getParamPackageList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intermediate frames produce no callback and do not reset the timer, so a long run of them
     * still ends at the 10 s timeout.
     */
    private void step(ParamPackage[] paramPackages) {
        ResultAutoSerchConfirmPackage ralcp = (ResultAutoSerchConfirmPackage) paramPackages[0];
        System.err.println(ralcp.getConfirmStr());
    }


    private boolean judhment(ParamPackage[] paramPackages) {
        ResultAutoSerchConfirmPackage ralcp = (ResultAutoSerchConfirmPackage) paramPackages[0];
        ResultAutoSerchParam01 param01 = (ResultAutoSerchParam01) paramPackages[1];
        if (ralcp.getConfirmCode() != 0) {
            return true;
        }
        if (param01.getParam01Code() == 0x05) {
            return true;
        }
        return false;
    }


    /**
     * The command takes no arguments. A new package is built on each call, and doIt starts the
     * timeout.
     */
    public BaseDataHelper autoSerch() {
        return doIt(new AutoSerchPackage().getData());
    }

    /**
     * Used only by main for offline parsing, with no transport attached.
     */
    private AutoSerchHelper() {
    }

    /**
     * Runs the frame parser on fixed sample bytes without any device.
     */
    public static void main(String[] args) {
        new AutoSerchHelper().onResult(
                StringUtils.hexString2Bytes("" +
                        "EF01FFFFFFFF0100071300000000001B"),
                StringUtils.hexString2Bytes("" +
                        "EF01" + "FFFFFFFF" + "07" + "0005" + "0004" + "F001" + "00"));

    }
}
