/*
 * Parses raw byte buffers from the device link into command-result objects and publishes each one
 * on EventBus, then logs it through ProtocalLogHelper. Before publishing, each result is stamped
 * with the time elapsed since a caller-supplied moment. A separate static formatter builds a
 * readable, mostly multi-line description of a result. It uses an instanceof chain that tests
 * specific result classes before the BaseCmdReturn fallback. receiverData is synchronized on the
 * class, so concurrent callers parse and publish one buffer at a time.
 */
package com.pririrex.tailbox.helper.protocal;

import com.pririrex.protocol.TailProtocol;
import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.control.ActiveOpenLuckResult;
import com.pririrex.protocol.control.BindIDReturn;
import com.pririrex.protocol.control.EncryptTestResult;
import com.pririrex.protocol.control.ExetendBordLockReturn;
import com.pririrex.protocol.control.GetVersionResult;
import com.pririrex.protocol.control.OpenLuckResult;
import com.pririrex.protocol.control.ReadyBindResult;
import com.pririrex.protocol.control.StartBindResult;
import com.pririrex.protocol.control.StaticOpenLuckResult;
import com.pririrex.protocol.control.TemporaryIdentifyResult;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordHumidityBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordTempInfo;
import com.pririrex.tailbox.log.ProtocalLogHelper;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProtocalDataHelper {


    /**
     * 接收到数据
     *
     * @param data
     */
    public synchronized static void receiverData(byte[] data,long time) throws Exception {
         // One buffer may yield several results. Exceptions from parsing propagate to the caller
         // because the method declares throws Exception.
         List<BaseCmdReturn> baseCmdReturns = TailProtocol.createProtocal(data);

        // A null list means nothing was parsed, so nothing is posted or logged.
        if (Obj.isNULL(baseCmdReturns)) return;

        for (BaseCmdReturn baseCmdReturn : baseCmdReturns) {
            // Null entries inside the list are skipped individually; the rest of the batch is
            // still delivered.
            if(Obj.isNULL(baseCmdReturn))continue;
            // Stores now minus time. If the caller passes the System.currentTimeMillis() value
            // from when the request went out, a reply arriving 250 ms later stores 250.
            baseCmdReturn.setSendTime(System.currentTimeMillis()-time);

            // Posting comes before logging, so handlers that EventBus runs synchronously on this
            // thread finish before the log entry is written.
            EventBus.getDefault().post(baseCmdReturn);


            outLog(baseCmdReturn);
        }
    }

    /**
     * Kept as a single point where every delivered result reaches the protocol log.
     */
    private static void outLog(BaseCmdReturn baseCmdReturn) {
        ProtocalLogHelper.INSTANCE.outLog(baseCmdReturn);
    }




    /**
     * Returns "" for null. The first matching instanceof branch decides the text, so a class
     * tested earlier wins over any branch further down that would also match it.
     */
    public static String createDevinfoStr(BaseCmdReturn baseCmdReturn) {
        long s = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        if(baseCmdReturn==null)return stringBuilder.toString();

        long e = System.currentTimeMillis();
        // Extension-board text: raw bytes as hex, then one line per hardware type (door lock,
        // warning, input, output, malfunction, standby), then one block per interface board.
        if (baseCmdReturn instanceof ReadExtendStatusReturn) {
            ReadExtendStatusReturn readExtendStatusReturn = (ReadExtendStatusReturn) baseCmdReturn;


            stringBuilder.append("\n");
            stringBuilder
                    .append("扩展板  " )
                    .append( "元数据  "+StringUtils.bytes2HexString(readExtendStatusReturn.getmData()) )
                .append( "\nDOOR_LUCK_  门锁状态 ")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_).toString())
                .append( "\nWORK_AND_WARNING  警报状态")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.WORK_AND_WARNING).toString())
                .append( "\nINPUT_STATUS  输入状态 ")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.INPUT_STATUS).toString())
                .append( "\nOUTPUT_STATUS 输出状态  ")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.OUTPUT_STATUS).toString())
                .append( "\nDEVICE_MALFUNCTION  设备故障")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DEVICE_MALFUNCTION).toString())
                .append( "\nSTANDBY 待启用  ")
                .append(readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.STANDBY).toString())
                .append( "\n");
            List<InterfaceBordReadProtocal> interfaceProtocals = readExtendStatusReturn.getInterfaceProtocals();
            // A null or empty interface-board list adds no board blocks after the status lines.
            if (interfaceProtocals != null && interfaceProtocals.size() != 0) {
                // Boards are labelled from 1, so index 0 prints as interface board 1.
                for (int i = 0; i < interfaceProtocals.size(); i++) {
                    InterfaceBordReadProtocal interfaceBordReadProtocal = interfaceProtocals.get(i);
                    // The casts require getStatus(humidity) to return InterfaceBordHumidityBitInfo
                    // and getValueDetail to return the RFID and temperature info types. A
                    // different type throws ClassCastException, and a null throws
                    // NullPointerException.
                    stringBuilder.append("接口板" + (i + 1) + "  ======================")
                            .append(interfaceBordReadProtocal.toString())
                            .append("\n                  >>>>>>>>work_and_waring  警报")
                            .append(interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.work_and_waring))
                            .append("\n                  >>>>>>>>door_lock_status  锁状态")
                            .append(interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status))
                            .append("\n                  >>>>>>>>humidity 湿度")
                            .append(((InterfaceBordHumidityBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.humidity)).getHunidity())
                            .append("\n                  >>>>>>>>rfid_ Rfild ")
                            .append(((InterfaceBordRfidInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_)).getRfid())
                            .append("\n                  >>>>>>>>temprature 温度 ")
                            .append(((InterfaceBordTempInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.temprature)).getTemp())
                            .append("\n");
                }
            }
        }else if(baseCmdReturn instanceof ControlBordTempratureAndHumidityResult){
            ControlBordTempratureAndHumidityResult controlBordTempratureAndHumidityResult= (ControlBordTempratureAndHumidityResult) baseCmdReturn;
            // Control-board temperature and humidity go on one line, ended by a newline.
            stringBuilder
                    .append(" 控制板   温度 ")
                    .append(controlBordTempratureAndHumidityResult.getTempratureValue())
                    .append("    湿度")
                    .append(controlBordTempratureAndHumidityResult.getHumidityValue());
            stringBuilder.append( "\n");
        }else if (baseCmdReturn instanceof ExetendBordLockReturn) {
            ExetendBordLockReturn eblr = (ExetendBordLockReturn) baseCmdReturn;

            // getStatusStr turns the numeric executeStatus code into its text form for the log
            // line.
            stringBuilder.append( "扩展板状态读取  status "+eblr.getStatusStr(eblr.executeStatus()));
            stringBuilder.append( "\n");
        } else if (baseCmdReturn instanceof BindIDReturn) {
            BindIDReturn eblr = (BindIDReturn) baseCmdReturn;
            // The lock id is printed as hex only when isBind() is true; otherwise a fixed unbound
            // label is used.
            stringBuilder.append( "绑定状态:"+(eblr.isBind() ? StringUtils.bytesToHexString(eblr.getLuckId()) : "未绑定"));
        } else if (baseCmdReturn instanceof OpenLuckResult) {
            OpenLuckResult openLuckResult = (OpenLuckResult) baseCmdReturn;
            int i = openLuckResult.executeStatus();
            // This branch prints the whole object's toString rather than a translated status.
            stringBuilder.append("OpenLuckResult executeStatus " + openLuckResult.toString());

        } else if (baseCmdReturn instanceof GetVersionResult) {
            GetVersionResult baseCmdReturn1 = (GetVersionResult) baseCmdReturn;
            stringBuilder.append( "获取上一次闭锁码   "+ baseCmdReturn1.getVersion());

        } else if (baseCmdReturn instanceof ReadyBindResult) {
            ReadyBindResult baseCmdReturn1 = (ReadyBindResult) baseCmdReturn;
            stringBuilder.append( "读取绑定状态 executeStatus " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
        } else if (baseCmdReturn instanceof StartBindResult) {
            StartBindResult baseCmdReturn1 = (StartBindResult) baseCmdReturn;
            stringBuilder.append( "开始绑定 executeStatus " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
        } else if (baseCmdReturn instanceof EncryptTestResult) {
            EncryptTestResult baseCmdReturn1 = (EncryptTestResult) baseCmdReturn;
            stringBuilder.append( "加密测试 " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
        } else if (baseCmdReturn instanceof StaticOpenLuckResult) {
            StaticOpenLuckResult baseCmdReturn1 = (StaticOpenLuckResult) baseCmdReturn;
            stringBuilder.append( "静态开锁 " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
            // The close code is appended as hex only when present, directly after the status text
            // with no separator.
            byte[] closeCode = baseCmdReturn1.getCloseCode();
            if (Obj.notNULL(closeCode)){
                stringBuilder.append("closeCode："+StringUtils.bytes2HexString(closeCode));
            }
        } else if (baseCmdReturn instanceof ActiveOpenLuckResult) {
            // Same class as the imported ActiveOpenLuckResult, written here with its full package
            // name.
            com.pririrex.protocol.control.ActiveOpenLuckResult baseCmdReturn1 = (com.pririrex.protocol.control.ActiveOpenLuckResult) baseCmdReturn;
            stringBuilder.append( "动态开锁 executeStatus " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
        } else if (baseCmdReturn instanceof TemporaryIdentifyResult) {
            TemporaryIdentifyResult baseCmdReturn1 = (TemporaryIdentifyResult) baseCmdReturn;
            stringBuilder.append( "绑定过程 executeStatus " + baseCmdReturn1.getStatusStr(baseCmdReturn1.executeStatus()));
        } else if (baseCmdReturn instanceof BaseCmdReturn) {
            int i = baseCmdReturn.executeStatus();
            stringBuilder.append("其他数据 executeStatus " + baseCmdReturn.toString());
        }

        return stringBuilder.toString();
    }

}
