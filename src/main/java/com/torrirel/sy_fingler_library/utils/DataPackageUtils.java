/*
 * Builds command frames for a fingerprint module as arrays of BasePackage parts, with one static
 * method per command. Each command method takes a five-slot prefix from getPackages: head,
 * address, flag, length, and an order part holding the command byte. It then fills the remaining
 * slots with parameter parts, ends with a VerifySumPackage, and calls ProtocalUtils.packageLenth
 * and then packageCheck on the finished array. prepareDownCharModulePackages is the one builder
 * that skips getPackages: it puts a data part where the order part would be and takes its flag
 * from the caller. No state is kept between calls, and each call creates its parts anew.
 */
package com.torrirel.sy_fingler_library.utils;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.AutoLogin_InputCount;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.AutoSerch_ID;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.AutoSerch_Parame;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.BufferNumber;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.DownCharBufferNumber;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.DownCharModulePackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.IDPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.InterParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.LoadCharBufferNumber;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.LoadCharTempNumber;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.SecurityLevePackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.StoreCharBufferNumber;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.StoreCharIdPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.UpCharBufferNumber;
import com.torrirel.rb_fingler_library.cmdPk.base.AddressPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.HeadPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.LenPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.VerifySumPackage;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.AutoLogin_Parame;
import com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.ControlBLN_Parame;
import com.torrirel.sy_fingler_library.cmdPk.base.OrderPackage;
import com.draratra.protocal.datapk.BasePackage;

/**
 * A stateless holder of frame builders; every member is static, so callers use the class directly
 * and receive a new array on each call.
 */
public class DataPackageUtils {

    /**
     * 验证密码
     */
    public static BasePackage[] prepareVfyPwdPackages(){
        // Seven slots: the five from getPackages, a four-byte zero parameter in slot 5, and the
        // checksum part in slot 6.
        BasePackage[] basePackages = getPackages(7, (byte) 0x13);
        basePackages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0,0,0,0});
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        // Both finishing calls run only after every slot is filled, packageLenth first and then
        // packageCheck, and each receives the whole array, so a slot replaced after these calls
        // would not be reflected in what they computed.
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }


    /**
     * 设定密码
     */
    public static BasePackage[] prepareSetPwdPackages(){
        // Same layout as the verify-password frame; only the command byte passed to getPackages
        // differs.
        BasePackage[] basePackages = getPackages(7, (byte) 0x12);
        basePackages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0,0,0,0});
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 采集指紋
     */
    public static BasePackage[] prepareGetImagePackages() {
        BasePackage[] basePackages = getPackages(6, (byte) 0x01);
        basePackages[5] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 设置設備地址
     */
    public static BasePackage[] prepareSetAddrPackages() {
        // The same seven-slot shape again, with its own command byte and a four-byte zero
        // parameter in slot 5.
        BasePackage[] basePackages = getPackages(7, (byte) 0x15);
        basePackages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0,0,0,0});
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 设置系统参数
     */
    public static BasePackage[] prepareSetSysParaPackages() {
        // Eight slots, because two one-byte parameters sit in slots 5 and 6, which pushes the
        // checksum to slot 7.
        BasePackage[] basePackages = getPackages(8, (byte) 0x0E);
        basePackages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0x04});
        basePackages[6] = new ParamPackage().setPackageIndex(6).setData(new byte[]{0x01});
        basePackages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 读取系统配置
     */
    public static BasePackage[] prepareReadSysParaPackages() {
        // There are no parameters, so the checksum follows the order part directly in slot 5 and
        // the array has six slots.
        BasePackage[] basePackages = getPackages(6, (byte) 0x0F);
        basePackages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 读取索引表
     */
    public static BasePackage[] prepareReadCoListPackages() {
        // A single zero parameter byte goes in slot 5, then the checksum in slot 6.
        BasePackage[] basePackages = getPackages(7, (byte) 0x1F);
        basePackages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0});
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 获取回响
     */
    public static BasePackage[] prepareGetEchoPackages() {
        BasePackage[] basePackages = getPackages(6, (byte) 0x35);
        basePackages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }


    /**
     * 控制LED灯
     */
    public static BasePackage[] prepareControlBLNPackages(int Code_one, int Code_two, int time_one, int time_two) {
        // The four LED arguments go straight into ControlBLN_Parame, which forms the single
        // parameter slot; this method does no range checks on them.
        BasePackage[] basePackages = getPackages(7, (byte) 0x3C);
        basePackages[5] = new ControlBLN_Parame(Code_one, Code_two, time_one, time_two).setPackageIndex(5);
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 自動登記
     */
    public static BasePackage[] prepareAutoLoginPackages(int id, int number, boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        // Nine slots: the ID, the input count and the flag part take slots 5 to 7, and the
        // checksum takes slot 8.
        BasePackage[] basePackages = getPackages(9, (byte) 0x31);
        basePackages[5] = new IDPackage(id).setPackageIndex(5);
        basePackages[6] = new AutoLogin_InputCount(number).setPackageIndex(6);
        // The four booleans are passed in the order light, cover, register, leave-next; because
        // they share one type, swapping arguments at the call site silently changes which
        // behaviour is requested.
        basePackages[7] = new AutoLogin_Parame(light, allowCoverId, allowRegister, allowLeaveNext).setPackageIndex(7);
        basePackages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 取消登记
     */
    public static BasePackage[] preparePsCancelPackages(){
        BasePackage[] basePackages = getPackages(6, (byte) 0x30);
        basePackages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }
    /**
     * 自動辨識
     */
    public static BasePackage[] prepareAutoSerchPackages(){
        // All three parameter parts use their no-argument constructors, so their contents come
        // from those classes' defaults rather than from the caller.
        BasePackage[] basePackages = getPackages(9, (byte) 0x32);
        basePackages[5] = new SecurityLevePackage().setPackageIndex(5);
        basePackages[6] = new AutoSerch_ID().setPackageIndex(6);
        basePackages[7] = new AutoSerch_Parame().setPackageIndex(7);
        basePackages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 刪除全部
     */
    public static BasePackage[] prepareEmptyPackages(){
        // A six-slot frame with no parameters, like the read-config and echo frames; only the
        // command byte tells these apart.
        BasePackage[] basePackages = getPackages(6, (byte) 0x0D);
        basePackages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * 读取模板个数
     */
    public static BasePackage[] prepareReadTemplateNumPackages(){
        BasePackage[] basePackages = getPackages(7, (byte) 0x1D);
        basePackages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;

    }

    /**
     * load char
     */
    public static BasePackage[] prepareLoadCherPackages(){
        // Both the buffer part and the template part use their defaults, so the caller cannot
        // choose either here.
        BasePackage[] basePackages = getPackages(8, (byte)0x07);
        basePackages[5] = new LoadCharBufferNumber().setPackageIndex(5); //LoadChar指令中的 BufferID
        basePackages[6] = new LoadCharTempNumber().setPackageIndex(6);
        basePackages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * up char
     * UpChar(该指令用于将模板文件上传到上位机)
     */
    public static BasePackage[] prepareUpCharPackages(){
        // A single parameter part for the buffer, then the checksum in slot 6.
        BasePackage[] basePackages = getPackages(7, (byte)0x08);
        basePackages[5] = new UpCharBufferNumber().setPackageIndex(5);
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * DownChar(下载模块文件)
     */
    public static BasePackage[] prepareDownCharPackages(int data) {
        // Unlike the data frames from prepareDownCharModulePackages, this frame has an order part
        // and carries no template bytes; the int argument reaches only DownCharBufferNumber in
        // slot 5.
        BasePackage[] basePackages = getPackages(7, (byte)0x09);
        basePackages[5] = new DownCharBufferNumber(data).setPackageIndex(5);
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }


    /**
     * 模块文件数据包，标识由 type 指定
     */
    public static BasePackage[] prepareDownCharModulePackages(byte[] data, FlagePackage.FlageType type) {
        // Six parts built inline instead of through getPackages: there is no order part, slot 4
        // holds the caller's bytes wrapped in DownCharModulePackage, and the checksum lands in
        // slot 5.
        BasePackage[] basePackages = new BasePackage[]{new HeadPackage().setPackageIndex(0)
                , new AddressPackage().setPackageIndex(1)
                , new FlagePackage().setPackageIndex(2).setData(new byte[]{type.getType()})
                , new LenPackage().setPackageIndex(3)
                , new DownCharModulePackage(data).setPackageIndex(4)
                , new VerifySumPackage().setPackageIndex(5)};
        // As with the command frames, length comes before checksum; the data array is not split
        // here, so all of it goes into this one frame.
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * StoreChar指令用于将 CharBufferA 或 CharBufferB 中的文件储存 到模块 Flash 指纹库中。
     */
    public static BasePackage[] prepareStoreCharPackages(){
        // The buffer number is fixed at 2 and the storage ID part uses its default, so the caller
        // chooses neither.
        BasePackage[] basePackages = getPackages(8, (byte)0x06);
        basePackages[5] = new StoreCharBufferNumber(2).setPackageIndex(5);
        basePackages[6] = new StoreCharIdPackage().setPackageIndex(6);
        basePackages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * Img2Tz指令用于将原始图像 ImageBuffer 中的指纹图像文件
     * 生成指纹特征文件存于 CharBuffer1 或 CharBuffer2
     */
    public static BasePackage[] prepareImg2TzPackages(int data) {
        // The caller's int selects the buffer through BufferNumber; nothing here limits it to a
        // particular range.
        BasePackage[] basePackages = getPackages(7, (byte)0x02);
        basePackages[5] = new BufferNumber(data).setPackageIndex(5);
        basePackages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * Search指令用于以 CharBuffer1 或 CharBuffer2 中的特征文件搜索
     * 整个或部分指纹库。若搜索到，则返回页码。
     */
    public static BasePackage[] prepareSerchPackages(int bufferNumber, int startPage, int pageNum){
        // Nine slots: three integer parameters in slots 5 to 7 and the checksum in slot 8.
        BasePackage[] basePackages = getPackages(9, (byte)0x04);
        // InterParamPackage receives 1 as its second argument for the buffer number, while the
        // start page and page count below receive 2, so these values are built differently from
        // each other.
        basePackages[5] = new InterParamPackage(bufferNumber,1).setPackageIndex(5);
        basePackages[6] = new InterParamPackage(startPage,2).setPackageIndex(6);
        basePackages[7] = new InterParamPackage(pageNum,2).setPackageIndex(7);
        basePackages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    /**
     * The shared prefix for every command frame: it allocates length slots but fills only 0 to 4,
     * leaving slot 5 onward null for the caller to fill. A length below 5 makes one of the
     * assignments below throw, and every caller here passes 6 to 9. For example, getPackages(8,
     * 0x0C) fills slots 0 to 4 and leaves 5, 6 and 7 null, which prepareDeletePackages then fills
     * with start, count and checksum.
     */
    private static BasePackage[] getPackages(int length, byte cmdType) {
        BasePackage[] basePackages = new BasePackage[length];
        basePackages[0] = new HeadPackage().setPackageIndex(0);
        basePackages[1] = new AddressPackage().setPackageIndex(1);
        basePackages[2] = new FlagePackage().setPackageIndex(2);
        basePackages[3] = new LenPackage().setPackageIndex(3);
        // The command byte is the only per-command data in the prefix; the head, address, flag and
        // length parts get no data here.
        basePackages[4] = new OrderPackage().setPackageIndex(4).setData(new byte[]{cmdType});
        return basePackages;
    }

    /**
     * Eight slots: start and num go in slots 5 and 6, each built with 2 as the InterParamPackage
     * second argument, and the checksum goes in slot 7; neither value is checked here.
     */
    public static BasePackage[] prepareDeletePackages(int start, int num) {
        BasePackage[] basePackages = getPackages(8, (byte) 0x0C);
        basePackages[5] = new InterParamPackage(start,2).setPackageIndex(5);
        basePackages[6] = new InterParamPackage(num,2).setPackageIndex(6);
        basePackages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(basePackages);
        ProtocalUtils.packageCheck(basePackages);
        return basePackages;
    }

    public static void main(String[] ss) {
    }

}
