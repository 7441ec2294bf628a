/*
 * Downloads a fingerprint template to the module in two stages. downChar keeps the buffer id and
 * data and sends the DOWNCHAR command. onResult reads the module's confirm package and, on
 * acceptance, sendModuleData splits the data into chunks of the configured size and sends each
 * one. onSendResult then counts the send outcome of each chunk and reports success or failure
 * through onSendModile before ending the session with over(). The sendModule flag separates the
 * command phase from the data phase.
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.SKey;
import com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.DownCharPackage;
import com.torrirel.rb_fingler_library.cmdPk.DownModulePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.DownCharCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.DataPackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;
import com.draratra.utilslib.storage.SharedUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据协议
 */

public class DownCharHelper extends BaseDataHelper<DownCharCall> {
    int buffId;
    int id;
    /**
     * Template bytes held from downChar until the module confirms, then chunked by sendModuleData.
     */
    private byte[] moduleData;
    List<BaseAutoCheckPackage> packageList;
    /**
     * True only while chunk sends are being counted; the send result of the DOWNCHAR command
     * itself arrives while this is false and is ignored.
     */
    boolean sendModule = false;
    List<DataPackage> sendPackageSuccessList = new ArrayList<>();
    List<DataPackage> sendPackageFaildList = new ArrayList<>();
    /**
     * Chunk size in bytes, read from shared preferences and 128 when nothing is stored there.
     */
    private int size;

    public DownCharHelper(SerialHelper3 serialPackageHelper, DownCharCall resultCall) throws Exception {
        super(serialPackageHelper, resultCall);
        setTimeOut(20000);
        size = SharedUtlis.getInt(SKey.context, "f", "pkSize", 128);
    }

    @Override
    protected void onResult(BaseDataPackage sendPackage, BaseDataPackage receiverPackage) {
        // Slot 4 of the received packages is read as the parameter section, and its first entry
        // carries the confirm code.
        BasePackage basePackage = receiverPackage.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = ((ParamPackage) basePackage).getParamPackageList()[0];
            if (paramPackage instanceof ResultDownCharConfirmPackage) {
                ResultDownCharConfirmPackage downCharPackage = (ResultDownCharConfirmPackage) paramPackage;
                // A confirm code of 0 means the module accepted the DOWNCHAR command. Only then is
                // the template data streamed. The caller is told the confirm result either way, and
                // a rejection then ends the session.
                if (downCharPackage.getConfirmCode() == 0)//确认成功，则发送数据
                    sendModuleData();
                if (resultCall != null)
                    resultCall.onResult(downCharPackage);
                if (downCharPackage.getConfirmCode() != 0)
                    over();
            }
        }
    }

    private void sendModuleData() {
        // The list size becomes the number of send results onSendResult waits for before it ends
        // the session.
        packageList = new DownModulePackage(size, moduleData).getPackageList();
        // Both lists are emptied so that counts from an earlier download cannot end this one
        // early.
        sendPackageSuccessList.clear();
        sendPackageFaildList.clear();
        sendModule = true;
        for (BaseAutoCheckPackage basePackage : packageList) doSend(basePackage.getData());
        LogUtil.e(" packageSize:" + packageList.size());
    }

    /**
     * 串口发送结果
     */
    @Override
    protected void onSendResult(DataPackage dp, boolean result) {
        if (sendModule) {
            if (result) {
                sendPackageSuccessList.add(dp);
            } else {
                sendPackageFaildList.add(dp);
            }
            // Example with 4 chunks: 4 successes report true, while 3 successes and 1 failure
            // reach the else branch and report false. Either way sendModule is cleared so that
            // later results are not counted.
            if (sendPackageSuccessList.size() >= packageList.size()) {
                sendModule = false;
                if (resultCall != null)
                    resultCall.onSendModile(true);
                over();
            } else if (sendPackageSuccessList.size() + sendPackageFaildList.size() >= packageList.size()) {
                sendModule = false;
                if (resultCall != null)
                    resultCall.onSendModile(false);
                over();
            }
        }
    }

    /**
     * 下载数据
     */
    public BaseDataHelper downChar(int buffId, byte[] moduleData) {
        // Null data ends the session at once and sends nothing, but the helper is still returned
        // to the caller.
        if (Obj.isNULL(moduleData)) {
            over();
            return this;
        }
        this.buffId = buffId;
        this.moduleData = moduleData;
        sendpackage = new DownCharPackage(buffId);
        return doIt(sendpackage.getData());
    }
}
