/*
 * Collects a character buffer that a module uploads over the serial link and reports it to an
 * UpCharCall. upChar clears the collected bytes and package list, builds an UpCharPackage for the
 * chosen buffer id and sends it through doIt. Each serial reply is appended to the inherited buff
 * on the executor and then split into packets. An ACK packet passes its confirm result to the
 * callback, and each data packet appends its payload. The end packet appends its payload, reports
 * success or a size error, then ends the operation.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharDataPackage;
import com.torrirel.rb_fingler_library.cmdPk.UpCharPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.UpCharCall;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.ByteCopyUtils;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the upload of a fingerprint character buffer: it receives serial data,
 * splits and parses the packets, collects the data blocks, and reports the final
 * result or a size error to the callback.
 */
public class UpCharHelper extends BaseDataHelper<UpCharCall>{

    /**
     * Expected package count. When the end packet arrives, a list of exactly this size (0x1d, i.e.
     * 29) goes to onResult, and any other size goes to onSizeError.
     */
    int packageSize = 0x1d;     //模块接收数据包总数，用于判断是否接收完毕 29
    /**
     * Payloads of data and end packets, joined in arrival order. Each upChar call resets it to
     * empty.
     */
    byte[] moduleData = new byte[0];  //模块数据
    List<ResultUpCharDataPackage> packageList = new ArrayList<>();  //包列表
    int bufferId = 0;

    public UpCharHelper() {
    }

    public UpCharHelper(SerialHelper3 serialHelper3, UpCharCall resultCall) throws Exception {
        super(serialHelper3, resultCall);

        // 35 * 1000 ms gives the whole exchange 35 seconds.
        setTimeOut(1000 * 35);

    }

    @Override
    public void onResult(byte[] send, byte[] data) {

        // The reply is appended to buff before parsing, so splitData works on everything received
        // so far and not only on this chunk.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                read2Buffer(data);

                dataOp();
            }
        });

    }

    private void dataOp() {

        List<BaseDataPackage> baseDataPackages = splitData(buff);
        if (baseDataPackages.size() > 0){
            for (BaseDataPackage bdp : baseDataPackages) {

                // A parse failure is only printed, and the packet is still read below.
                try {
                    //解析参数
                    ProtocalUtils.paramOP(bdp.getPackages(), (byte) 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Index 2 holds the flag package, whose first byte picks the branch. Index 4 holds
                // the parameters.
                BasePackage bp = bdp.getPackages()[2];

                if (bp.getData()[0] == FlagePackage.FlageType.ACK_packet.getType()) {
                    ParamPackage pp = (ParamPackage) bdp.getPackages()[4];
                    if (pp.getParamPackageList() != null){
                        ParamPackage pp2 = pp.getParamPackageList()[0];
                        if (pp2 instanceof ResultUpCharConfirmPackage){
                            System.err.println("命令包");
                            ResultUpCharConfirmPackage rucp = (ResultUpCharConfirmPackage) pp2;
                            rucp.getConfirmCode();
                            if (resultCall != null){
                                resultCall.onResult(rucp);
                            }
                        }
                    }
                } else if (bp.getData()[0] == FlagePackage.FlageType.Data_packet.getType()) {//数据
                    ParamPackage pp = (ParamPackage) bdp.getPackages()[4];
                    if (Obj.notNULL(pp.getParamPackageList() != null)){
                        if (pp.getParamPackageList()[0] instanceof ResultUpCharDataPackage){
                            ParamPackage pp2 = pp.getParamPackageList()[0];
                            // Payload order in moduleData follows the order the data packets are
                            // parsed.
                            copy2Data(pp2.getData());
                            ResultUpCharDataPackage rucp = (ResultUpCharDataPackage) pp2;
                            packageList.add(rucp);
                        }
                    }

                } else if (bp.getData()[0] == FlagePackage.FlageType.End_Data_packet.getType()) {

                    ParamPackage pp = (ParamPackage) bdp.getPackages()[4];
                    if (Obj.notNULL(pp.getParamPackageList() != null)) {
                        if (pp.getParamPackageList()[0] instanceof ResultUpCharDataPackage){
                            ParamPackage pp2 = pp.getParamPackageList()[0];
                            ResultUpCharDataPackage rucp = (ResultUpCharDataPackage) pp2;
                            packageList.add(rucp);
                            copy2Data(pp2.getData());

                            System.err.println("moduleData.lenth : " + moduleData.length + "  包数量：" + packageList.size());

                            // The count includes the end packet itself, so 28 data packets plus
                            // the end packet make 29 and count as success.
                            if (packageList.size() == packageSize) {
                                if (resultCall != null)
                                    resultCall.onResult(moduleData, packageList);
                            } else {
                                if (resultCall != null)
                                    resultCall.onSizeError(moduleData, packageList);
                            }

                            // Ends the operation once the end packet is handled, whichever
                            // callback ran.
                            over();
                        }
                    }

                }
            }

        }
    }

    @Override
    public void over() {
        super.over();
    }

    private void copy2Data(byte[] newData) {
        moduleData = ByteCopyUtils.addByte2Data(moduleData, newData);
    }

    /**
     * Uploads from buffer id 1 by default.
     */
    public BaseDataHelper upChar(){
        return upChar(1);
    }

    public BaseDataHelper upChar(int bufferId){
        this.bufferId = bufferId;
        // Clearing moduleData and packageList before sending keeps a new upload from adding to the
        // previous one's bytes or package count.
        moduleData = new byte[0];
        packageList = new ArrayList<>();
        sendpackage = new UpCharPackage(bufferId);
        return doIt(sendpackage.getData());
    }
}
