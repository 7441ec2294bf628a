/*
 * Loads data into the device in two phases. downChar sends a DownCharPackage for a buffer id, and
 * a zero confirm code in the reply triggers sending moduleData split into packets of size bytes.
 * The send outcomes of those packets arrive through onSendResult and are counted until every
 * packet is accounted for. onSendModile then reports whether all of them succeeded, and the
 * session ends. A nonzero confirm code ends the session at once; otherwise the 20-second timer
 * bounds it.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.SKey;
import com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.DownModulePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.DownCharCall;
import com.torrirel.sy_fingler_library.cmdPk.DownCharPackage;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.DataPackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;
import com.draratra.utilslib.storage.SharedUtlis;

import java.util.ArrayList;
import java.util.List;

public class DownCharHelper extends BaseDataHelper<DownCharCall> {

    /**
     * True only while module packets are being sent, so send results of the initial command are
     * ignored.
     */
    boolean sendModule = false;
    List<BaseAutoCheckPackage> packageList;
    List<DataPackage> sendPackageSuccessList = new ArrayList<>();
    List<DataPackage> sendPackageFaildList = new ArrayList<>();
    int buffId;
    int id;

    public DownCharHelper(SerialHelper3 serialHelper3, DownCharCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(20 * 1000);
        // Packet size is read from shared preferences and defaults to 128.
        size = SharedUtlis.getInt(SKey.context, "f", "pkSize", 128);/*这里处理有点耦合待优化*/
    }

    @Override
    protected void onResult(BaseDataPackage send, BaseDataPackage receiver) {
        BasePackage basePackage = receiver.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = ((ParamPackage) basePackage).getParamPackageList()[0];
            if (paramPackage instanceof ResultDownCharConfirmPackage) {
                ResultDownCharConfirmPackage downCharPackage = (ResultDownCharConfirmPackage) paramPackage;
                // The packet send starts before the callback sees the confirm package.
                if (downCharPackage.getConfirmCode() == 0)
                    sendModuleData();
                if (resultCall != null)
                    resultCall.onResult(downCharPackage);
                if (downCharPackage.getConfirmCode() != 0)
                    over();
            }
        }
    }

    private void sendModuleData() {
        DownModulePackage modulePackage = new DownModulePackage(size, moduleData);
        packageList = modulePackage.getPackageList();
        sendPackageSuccessList.clear();
        sendPackageFaildList.clear();
        // Set before the loop so every packet's outcome is counted by onSendResult.
        sendModule = true;
        for (BaseAutoCheckPackage p : packageList) {
            doSend(p.getData());
        }
        LogUtil.e(" packageSize:" + packageList.size());

    }


    @Override
    protected void onSendResult(DataPackage dataPackage, boolean result) {
        // Send results come only from the serial callback in the base class.
        if (!sendModule) return;
        if (result)
            sendPackageSuccessList.add(dataPackage);
        else
            sendPackageFaildList.add(dataPackage);
        // With 3 packets, 3 successes report true. 2 successes and 1 failure report false once the
        // third outcome arrives.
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

    public BaseDataHelper downChar(int buffId, byte[] moduleData) {
        // Null module data ends the session without sending anything.
        if (Obj.isNULL(moduleData)) {
            over();
            return this;
        }
        this.buffId = buffId;
        this.moduleData = moduleData;
        sendpackage = new DownCharPackage(buffId);
        return doIt(sendpackage.getData());
    }

    private byte[] moduleData;
    private int size;


}
