/*
 * Runs one multi-stage device session over a serial link and reports its progress and final
 * result. autoLogin stores an id and sends the command, and the base class then waits up to 30
 * seconds. Each response frame must carry a parameter package at element 4 with exactly three
 * sub-packages: a confirm package, param01 and param02. A nonzero confirm code is reported to the
 * callback, and some of these codes end the session. A zero code with param01 0x06 and param02
 * 0xF2 is reported as completion and ends the session. Any other frame reports a stage change
 * through onStep.
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.AutoLoginPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam02;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

public class AutoLoginHelper extends BaseDataHelper<AutoLoginCall> {
    /**
     * step holds the last stage reported to onStep, so each stage is reported once. It starts at
     * -1, so the first stage always differs from it. id keeps the value passed to autoLogin.
     */
    int step = -1, id;




    public AutoLoginHelper(SerialHelper3 serialHelper3, AutoLoginCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(30 * 1000);
    }

    /**
     * Used only by main to parse sample frames offline. It leaves the transport and the callback
     * null.
     */
    private AutoLoginHelper() {
    }

    @Override
    protected void onResult(BaseDataPackage sendpackage, BaseDataPackage resultPkg) {
        BasePackage bpary[] = resultPkg.getPackages();
        if (bpary == null || bpary.length <= 0) {
            return;
        }
        // Element 4 of a parsed frame carries the parameter list. Frames without exactly three
        // parameters are ignored, and the timeout keeps running.
        ParamPackage pp = (ParamPackage) bpary[4];
        if (pp == null || pp.getParamPackageList() == null || pp.getParamPackageList().length != 3) {
            return;
        }
        try {
            ResultAutoLoginConfirmPackage ralcp = (ResultAutoLoginConfirmPackage) pp.getParamPackageList()[0];
            if (ralcp.getConfirmCode() != 0) {
                if (resultCall != null)
                    resultCall.onResult(ralcp);

                // Both sides go through the same one-byte conversion. Confirm codes at or above 11
                // after conversion, or exactly 0x07, end the session. Other nonzero codes are
                // reported, but the helper keeps listening until a later frame ends it or the
                // timeout does.
                if (IntgerByteUtils.bytes2Int(new byte[]{ralcp.getConfirmCode()}, 0, 1) >= IntgerByteUtils.bytes2Int(new byte[]{11}, 0, 1)
                        || ralcp.getConfirmCode() == 0x07
                ) {
                    over();
                }
            } else {
                // The confirm code is zero here, so judhment decides only on the param01/param02
                // pair (0x06 and 0xF2).
                if (judhment(pp.getParamPackageList())) {
                    LogUtil.e(tag, "存储完毕");
                    if (resultCall != null) {
                        resultCall.onResult(ralcp);
                    }
                    over();
                } else {
                    step(pp.getParamPackageList());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void step(ParamPackage[] paramPackages) {
        ResultAutoLoginConfirmPackage ralcp = (ResultAutoLoginConfirmPackage) paramPackages[0];
        ResultAutoLoginParam01 param01 = (ResultAutoLoginParam01) paramPackages[1];
        ResultAutoLoginParam02 param02 = (ResultAutoLoginParam02) paramPackages[2];
        if (ralcp.getConfirmCode() != 0) {
            return;
        }
        // Example: param02 code 0x03 converts to 3. That is below 16, so it is reported once, and
        // later frames that still show 3 are suppressed.
        int stepCode = IntgerByteUtils.bytes2Int(new byte[]{param02.getParam02Code()}, 0, 1);
        if (stepCode < 16 && step != stepCode) {
            this.step = stepCode;
            if (resultCall != null)
                resultCall.onStep(stepCode);
        }

    }

    private boolean judhment(ParamPackage[] paramPackages) {
        ResultAutoLoginConfirmPackage ralcp = (ResultAutoLoginConfirmPackage) paramPackages[0];
        ResultAutoLoginParam01 param01 = (ResultAutoLoginParam01) paramPackages[1];
        ResultAutoLoginParam02 param02 = (ResultAutoLoginParam02) paramPackages[2];
        if (ralcp.getConfirmCode() != 0) {
            return true;
        }
        if (param01.getParam01Code() == 0x06 && param02.getParam02Code() == (byte) 0xF2) {
            return true;
        }
        return false;
    }


    /**
     * doIt re-registers the receive callback, sends the command and starts the 30 s timer unless
     * the send has already ended the session.
     */
    public BaseDataHelper autoLogin(int id) {
        this.id = id;
        return doIt(new AutoLoginPackage(id).getData());
    }

    /**
     * Feeds a fixed send frame and a fixed response frame through the byte-level onResult for a
     * local run, without any device.
     */
    public static void main(String[] args) {
        new AutoLoginHelper().onResult(
                StringUtils.hexString2Bytes("" +
                        "EF01FFFFFFFF0100071300000000001B"),
                StringUtils.hexString2Bytes("" +
                        "EF01" + "FFFFFFFF" + "07" + "0005" + "0004" + "F001" + "00"));
    }
}
