/*
 * Builds and reads the framed packets of a fingerprint module protocol, where each frame is an
 * array of sub-packages: header, address, flag, length, an optional parameter block and a two-byte
 * checksum. When sending, packageLenth must run before packageCheck, because the checksum covers
 * the length bytes. When receiving, resultPackages splits raw bytes into slots 0 to 5 and checks
 * the checksum. paramOP then reads slot 4 and splits it into typed result packages, chosen by the
 * command code; the upload case also reads the flag in slot 2.
 */
package com.torrirel.rb_fingler_library.utils;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.DataPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam02;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_ID;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_Score;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultControlBLNConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetEchoPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetImageConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultImg2TzConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultLoadCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultPsCancelPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListIndexesPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaParamePackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSerchConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSetSysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharDataPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.AddressPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.HeadPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.LenPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.OrderPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.VerifySumPackage;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * Helper for assembling and parsing fingerprint module protocol packages.
 */
public class ProtocalUtils {

    /**
     * 计算校验和
     */
    public static void packageCheck(BasePackage[] packages) {
        // Only the first VerifySumPackage found receives the sum; any later ones are left as they
        // are.
        VerifySumPackage verifyPackage = null;

        for (BasePackage p : packages) {
            if (p instanceof VerifySumPackage) {
                verifyPackage = (VerifySumPackage) p;
                break;
            }
        }

        // With no checksum slot there is nothing to fill, so the array is left unchanged.
        if (verifyPackage == null)
            return;

        int sum = 0;

        // Header, address and the checksum itself are left out of the sum, while flag, length,
        // command, data, parameter and confirm bytes are all added byte by byte. For example, flag
        // 7, length bytes 0 and 3 and one parameter byte 0 give a sum of 10.
        for (BasePackage p : packages) {
            if (p instanceof FlagePackage || p instanceof OrderPackage || p instanceof DataPackage
                    || p instanceof ParamPackage || p instanceof ConfirmPackage || p instanceof LenPackage) {
                byte[] datas = p.getData();
                for (byte b : datas) {
                    sum += IntgerByteUtils.bytes2Int(new byte[]{b}, 0, 1);
                }
            }
        }
        // The sum is stored as two bytes, replacing whatever the checksum package held before.
        verifyPackage.setData(IntgerByteUtils.int2Bytes(sum, 2));
    }

    /**
     * 计算长度
     */
    public static void packageLenth(BasePackage[] packages) {
        LenPackage len = null;
        for (BasePackage p : packages) {
            if (p instanceof LenPackage) {
                len = (LenPackage) p;
                break;
            }
        }
        if (len == null) {
            return;
        }
        // Resetting to zero first keeps a second call on the same array from adding onto the old
        // total.
        len.setLen(0);
        for (BasePackage p : packages) {

            // The length counts command, data, parameter, confirm and checksum bytes only. Header,
            // address, flag and the length field itself are excluded, so the checksum's two bytes
            // are always part of the stored value.
            if (p instanceof OrderPackage || p instanceof DataPackage
                    || p instanceof ParamPackage
                    || p instanceof ConfirmPackage
                    || p instanceof VerifySumPackage) {
                len.setLen(len.getLen() + p.getLen());
            }
        }
        // The total is written back into the length package as two bytes, so it reaches the
        // checksum step through getData.
        len.setData(IntgerByteUtils.int2Bytes(len.getLen(), 2));
    }

    /**
     * 解决包
     */
    public static BaseDataPackage resultPackages(byte[] data) {
        // Six slots match indices 0 to 5, which are the only ones the parser fills.
        return resultPackages(data, 6);
    }

    /**
     * 解析数据包
     *
     * @param data        数据
     * @param packageSize 包数量， 必须大于 id=4,序号4的包为 Data包,不包含的以null填充
     */
    public static BaseDataPackage resultPackages(byte[] data, int packageSize) {
        try {
            // Eleven bytes is the smallest possible frame: 2 header, 4 address, 1 flag, 2 length
            // and 2 checksum bytes, with no parameter block.
            if (data == null || data.length < 11)
                return null;
            HeadPackage head = new HeadPackage();
            head.setData(new byte[]{data[0], data[1]});
            head.setPackageIndex(0);

            AddressPackage addr = new AddressPackage();
            addr.setData(new byte[]{data[2], data[3], data[4], data[5]});
            addr.setPackageIndex(1);

            FlagePackage flage = new FlagePackage();
            flage.setData(new byte[]{data[6]});
            flage.setPackageIndex(2);

            LenPackage len = new LenPackage();
            len.setData(new byte[]{data[7], data[8]});
            len.setPackageIndex(3);

            // A frame whose two header bytes differ from the fixed marker pair is rejected with
            // null before any further parsing.
            if (head.getData()[0] != (byte) -17 || head.getData()[1] != (byte) 1)
                return null;

            // If packageSize is below 6, the write to slot 4 or 5 throws, the outer catch swallows
            // it and the method returns null. Slots above 5 stay null.
            BasePackage[] ps = new BasePackage[packageSize];
            ps[0] = head;
            ps[1] = addr;
            ps[2] = flage;
            ps[3] = len;

            // The length value includes the two checksum bytes, so the parameter block is that
            // value minus 2, starting at offset 9. A value of 2 or less leaves slot 4 null.
            if (len.getData() != null && len.getDataLen() > 2) {
                byte[] pr = new byte[0];
                // If the frame is shorter than the declared length, the copy throws and is
                // ignored. pr keeps the zero-filled array already allocated; the checksum read
                // below then usually throws, and the method returns null.
                try {
                    pr = new byte[len.getDataLen() - 2];
                    System.arraycopy(data, 9, pr, 0, len.getDataLen() - 2);
                } catch (Exception e) {
                }
                ps[4] = new ParamPackage().setData(pr).setPackageIndex(4);
            }

            // The checksum sits right after the parameter block. For example, with length 3 the
            // parameter byte is at offset 9 and the checksum bytes at offsets 10 and 11, giving a
            // 12-byte frame.
            byte[] vs = new byte[]{data[len.getDataLen() + 8 - 1], data[len.getDataLen() + 8]};
            VerifySumPackage verify = new VerifySumPackage().setData(vs).setPackageIndex(5);
            ps[5] = verify;
            // packageCheck overwrites verify's data with the recomputed sum, while vs still holds
            // the received bytes, so the comparison below detects a mismatch. Null slots are
            // skipped because instanceof is false for null.
            packageCheck(ps);
            if (vs[0] != verify.getData()[0] || vs[1] != verify.getData()[1]) {
                System.err.println("校验 数据不正确");
                return null;
            }

            return new BaseDataPackage().setPackages(ps);
        } catch (Exception e) {
        }
        // Any exception during parsing ends here, so callers see null for bad headers, bad
        // checksums and short or malformed frames alike.
        return null;
    }

    /**
     * 参数填充
     *
     * @param orderCode 返回指令
     */
    public static void paramOP(BasePackage[] ps, byte orderCode) {
        // Slot 4 must already hold the ParamPackage made by resultPackages. Frames without a
        // parameter block are left untouched.
        try {
            if (ps[4] == null || !(ps[4] instanceof ParamPackage))
                return;

            ParamPackage param = (ParamPackage) ps[4];

            // Command codes not listed leave the parameter package without a result list.
            // Exceptions from short payloads are swallowed below, so a list may be missing or only
            // partly filled.
            switch (orderCode) {

                case 1: // 获取图像
                    resultParam2GenImg(ps, param);
                    break;

                case 6:   // 存储模板
                    resultParam2StoreChr(ps, param);
                    break;

                case 7:     // 读取模板
                    resultParam2LoadChar(param);
                    break;

                case 8:   // 上传特征值
                    resultParam2UpChar(ps, param);
                    break;

                case 9:  // 下载特征值
                    resultParam2DownChr(ps, param);
                    break;

                case 2:    // 特征值 合成 模板
                    resultParamImg2Tz(ps, param);
                    break;

                case 4:    // 以CharBufferA 或CharBufferB中的特征文件搜索
                    resultParamSerach(ps, param);
                    break;

                case 12:         // 删除flash指纹库中一个特征文件
                    resultParamDeletChar(ps, param);
                    break;

                case 13:       // 清空 flash指纹库
                    resultParam2Empty(param);
                    break;

                case 14:   // 设置模块基本参数
                    resultParam2SetSysPara(param);
                    break;

                case 15:    // 读取模块基本参数
                    resultParam2ReadSysPara(param);
                    break;

                case 29:    // 读取有效模板个数
                    resultParam2TemplateNum(param);
                    break;

                case 31:    // 读索引表
                    resultParam2ReadConList(param);
                    break;

                case 19:     // 校验密码
                    resultParam2VfyPwd(param);
                    break;

                case 60:     // 背光灯控制
                    resultParamControlBLN(ps, param);
                    break;

                case 83:    // 获取随机码
                    resultParam2GetEcho(param);
                    break;

                case 49:   // 自动登录
                    resultParam2AutoLogin(param);
                    break;

                case 50:  // 自动搜索
                    resultParam2Serch(param);
                    break;

                case 48:  // 取消发送数据
                    resultParam2PsCancel(param);
                    break;
            }

        } catch (Exception err) {
        }
    }


    /**
     * 背光灯控制
     */
    private static void resultParamControlBLN(BasePackage[] ps, ParamPackage param) {
        // Only the first payload byte, the confirm code, is used.
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultControlBLNConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);
    }

    /**
     * 删除flash指纹库中一个特征文件
     */
    private static void resultParamDeletChar(BasePackage[] ps, ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[1];
        // The delete result gets the whole payload rather than just its first byte.
        ps2[0] = new ResultDeleteConfirmPackage(param.getData());
        param.setParamPackageList(ps2);
    }

    /**
     * 搜索指纹
     */
    private static void resultParamSerach(BasePackage[] ps, ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[1];
        // The search result is built from the full payload through setData, not from a single
        // confirm byte.
        ps2[0] = new ResultSerchConfirmPackage().setData(param.getData());
        param.setParamPackageList(ps2);
    }

    /**
     * 将图像放入模板缓存区
     */
    private static void resultParamImg2Tz(BasePackage[] ps, ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultImg2TzConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);
    }

    /**
     * 获取图像返回参数
     */
    private static void resultParam2GenImg(BasePackage[] ps, ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultGetImageConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);
    }

    /**
     * 这条指令是根据BufferID将CharBuffer A 或者 CharBufferB 中的特征文件存储到flash 指纹库中。 PageID 为索引位置
     */
    private static void resultParam2StoreChr(BasePackage[] ps, ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultStoreCharConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);
    }

    /**
     * 下载特征值
     */
    private static void resultParam2DownChr(BasePackage[] ps, ParamPackage param) {

        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultDownCharConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);

    }

    /**
     * 根据不同的数据包返回不同的值
     */
    private static void resultParam2UpChar(BasePackage[] ps, ParamPackage param) {
        // The flag byte in slot 2 picks the reading: an acknowledgement gives a confirm code from
        // byte 0, while a data or end-of-data packet passes the whole payload on as template data.
        // Any other flag sets no list.
        BasePackage flage = ps[2];
        if (flage.getData()[0] == FlagePackage.FlageType.ACK_packet.getType()) {
            ParamPackage[] ps2 = new ParamPackage[1];
            ps2[0] = new ResultUpCharConfirmPackage(param.getData()[0]);
            param.setParamPackageList(ps2);
        } else if (flage.getData()[0] == FlagePackage.FlageType.Data_packet.getType()) {
            ParamPackage[] ps2 = new ParamPackage[1];
            ps2[0] = new ResultUpCharDataPackage(param.getData());
            param.setParamPackageList(ps2);
        } else if (flage.getData()[0] == FlagePackage.FlageType.End_Data_packet.getType()) {
            ParamPackage[] ps2 = new ParamPackage[1];
            ps2[0] = new ResultUpCharDataPackage(param.getData());
            param.setParamPackageList(ps2);
        }

    }

    /**
     * 读取指定区域的模板 到缓存区
     */
    private static void resultParam2LoadChar(ParamPackage param) {

        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultLoadCharConfirmPackage(param.getData()[0]);
        param.setParamPackageList(ps2);
    }

    /**
     * 读取索引表
     * <p>
     * 索引 32 byte
     */
    private static void resultParam2ReadConList(ParamPackage param) {

        // The payload must hold at least 33 bytes: a confirm byte at offset 0 and a 32-byte index
        // table at offsets 1 to 32. Otherwise the copy throws and no list is set.
        ParamPackage[] ps2 = new ParamPackage[2];
        ps2[0] = new ResultReadCoListConfirmPackage(param.getData()[0]);

        byte[] data = param.getData();
        byte[] result = new byte[32];
        System.arraycopy(data, 1, result, 0, 32);

        ps2[1] = new ResultReadCoListIndexesPackage(result);

        param.setParamPackageList(ps2);
    }

    /**
     * 读取指纹模板个数
     * <p>
     * 确认码后 2 byte 为模板个数
     */
    private static void resultParam2TemplateNum(ParamPackage param) {

        // The template count is copied as the two bytes at offsets 1 and 2, so the payload needs
        // at least 3 bytes.
        ParamPackage[] ps2 = new ParamPackage[2];
        ps2[0] = new ResultTemplateNumConfirmPackage(param.getData()[0]);

        byte[] data = param.getData();
        byte[] result = new byte[2];
        System.arraycopy(data, 1, result, 0, 2);

        ps2[1] = new ResultTemplateNumPackage(result);

        param.setParamPackageList(ps2);
    }

    /**
     * 读取模块基本参数
     * <p>
     * 数量 16 byte
     */
    private static void resultParam2ReadSysPara(ParamPackage param) {

        // Only the first two of the four slots are filled: the confirm code and 16 parameter bytes
        // copied from offsets 1 to 16. Slots 2 and 3 stay null.
        ParamPackage[] ps2 = new ParamPackage[4];
        ps2[0] = new ResultReadsysparaConfirmPackage(param.getData()[0]);

        byte[] data = param.getData();
        byte[] result = new byte[16];
        System.arraycopy(data, 1, result, 0, 16);

        ps2[1] = new ResultReadsysparaParamePackage(result);

        param.setParamPackageList(ps2);
    }

    /**
     * 设置模块基本参数
     */
    private static void resultParam2SetSysPara(ParamPackage param) {

        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultSetSysparaConfirmPackage(param.getData()[0]);

        param.setParamPackageList(ps2);
    }

    /**
     * 清空指纹库
     */
    private static void resultParam2Empty(ParamPackage param) {

        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultEmptyPackage(param.getData()[0]);

        param.setParamPackageList(ps2);
    }

    /**
     * 自动搜索结果：确认码、参数、ID、分数
     */
    private static void resultParam2Serch(ParamPackage param) {
        ParamPackage[] ps2 = new ParamPackage[4];
        // The list is attached before it is filled, so a payload shorter than 6 bytes leaves the
        // later slots null once the exception is swallowed. The layout is confirm at 0, a
        // parameter at 1, ID at 2 and 3, and score at 4 and 5.
        param.setParamPackageList(ps2);
        ps2[0] = new ResultAutoSerchConfirmPackage(param.getData()[0]);
        ps2[1] = new ResultAutoSerchParam01(new byte[]{param.getData()[1]});
        ps2[2] = new ResultAutoSerch_ID(new byte[]{param.getData()[2], param.getData()[3]});
        ps2[3] = new ResultAutoSerch_Score(new byte[]{param.getData()[4], param.getData()[5]});
    }

    /**
     * Builds a cancel result from the first payload byte, and only for the three accepted codes.
     */
    private static void resultParam2PsCancel(ParamPackage param) throws Exception {
        byte cancel = param.getData()[0];
        // For any other first byte the method returns without setting a result list.
        if (cancel != 0x00 && cancel != 0x58 && cancel != 0x01)
            return;
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultPsCancelPackage(cancel);

        param.setParamPackageList(ps2);
    }

    /**
     * Splits the auto-login reply into three single bytes taken from offsets 0, 1 and 2: the
     * confirm code and two parameter bytes.
     */
    private static void resultParam2AutoLogin(ParamPackage param) throws Exception {

        ParamPackage[] ps2 = new ParamPackage[3];
        ps2[0] = new ResultAutoLoginConfirmPackage(param.getData()[0]);

        ps2[1] = new ResultAutoLoginParam01(param.getData()[1]);
        ps2[2] = new ResultAutoLoginParam02(param.getData()[2]);

        param.setParamPackageList(ps2);

    }

    /**
     * Wraps only the first payload byte as the echo result.
     */
    private static void resultParam2GetEcho(ParamPackage param) throws Exception {
        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new ResultGetEchoPackage(param.getData()[0]);

        param.setParamPackageList(ps2);
    }

    /**
     * The password check result is the single confirm byte at offset 0.
     */
    private static void resultParam2VfyPwd(ParamPackage param) throws Exception {

        ParamPackage[] ps2 = new ParamPackage[1];
        ps2[0] = new VerifyPwdPackage(param.getData()[0]);

        param.setParamPackageList(ps2);

    }
}
