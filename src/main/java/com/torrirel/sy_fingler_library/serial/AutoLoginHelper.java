/*
 * Sends an AutoLoginPackage for a given id, then reads each reply frame that the base class splits
 * out of the receive buffer as a confirm package followed by two parameter packages. A nonzero
 * confirm code is always reported. It ends the session when it is 0x07 or at least 0x0B. A zero
 * code either finishes the session on the final parameter pair or reports progress through onStep.
 * Otherwise the 30-second timer started when the command is sent ends the session.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam02;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall;
import com.torrirel.sy_fingler_library.cmdPk.AutoLoginPackage;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

public class AutoLoginHelper extends BaseDataHelper<AutoLoginCall> {

    int id;

    public AutoLoginHelper(SerialHelper3 serialHelper3, AutoLoginCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(30 * 1000);
    }

    /**
     * Last step code passed to onStep. It starts at -1 so the first valid code is always reported,
     * and repeats of the same code are suppressed.
     */
    int step = -1;

    @Override
    protected void onResult(BaseDataPackage info, BaseDataPackage receiverData) {
        BasePackage[] packages = receiverData.getPackages();
        if (packages == null || packages.length <= 0) return;
        // The fifth package of a reply holds the parameter list. Frames whose list is not exactly
        // three entries long are dropped before any callback.
        ParamPackage paramPackage = (ParamPackage) packages[4];
        if (paramPackage == null) return;
        ParamPackage[] ps = paramPackage.getParamPackageList();
        if (ps == null || ps.length != 3) return;
        try {
            ResultAutoLoginConfirmPackage confirmPackage = (ResultAutoLoginConfirmPackage) ps[0];
            if (confirmPackage.getConfirmCode() != 0) {
                // The confirm package is reported before deciding whether to end, so callers see
                // every nonzero code.
                if (resultCall != null) resultCall.onResult(confirmPackage);
                // Nonzero codes below the 0x0B threshold, other than 0x07, are only reported,
                // leaving the session and its timer running for later frames.
                if (IntgerByteUtils.bytes2Int(new byte[]{confirmPackage.getConfirmCode()}, 0, 1)
                        >= IntgerByteUtils.bytes2Int(new byte[]{0x0B}, 0, 1)
                        || confirmPackage.getConfirmCode() == 0X07)
                    over();
            } else {
                if (judhment(paramPackage.getParamPackageList())) {//判断存储完毕
                    LogUtil.e(tag, "存储完毕");
                    if (resultCall != null) resultCall.onResult(confirmPackage);
                    over();
                } else
                    step(paramPackage.getParamPackageList());
            }
        } catch (Exception e) {
            // Cast failures on an unexpected parameter layout are caught here, so the remaining
            // frames of the same batch are still handled.
            e.printStackTrace();
        }
    }

    private void step(ParamPackage[] paramPackageList) {
        ResultAutoLoginConfirmPackage confirmPackage = (ResultAutoLoginConfirmPackage) paramPackageList[0];
        ResultAutoLoginParam01 param01 = (ResultAutoLoginParam01) paramPackageList[1];
        ResultAutoLoginParam02 param02 = (ResultAutoLoginParam02) paramPackageList[2];
        if (confirmPackage.getConfirmCode() != 0) return;
        // Codes of 0x10 and above never reach onStep. For example, successive frames with codes 1,
        // 1, 2 yield onStep(1) and then onStep(2).
        int code = IntgerByteUtils.bytes2Int(new byte[]{param02.getParam02Code()}, 0, 1);
        if (code >= 0x10 || step == code) return;
        step = code;
        if (resultCall != null) resultCall.onStep(code);
    }

    private boolean judhment(ParamPackage[] paramPackage) {
        ResultAutoLoginConfirmPackage confirmPackage = (ResultAutoLoginConfirmPackage) paramPackage[0];
        ResultAutoLoginParam01 param01 = (ResultAutoLoginParam01) paramPackage[1];
        ResultAutoLoginParam02 param02 = (ResultAutoLoginParam02) paramPackage[2];
        if (confirmPackage.getConfirmCode() != 0) return true;
        // The parameter byte is sign-extended in the comparison, so a byte of 0xF2 matches
        // 0xFFFFFFF2.
        if (param01.getParam01Code() == 0x06
                && param02.getParam02Code() == 0XFFFFFFF2)
            return true;
        return false;
    }

    public BaseDataHelper autoLogin(int id) {
        this.id = id;
        // The id is kept in the id field. The built frame is logged as hex before doIt sends it
        // and starts the timeout.
        byte[] data = new AutoLoginPackage(id).getData();
        LogUtil.e(tag, "autoLogin:" + StringUtils.bytes2HexString(data));
        return doIt(data);
    }

    /**
     * Leaves serialHelper3 and resultCall null; it is called only from main, which pushes sample
     * hex frames through onResult(byte[], byte[]).
     */
    private AutoLoginHelper() {
    }

    public static void main(String[] args) {
        AutoLoginHelper autoLoginHelper = new AutoLoginHelper();
        autoLoginHelper.onResult(StringUtils.hexString2Bytes("EF01FFFFFFFF0100071300000000001B"),
                StringUtils.hexString2Bytes(""
                        + "EF01FFFFFFFF0700050004F00100"));
    }
}
