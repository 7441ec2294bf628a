/*
 * Builds command frames for a device protocol as arrays of BasePackage segments, one segment per
 * slot. Most builders call getPackages to fill slots 0 to 4 with head, address, flag, length and a
 * one-byte order code. They then put the command's parameter segments in the next slots and a
 * VerifySumPackage in the last slot. Each builder then calls ProtocalUtils.packageLenth and
 * ProtocalUtils.packageCheck, in that order, on the whole array before returning it. The
 * download-module builder skips getPackages: it sets the flag byte from its argument and puts a
 * data segment in slot 4, where the order segment would otherwise go.
 */
package com.torrirel.rb_fingler_library.utils;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.AutoLogin_InputCount;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.AutoLogin_Parame;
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
import com.torrirel.rb_fingler_library.cmdPk.base.OrderPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.VerifySumPackage;
import com.draratra.protocal.datapk.BasePackage;

/**
 * Holds only static factory methods and no state of its own, so each call allocates and returns a
 * new array.
 */
public class DataPackageUtils {

    /**
     * Seven slots: five header slots, one four-byte parameter fixed at all zeros in slot 5, then
     * the checksum in slot 6. The caller cannot supply the parameter value.
     */
    public static BasePackage[] prepareVfyPwdPackages() {
        BasePackage[] packages = getPackages(7, (byte) 0x13);
        packages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0, 0, 0, 0});
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        // The length is filled in before the check step runs, and every builder here keeps that
        // same order.
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Same seven-slot layout and zero parameter as prepareVfyPwdPackages; the only difference is
     * the order code, 0x12 instead of 0x13.
     */
    public static BasePackage[] prepareSetPwdPackages() {
        BasePackage[] packages = getPackages(7, (byte) 0x12);
        packages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0, 0, 0, 0});
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * 获取指纹包
     */
    public static BasePackage[] prepareGetImagePackages() {
        BasePackage[] packages = getPackages(6, (byte) 0x01);
        packages[5] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * 设置新地址包
     */
    public static BasePackage[] prepareSetAddrPackages() {
        // Same seven-slot layout with a zeroed four-byte parameter, under order code 0x15.
        BasePackage[] packages = getPackages(7, (byte) 0x15);
        packages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0, 0, 0, 0});
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Eight slots: two one-byte parameters fixed at 0x04 and 0x01 sit in slots 5 and 6, and the
     * checksum is in slot 7.
     */
    public static BasePackage[] prepareSetSysParaPackages() {
        BasePackage[] packages = getPackages(8, (byte) 0x0e);
        packages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0x04});
        packages[6] = new ParamPackage().setPackageIndex(6).setData(new byte[]{0x01});
        packages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * A command with no parameters, so the checksum follows the order segment directly at slot 5,
     * giving six slots.
     */
    public static BasePackage[] prepareReadSysParaPackages() {
        BasePackage[] packages = getPackages(6, (byte) 0x0f);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * A single one-byte parameter of zero sits at slot 5 ahead of the checksum.
     */
    public static BasePackage[] prepareReadCoListPackages() {
        BasePackage[] packages = getPackages(7, (byte) 0x1f);
        packages[5] = new ParamPackage().setPackageIndex(5).setData(new byte[]{0x0});
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Another command with no parameters: six slots, with the checksum at slot 5.
     */
    public static BasePackage[] prepareGetEchoPackages() {
        BasePackage[] packages = getPackages(6, (byte) 0x53);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Nine slots, 5 header slots plus 3 parameters plus the checksum. Slot 5 holds id and slot 6
     * holds inputCount. Slot 7 puts the four boolean switches into one AutoLogin_Parame segment,
     * in the order light, allowCoverId, allowRegister, allowLeaveNext, so reordering the arguments
     * changes the frame.
     */
    public static BasePackage[] prepareAutoLoginPackages(int id, int inputCount, boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        BasePackage[] packages = getPackages(9, (byte) 0x31);
        packages[5] = new IDPackage(id).setPackageIndex(5);
        packages[6] = new AutoLogin_InputCount(inputCount).setPackageIndex(6);
        packages[7] = new AutoLogin_Parame(light, allowCoverId, allowRegister, allowLeaveNext).setPackageIndex(7);
        packages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * A command with no parameters under order code 0x30, with the checksum at slot 5.
     */
    public static BasePackage[] preparePsCancelPackages() {
        BasePackage[] packages = getPackages(6, (byte) 0x30);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * The security level, id and parameter segments all use their default constructors, so this
     * builder gives callers no way to set them.
     */
    public static BasePackage[] prepareAutoSerchPackages() {
        BasePackage[] packages = getPackages(9, (byte) 0x32);
        packages[5] = new SecurityLevePackage().setPackageIndex(5);
        packages[6] = new AutoSerch_ID().setPackageIndex(6);
        packages[7] = new AutoSerch_Parame().setPackageIndex(7);
        packages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * A command with no parameters under order code 0x0D.
     */
    public static BasePackage[] prepareEmptyPackages() {
        BasePackage[] packages = getPackages(6, (byte) 0x0D);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    public static BasePackage[] prepareReadTemplateNumPackages() {
        BasePackage[] packages = getPackages(7, (byte) 0x1D);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Eight slots; both the buffer-number segment and the template-number segment come from their
     * default constructors.
     */
    public static BasePackage[] prepareLoadCherPackages() {
        BasePackage[] packages = getPackages(8, (byte) 0x07);
        packages[5] = new LoadCharBufferNumber().setPackageIndex(5);
        packages[6] = new LoadCharTempNumber().setPackageIndex(6);
        packages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * 准备上传特征值包
     */
    public static BasePackage[] prepareUpCharPackages() {
        // Seven slots; the buffer-number segment at slot 5 uses its default constructor, and the
        // checksum follows at slot 6.
        BasePackage[] packages = getPackages(7, (byte) 0x08);
        packages[5] = new UpCharBufferNumber().setPackageIndex(5);
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * 准备下载包
     */
    public static BasePackage[] prepareDownCharPackages(int model) {
        // model is passed unchanged to DownCharBufferNumber, which becomes the single parameter in
        // slot 5.
        BasePackage[] packages = getPackages(7, (byte) 0x09);

        packages[5] = new DownCharBufferNumber(model).setPackageIndex(5);
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Builds a frame with no order segment. Slot 4 carries data inside a DownCharModulePackage,
     * and the flag byte is taken from type.getType(). Every other builder leaves FlagePackage at
     * its default. The frame has six slots, with the checksum in slot 5.
     */
    public static BasePackage[] prepareDownCharModulePackages(byte[] data, FlagePackage.FlageType type) {
        BasePackage[] packages = new BasePackage[6];
        packages[0] = new HeadPackage().setPackageIndex(0);
        packages[1] = new AddressPackage().setPackageIndex(1);
        packages[2] = new FlagePackage().setPackageIndex(2).setData(new byte[]{type.getType()});
        packages[3] = new LenPackage().setPackageIndex(3);
        packages[4] = new DownCharModulePackage(data).setPackageIndex(4);
        packages[5] = new VerifySumPackage().setPackageIndex(5);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * The buffer number is fixed at 2 rather than taken from an argument, and the id segment in
     * slot 6 uses its default constructor.
     */
    public static BasePackage[] prepareStoreCharPackages() {
        BasePackage[] packages = getPackages(8, (byte) 0x06);

        packages[5] = new StoreCharBufferNumber(2).setPackageIndex(5);
        packages[6] = new StoreCharIdPackage().setPackageIndex(6);
        packages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * model goes into a BufferNumber segment at slot 5, giving seven slots in all.
     */
    public static BasePackage[] prepareImg2TzPackages(int model) {
        BasePackage[] packages = getPackages(7, (byte) 0x02);

        packages[5] = new BufferNumber(model).setPackageIndex(5);
        packages[6] = new VerifySumPackage().setPackageIndex(6);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Nine slots. bufferNumber is built with a second argument of 1, while startPage and pageNum
     * use 2, and they fill slots 5, 6 and 7 in that order. For example, prepareSerchPackages(1, 0,
     * 100) gives order code 0x04, then segments for 1, 0 and 100, then the checksum.
     */
    public static BasePackage[] prepareSerchPackages(int bufferNumber, int startPage, int pageNum) {
        BasePackage[] packages = getPackages(9, (byte) 0x04);
        packages[5] = new InterParamPackage(bufferNumber, 1).setPackageIndex(5);
        packages[6] = new InterParamPackage(startPage, 2).setPackageIndex(6);
        packages[7] = new InterParamPackage(pageNum, 2).setPackageIndex(7);
        packages[8] = new VerifySumPackage().setPackageIndex(8);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    /**
     * Allocates an array of the given length and fills only slots 0 to 4, leaving every later slot
     * null for the caller to fill. A length below 5 throws ArrayIndexOutOfBoundsException. Most
     * builders size the array as 5 plus the parameter count plus one for the checksum; for
     * example, prepareDeletePackages uses 5 + 2 + 1 = 8.
     */
    private static BasePackage[] getPackages(int length, byte order) {
        BasePackage[] packages = new BasePackage[length];
        packages[0] = new HeadPackage().setPackageIndex(0);
        packages[1] = new AddressPackage().setPackageIndex(1);
        // The flag segment keeps its default data here; prepareDownCharModulePackages is the only
        // shown builder that sets flag data explicitly.
        packages[2] = new FlagePackage().setPackageIndex(2);
        packages[3] = new LenPackage().setPackageIndex(3);
        // The order segment is the only header segment given explicit data: the single byte order.
        packages[4] = new OrderPackage().setPackageIndex(4).setData(new byte[]{order});
        return packages;
    }

    /**
     * Slot 5 holds id and slot 6 holds num, each built with a second argument of 2, giving eight
     * slots in all. For example, prepareDeletePackages(3, 1) carries order code 0x0c with segments
     * for 3 and 1 before the checksum.
     */
    public static BasePackage[] prepareDeletePackages(int id, int num) {

        BasePackage[] packages = getPackages(8, (byte) 0x0c);
        packages[5] = new InterParamPackage(id, 2).setPackageIndex(5);
        packages[6] = new InterParamPackage(num, 2).setPackageIndex(6);
        packages[7] = new VerifySumPackage().setPackageIndex(7);
        ProtocalUtils.packageLenth(packages);
        ProtocalUtils.packageCheck(packages);
        return packages;
    }

    public static void main(String[] args) {

    }
}
