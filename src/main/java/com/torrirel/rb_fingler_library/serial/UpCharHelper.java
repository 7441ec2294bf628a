/*
 * Collects the reply to an upload command sent over a serial link: incoming bytes are buffered,
 * split into protocol frames, and each frame is sorted by its flag byte. An acknowledge frame
 * whose first parameter is a confirm package goes straight to the callback. A data frame has its
 * payload appended to moduleData and is kept in packageList. The end frame does the same, then
 * reports either a full result or a size error, depending on whether exactly packageSize frames
 * arrived, and ends the operation. upChar resets that shared state and sends the command, so it
 * must be called before replies are parsed.
 */
package com.torrirel.rb_fingler_library.serial;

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
import com.draratra.utilslib.data.StringUtils;

import java.util.ArrayList;
import java.util.List;

//上传数据
public class UpCharHelper extends BaseDataHelper<UpCharCall> {
    /**
     * Expected frame count for a complete upload, including the end frame: 155 data frames plus
     * the end frame give 156 and reach onResult, while 154 plus the end frame go to onSizeError.
     */
    int packageSize = 156 ;
    /**
     * Payloads are appended in arrival order, so the result is correct only if frames arrive in
     * sequence. It starts empty and is reset, with packageList, each time upChar sends the command.
     */
    byte[] moduleData = new byte[0] ;
    /**
     * Parsed payload frames in arrival order, from both data frames and the end frame; passed to
     * the callback together with moduleData.
     */
    List<ResultUpCharDataPackage> packageList = new ArrayList<>();
    /**
     * Set by upChar. The shown code builds the command from the argument directly and does not
     * read this field.
     */
    int bufferId = 0 ;

    /**
     * Runs two fixed hex captures through the same read2Buffer and dataOp path that onResult uses,
     * without a serial port. Both calls use one instance, so parsing is exercised across
     * successive reads.
     */
    public static void main(String[] args) {
        new UpCharHelper();
        UpCharHelper upCharHelper = new UpCharHelper();
        String hexCommand = "" +
                "EF01FFFFFFFF07000300000AEF01FFFFFFFF0200820311040102010000030326B9A1AE901D9ECB2FAC67" +
                "FF106700C000C078783434018F00020001005500000000FF00FFFFFFFFB" +
                "AAAAAAAAAA5555555555400000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        byte[] bytes = StringUtils.hexString2Bytes(hexCommand);
        upCharHelper.read2Buffer(bytes);
        upCharHelper.dataOp();

        hexCommand = "00000000000000000C53A8019E081129142BA9DF4C1A07EF01" +
                "FFFFFFFF02008223" +
                "53DF5DAB6A9310A0" +
                "291F2A34" +
                "697D9E06" +
                "D1D316A3" +
                "92BE4A1F11DE1B1DA912251" +
                "11BBF203553DA5F9F523B14E8" +
                "7F2C9680172D9716972232163" +
                "343437699008818C12C2BACEC7" +
                "7DAAEBEBB000000AF0801AA15B20B55" +
                "B412C5BE59030738618E72015995B0DB" +
                "46AFFE61B02D88AE5838AABE23A42F6089" +
                "64618DEEB03C1D00D533B6" +
                "EF01FFFFFFFF02008237B210350720830311" +
                "4C0720870B720A0F06024A26076625B3AD32B01F40071A800A3EE0AF4203648B05FD2A0C5405B1A8010604400C0AA6B61D853247638F" +
                "0BAF4A2DB0E546B32251B11B400134800D35E2" +
                "B24366E48DB3EB24B2540EAE1B67B436C1021141" +
                "0428831A06052D17A3A91907A23C050F35031A800232C218186727C8";
        upCharHelper.read2Buffer(StringUtils.hexString2Bytes(hexCommand));
        upCharHelper.dataOp();
        System.err.println("");
    }

    /**
     * Leaves the serial link and callback unset; main uses it only to parse bytes, and the null
     * checks on resultCall keep that working.
     */
    public UpCharHelper() {
    }

    public UpCharHelper(SerialHelper3 serialHelper3, UpCharCall call) throws Exception {
        super(serialHelper3, call);
        setTimeOut(35 * 1000);//35秒超时
    }

    @Override
    public void onResult(byte[] send, final byte[] data) {
        // Buffering and parsing happen in one task, so each reply is appended to buff before the
        // buffer is split.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                read2Buffer(data);
                dataOp();
            }
        });
    }

    private void dataOp() {
        // Only complete frames are returned; an empty list means nothing is ready yet and the loop
        // is skipped.
        List<BaseDataPackage> baseDataPackageList = splitData(buff);
        if (baseDataPackageList.size() > 0) {
            for (BaseDataPackage baseDataPackage : baseDataPackageList) {
                try {
                    // A decoding failure is only printed, and the frame is still inspected below,
                    // so the parameter package may lack parsed parameters.
                    ProtocalUtils.paramOP(baseDataPackage.getPackages(), (byte) 0x08);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Index 2 holds the flag and index 4 the parameters, following the frame layout
                // produced by splitData.
                BasePackage flagePackage = baseDataPackage.getPackages()[2];
                if (flagePackage.getData()[0] == FlagePackage.FlageType.ACK_packet.getType()) {
                    ParamPackage paramPackage = (ParamPackage) baseDataPackage.getPackages()[4];
                    if (paramPackage.getParamPackageList() != null) {
                        ParamPackage param0Package = paramPackage.getParamPackageList()[0];
                        // Only the first parameter is examined; an acknowledgement with any other
                        // first parameter is ignored.
                        if ((param0Package instanceof ResultUpCharConfirmPackage)) {
                            System.err.println("命令包");
                            ResultUpCharConfirmPackage confirmPackage = (ResultUpCharConfirmPackage) param0Package;
                            confirmPackage.getConfirmCode();
                            if (resultCall != null)
                                resultCall.onResult(confirmPackage);
                        }
                    }
                } else if (flagePackage.getData()[0] == FlagePackage.FlageType.Data_packet.getType()) {
                    ParamPackage paramPackage = (ParamPackage) baseDataPackage.getPackages()[4];
                    Boolean[] booleans = new Boolean[] {paramPackage.getParamPackageList() != null};
                    if (Obj.notNULL(booleans)) {
                        if (paramPackage.getParamPackageList()[0] instanceof ResultUpCharDataPackage) {
                            ParamPackage param0Package = paramPackage.getParamPackageList()[0];
                            // The payload is appended before the frame is recorded, keeping
                            // moduleData and packageList in the same order.
                            copy2Data(param0Package.getData());
                            packageList.add((ResultUpCharDataPackage)param0Package);
                        }
                    }
                } else if (flagePackage.getData()[0] == FlagePackage.FlageType.End_Data_packet.getType()) {
                    ParamPackage paramPackage = (ParamPackage) baseDataPackage.getPackages()[4];
                    Boolean[] booleans = new Boolean[] {paramPackage.getParamPackageList() != null};
                    if (Obj.notNULL(booleans)) {
                        if (paramPackage.getParamPackageList()[0] instanceof ResultUpCharDataPackage) {
                            ParamPackage param0Package = paramPackage.getParamPackageList()[0];
                            // The end frame is counted before the comparison below, so packageSize
                            // includes it.
                            packageList.add((ResultUpCharDataPackage)param0Package);
                            copy2Data(param0Package.getData());
                            System.err.println("moduleData.lenth : " + moduleData.length + "  包数量：" + packageList.size());
                            // Exact equality is required: too few and too many frames both reach
                            // onSizeError with everything collected so far.
                            if(packageList.size() == packageSize){
                                if(resultCall != null){
                                    resultCall.onResult(moduleData,packageList);
                                }
                            }else{
                                if(resultCall != null){
                                    resultCall.onSizeError(moduleData,packageList);
                                }
                            }
                            // Runs after either outcome, and also when no callback is set, so
                            // every end frame closes the operation.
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

    private void copy2Data(byte[] copy){
        // addByte2Data returns a new array; for example, a 10-byte moduleData plus a 4-byte
        // payload gives 14 bytes.
        moduleData = ByteCopyUtils.addByte2Data(moduleData,copy);
    }

    /**
     * 以1号buffer存储
     */
    public BaseDataHelper upChar(){
        return upChar(1);
    }

    /**
     * 发送上传数据的命令并返回一个操作对象
     */
    public BaseDataHelper upChar(int bufferId) {
        this.bufferId = bufferId ;
        // Cleared before the command is sent, so this upload's frames are not mixed with data from
        // an earlier call.
        moduleData = new byte[0] ;
        packageList = new ArrayList<>();
        sendpackage = new UpCharPackage(bufferId);
        // The command bytes are sent through doIt, and its return value is the handle for this
        // operation.
        return doIt(sendpackage.getData());
    }
}
