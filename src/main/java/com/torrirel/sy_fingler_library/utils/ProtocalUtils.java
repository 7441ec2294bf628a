/*
 * Builds and checks the framing of device packets as arrays of BasePackage pieces. For outgoing
 * arrays, packageLenth fills the length field and packageCheck fills the checksum. For an incoming
 * frame, resultPackages splits the bytes into head, address, flag, length, parameter and checksum
 * pieces, recomputes the checksum and compares it with the received one. paramOP then takes that
 * parsed array and, using the command byte the caller supplies, splits the parameter piece at slot
 * 4 into typed result packages. The methods keep no state of their own and rely on the slot layout
 * that resultPackages produces.
 */
package com.torrirel.sy_fingler_library.utils;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.DataPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginParam02;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchParam01;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_ID;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_Score;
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
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.VerifySumPackage;
import com.torrirel.sy_fingler_library.cmdPk.base.OrderPackage;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * Stateless static helpers; every method works only on the arrays or packages passed in.
 */
public class ProtocalUtils {


    /**
     * Recomputes the checksum in place: finds the first VerifySumPackage, adds up every byte of
     * the flag, order, data, param, confirm and length pieces, and stores the total as two bytes.
     * Head and address bytes are excluded, and null array slots fail every instanceof test, so
     * they are skipped.
     */
    public static void packageCheck(BasePackage[] basePackages) {
        VerifySumPackage verifySum = null;
        for (BasePackage p : basePackages) {
            if (p instanceof VerifySumPackage) {
                verifySum = (VerifySumPackage) p;
                break;
            }
        }
        // An array with no checksum piece is left untouched.
        if (verifySum == null)
            return;
        int sum = 0;
        for (BasePackage p : basePackages) {
            if (p instanceof FlagePackage || p instanceof OrderPackage || p instanceof DataPackage || p instanceof ParamPackage || p instanceof ConfirmPackage || p instanceof LenPackage) {

                for (byte b : p.getData()) {
                    sum = sum + IntgerByteUtils.bytes2Int(new byte[]{b}, 0, 1);
                }
            }
        }
        verifySum.setData(IntgerByteUtils.int2Bytes(sum, 2));

    }

    /**
     * Sets the length field to the combined getLen() of the order, data, param, confirm and
     * checksum pieces, which are everything after the length field itself. Head, address, flag and
     * the length piece are not counted.
     */
    public static void packageLenth(BasePackage[] basePackages) {
        LenPackage lenPackage = null;
        for (BasePackage p : basePackages) {
            if (p instanceof LenPackage) {
                lenPackage = (LenPackage) p;
                break;
            }
        }
        if (lenPackage == null)
            return;
        // Reset first so that calling this again on the same array does not add onto a previous
        // total.
        lenPackage.setLen(0);
        for (BasePackage p : basePackages) {
            if (p instanceof OrderPackage || p instanceof DataPackage || p instanceof ParamPackage || p instanceof ConfirmPackage || p instanceof VerifySumPackage)
                lenPackage.setLen(lenPackage.getLen() + p.getLen());
        }
        // The length is encoded in exactly two bytes, mirroring the two bytes that resultPackages
        // reads at offsets 7 and 8.
        lenPackage.setData(IntgerByteUtils.int2Bytes(lenPackage.getLen(), 2));
    }

    /**
     * Uses the standard six-slot layout: head, address, flag, length, parameter, checksum.
     */
    public static BaseDataPackage resultPackages(byte[] buffs) {
        return resultPackages(buffs, 6);
    }

    /**
     * Parses a raw frame and returns null on a bad header, a checksum mismatch or any exception,
     * so callers only need a null check. packageCount must be at least 6, because slots 0 to 5 are
     * always written; a smaller count throws, and the outer catch turns that into null.
     */
    public static BaseDataPackage resultPackages(byte[] buffs, int packageCount) {
        try {
            // 11 bytes is the smallest frame: 2 header, 4 address, 1 flag, 2 length and 2 checksum
            // bytes, with no parameters.
            if (buffs == null || buffs.length < 11)
                return null;
            HeadPackage headPackage = new HeadPackage().setData(new byte[]{buffs[0], buffs[1]}).setPackageIndex(0);
            AddressPackage addressPackage = new AddressPackage().setData(new byte[]{buffs[2], buffs[3], buffs[4], buffs[5]}).setPackageIndex(1);
            FlagePackage flagePackage = new FlagePackage().setData(new byte[]{buffs[6]}).setPackageIndex(2);
            LenPackage lenPackage = new LenPackage().setData(new byte[]{buffs[7], buffs[8]}).setPackageIndex(3);
            // frames must start with the 0xEF01 header
            if ((headPackage.getData()[0] != (byte)0xEF) || (headPackage.getData()[1] != 0x01))
                return null;
            BasePackage[] packages = new BasePackage[packageCount];
            packages[0] = headPackage;
            packages[1] = addressPackage;
            packages[2] = flagePackage;
            packages[3] = lenPackage;
            // The length value covers the parameter bytes plus the 2 checksum bytes, so only a
            // value above 2 means parameters are present. Otherwise slot 4 stays null, and paramOP
            // returns early on it.
            if (lenPackage.getData() != null && lenPackage.getDataLen() > 2) {
                byte[] paras = new byte[0];
                try {
                    // Parameters start right after the length field at offset 9. For example, a
                    // length of 3 gives one parameter byte at index 9.
                    paras = new byte[lenPackage.getDataLen() - 2];
                    System.arraycopy(buffs, 9, paras, 0, paras.length);
                } catch (Exception e) {
                }
                // If the copy throws, paras keeps its allocated size with zero bytes, and parsing
                // continues; a frame that short normally fails at the checksum read below and
                // returns null.
                packages[4] = new ParamPackage().setData(paras).setPackageIndex(4);
            }
            // The checksum occupies the last two bytes that the length covers. With a length of 3,
            // they are indexes 10 and 11, so the whole frame is 12 bytes.
            byte[] verSumData = new byte[]{buffs[8 + lenPackage.getDataLen() - 1], buffs[8 + lenPackage.getDataLen()]};
            VerifySumPackage verifySumPackage = new VerifySumPackage().setData(verSumData).setPackageIndex(5);
            packages[5] = verifySumPackage;

            // packageCheck overwrites the checksum piece with the computed value, while verSumData
            // still holds the received bytes, so the comparison below checks received against
            // computed.
            packageCheck(packages);
            if (verSumData[0] != verifySumPackage.getData()[0] || verSumData[1] != verifySumPackage.getData()[1]) {
                System.err.println("校验 数据不正确");
                return null;
            }
            return new BaseDataPackage().setPackages(packages);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits slot 4 of a parsed frame into typed result packages. The cmd byte must be the command
     * the frame answers, because the frame itself does not carry it. A missing or non-param slot
     * 4, an unknown cmd, or any exception while parsing leaves the param package's list unset, and
     * exceptions are swallowed.
     */
    public static void paramOP(BasePackage[] resultPackages, byte cmd) {
        try {
            BasePackage basePackage = resultPackages[4];
            if (basePackage == null || !(basePackage instanceof ParamPackage))
                return;
            switch (cmd) {
                case (byte) 19:
                    resultParam2VfyPwd((ParamPackage) basePackage);
                    break;
                case (byte) 1:
                    resultParam2GenImg(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 2:
                    resultParamImg2Tz(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 4:
                    resultParamSerach(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 6:
                    resultParam2StoreChr(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 7:
                    resultParam2LoadChar((ParamPackage) basePackage);
                    break;
                case (byte) 8:
                    resultParam2UpChar(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 9:
                    resultParam2DownChr(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 12:
                    resultParamDeletChar(resultPackages, (ParamPackage) basePackage);
                    break;
                case (byte) 13:
                    resultParam2Empty((ParamPackage) basePackage);
                    break;
                case (byte) 14:
                    resultParam2SetSysPara((ParamPackage) basePackage);
                    break;
                case (byte) 15:
                    resultParam2ReadSysPara((ParamPackage) basePackage);
                    break;
                case (byte) 29:
                    resultParam2TemplateNum((ParamPackage) basePackage);
                    break;
                case (byte) 31:
                    resultParam2ReadConList((ParamPackage) basePackage);
                    break;
                case (byte) 48:
                    resultParam2PsCancel((ParamPackage) basePackage);
                    break;
                case (byte) 49:
                    resultParam2AutoLogin((ParamPackage) basePackage);
                    break;
                case (byte) 50:
                    resultParam2Serch((ParamPackage) basePackage);
                    break;
                case (byte) 53:
                    resultParam2GetEcho((ParamPackage) basePackage);
                    break;
                // Unlisted command bytes fall through with no parsing.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Here and for the search reply below, the whole payload goes to one package rather than only
     * the first byte.
     */
    private static void resultParamDeletChar(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(
                new ParamPackage[]{
                        new ResultDeleteConfirmPackage(param.getData())
                }
        );
    }

    private static void resultParamSerach(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultSerchConfirmPackage().setData(param.getData())
        });
    }

    /**
     * Each single-confirm parser below reads only byte 0. An empty payload throws, and paramOP
     * swallows the exception, so no list is set.
     */
    private static void resultParamImg2Tz(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultImg2TzConfirmPackage(param.getData()[0])
        });
    }

    private static void resultParam2GenImg(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultGetImageConfirmPackage(param.getData()[0])
        });
    }

    private static void resultParam2StoreChr(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultStoreCharConfirmPackage(param.getData()[0])
        });
    }

    private static void resultParam2DownChr(BasePackage[] resultPackages, ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultDownCharConfirmPackage(param.getData()[0])
        });
    }

    /**
     * One command can produce three frame kinds, so the flag byte at slot 2 chooses the parser. An
     * ACK carries a one-byte confirm code, while data and end-of-data frames hand the full payload
     * to ResultUpCharDataPackage. Any other flag leaves the list unset.
     */
    private static void resultParam2UpChar(BasePackage[] resultPackages, ParamPackage param) {
        BasePackage basePackage = resultPackages[2];
        if (basePackage.getData()[0] == FlagePackage.FlageType.ACK_packet.getType()) {
            param.setParamPackageList(new ParamPackage[]{
                    new ResultUpCharConfirmPackage(param.getData()[0])
            });
        } else if (basePackage.getData()[0] == FlagePackage.FlageType.Data_packet.getType()) {
            param.setParamPackageList(new ParamPackage[]{
                    new ResultUpCharDataPackage(param.getData())
            });
        } else if (basePackage.getData()[0] == FlagePackage.FlageType.End_Data_packet.getType()) {
            param.setParamPackageList(new ParamPackage[]{
                    new ResultUpCharDataPackage(param.getData())
            });
        }
    }

    private static void resultParam2LoadChar(ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultLoadCharConfirmPackage(param.getData()[0])
        });
    }

    /**
     * Expects a confirm byte followed by exactly 32 index bytes, so at least 33 payload bytes.
     * Anything shorter throws in arraycopy before the list is set.
     */
    private static void resultParam2ReadConList(ParamPackage param) {
        ParamPackage[] params = new ParamPackage[2];
        params[0] = new ResultReadCoListConfirmPackage(param.getData()[0]);
        byte[] data = param.getData();
        byte[] indexs = new byte[32];
        System.arraycopy(data, 1, indexs, 0, indexs.length);
        params[1] = new ResultReadCoListIndexesPackage(indexs);
        param.setParamPackageList(params);
    }

    /**
     * Payload layout: a confirm byte, then a two-byte count at offsets 1 and 2.
     */
    private static void resultParam2TemplateNum(ParamPackage param) {
        ParamPackage[] params = new ParamPackage[2];
        params[0] = new ResultTemplateNumConfirmPackage(param.getData()[0]);
        byte[] data = param.getData();
        byte[] nums = new byte[2];
        System.arraycopy(data, 1, nums, 0, nums.length);
        params[1] = new ResultTemplateNumPackage(nums);
        param.setParamPackageList(params);
    }

    private static void resultParam2SetSysPara(ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultSetSysparaConfirmPackage(param.getData()[0])
        });
    }

    /**
     * Needs a confirm byte plus 16 parameter bytes, 17 in all. Only slots 0 and 1 of the
     * four-element list are filled; slots 2 and 3 stay null, so readers must check for null.
     */
    private static void resultParam2ReadSysPara(ParamPackage param) {
        ParamPackage[] params = new ParamPackage[4];
        params[0] = new ResultReadsysparaConfirmPackage(param.getData()[0]);
        byte[] data = param.getData();
        byte[] paras = new byte[16];
        System.arraycopy(data, 1, paras, 0, paras.length);
        params[1] = new ResultReadsysparaParamePackage(paras);
        param.setParamPackageList(params);
    }

    private static void resultParam2Empty(ParamPackage param) {
        param.setParamPackageList(new ParamPackage[]{
                new ResultEmptyPackage(param.getData()[0])
        });
    }

    /**
     * Payload layout: byte 0 confirm, byte 1 a one-byte field, bytes 2 and 3 the ID, and bytes 4
     * and 5 the score, so at least 6 bytes. The list is attached before it is filled, so an
     * exception on a short payload leaves the later slots null in an already attached list.
     */
    private static void resultParam2Serch(ParamPackage param) {
        ParamPackage[] packages = new ParamPackage[4];
        param.setParamPackageList(packages);
        packages[0] = new ResultAutoSerchConfirmPackage(param.getData()[0]);
        packages[1] = new ResultAutoSerchParam01(new byte[]{param.getData()[1]});
        packages[2] = new ResultAutoSerch_ID(new byte[]{param.getData()[2], param.getData()[3]});
        packages[3] = new ResultAutoSerch_Score(new byte[]{param.getData()[4], param.getData()[5]});
    }

    /**
     * Only the three listed codes produce a result; any other first byte leaves the list unset,
     * and the caller sees the same outcome as an unknown command.
     */
    private static void resultParam2PsCancel(ParamPackage param) throws Exception {
        byte b = param.getData()[0];
        if (b == 0x00 || b == 0x58 || b == 0x01) {
            param.setParamPackageList(new ParamPackage[]{
                    new ResultPsCancelPackage(b)
            });
        }
    }

    /**
     * Reads three single bytes: the confirm code at offset 0, then two parameters at offsets 1 and
     * 2. A payload shorter than 3 bytes throws before anything is attached.
     */
    private static void resultParam2AutoLogin(ParamPackage param) throws Exception {
        param.setParamPackageList(
                new ParamPackage[]{
                        new ResultAutoLoginConfirmPackage(param.getData()[0]),
                        new ResultAutoLoginParam01(param.getData()[1]),
                        new ResultAutoLoginParam02(param.getData()[2])
                }
        );
    }

    private static void resultParam2GetEcho(ParamPackage param) throws Exception {
        param.setParamPackageList(new ParamPackage[]{
                new ResultGetEchoPackage(param.getData()[0])
        });
    }
    /**
     * The password-check reply is parsed into VerifyPwdPackage from its first byte alone.
     */
    private static void resultParam2VfyPwd(ParamPackage param)throws Exception{
        param.setParamPackageList(new ParamPackage[]{
                new VerifyPwdPackage(param.getData()[0])
        });
    }
}
