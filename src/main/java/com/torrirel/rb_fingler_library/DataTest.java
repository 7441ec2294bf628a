/*
 * Console harness that prints encoded command packages as hex and parses sample response frames
 * through ProtocalUtils.resultPackages. serrResult prints each section of a parsed frame, and
 * splitData cuts a byte stream into successive frames, leaving the unparsed tail in buff for the
 * caller to inspect. main runs test, which runs ReadCoList on one fixed stream. The other test
 * methods pair a command's encoding with the parse of a fixed or self-built reply.
 */
package com.torrirel.rb_fingler_library;

import com.torrirel.rb_fingler_library.cmdPk.GetImagePackage;
import com.torrirel.rb_fingler_library.cmdPk.ReadSysParaPackage;
import com.torrirel.rb_fingler_library.cmdPk.SetAddrPackage;
import com.torrirel.rb_fingler_library.cmdPk.SetPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.SetSysParaPackage;
import com.torrirel.rb_fingler_library.cmdPk.VfyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.AddressPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.HeadPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.LenPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.VerifySumPackage;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.seriallib.StringUtils;
import com.draratra.utilslib.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DataTest {
    /**
     * main only reaches ReadCoList, through test().
     */
    public static void main(String[] args) {
        new DataTest().test();
    }

    private void result() {
        resultGetImage();
    }

    private void resultGetImage() {
        byte[] data = StringUtils.hexString2Bytes("EF01FFFFFFFF0700050003010010");
        System.err.println(StringUtils.bytes2HexString(data));
        serrResult(ProtocalUtils.resultPackages(data));
    }

    /**
     * Expects the parsed frame to list at least six sections in the order head, address, flag,
     * length, parameters, checksum; any other order or type makes a cast throw ClassCastException,
     * and a null result prints only the first line.
     */
    public static void serrResult(BaseDataPackage baseDataPackage) {
        System.err.println("resultBaseDataPackage:" + baseDataPackage);
        if (baseDataPackage == null)
            return;
        HeadPackage headPackage = (HeadPackage) baseDataPackage.getPackages()[0];
        System.err.println("headPackage:" + StringUtils.bytesToHexString(headPackage.getData()));
        AddressPackage addressPackage = (AddressPackage) baseDataPackage.getPackages()[1];
        System.err.println("addressPackage:" + StringUtils.bytesToHexString(addressPackage.getData()));
        FlagePackage.FlageType flagType = ((FlagePackage) baseDataPackage.getPackages()[2]).getFlagType();
        System.err.println("flagType:" + flagType);
        LenPackage lenPackage = (LenPackage) baseDataPackage.getPackages()[3];
        System.err.println("lenPackage :" + lenPackage.getDataLen());
        ParamPackage paramPackage = (ParamPackage) baseDataPackage.getPackages()[4];
        System.err.println("paramPackage :" + StringUtils.bytesToHexString(paramPackage.getData()));
        // The parameter section may carry sub-parameters; each is printed on its own line only
        // when the list exists.
        if (paramPackage.getParamPackageList() != null) {
            for (ParamPackage param : paramPackage.getParamPackageList()) {
                System.err.println(" 参数：" + StringUtils.bytesToHexString(param.getData()));
            }
        }
        VerifySumPackage sumPackage = (VerifySumPackage) baseDataPackage.getPackages()[5];
        System.err.println("sumPackage :" + StringUtils.bytesToHexString(sumPackage.getData()));
    }

    private void test() {
        ReadCoList();
    }

    private void ReadCoList() {
        LogUtil.outPutLog(false);
        byte[] bytes = StringUtils.hexStringToBytes("EF01FFFFFFFF0100060602000F001E");
        List<BaseDataPackage> packageList = splitData(bytes);
        // Prints how many frames were cut out and whatever bytes were left over in buff.
        System.err.println("size:" + packageList.size() + " buff:" + StringUtils.bytes2HexString(buff));
    }

    private void ReadSyspara() {
        ReadSysParaPackage sysParaPackage = new ReadSysParaPackage();
        System.err.println("ReadSyspara:" + StringUtils.bytes2HexString(sysParaPackage.getData()));
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01FFFFFFFF0700080005000900640081"), 0x06));
    }

    /**
     * Holds the unparsed tail left after the last frame that the latest splitData call recognised,
     * or all of that call's input when no frame parsed.
     */
    byte[] buff = new byte[0];

    // Scans for frame headers and parses each frame; bytes after the last parsed frame are kept in buff.
    public List<BaseDataPackage> splitData(byte[] datas) {
        // Each header test parses the bytes from i onward.
        List<BaseDataPackage> dataList = new ArrayList<>();
        // Assigns the caller's array itself, not a copy, so buff and datas are the same array
        // until a parsed frame replaces buff.
        buff = datas;
        // Stops one short of the end because a header needs two bytes, so a lone last byte is
        // never tested.
        for (int i = 0; i < datas.length - 1; i++) {
            // The copy is made on every iteration, header or not, and runs to the end of the
            // input, so the parser sees the frame plus all bytes after it.
            byte[] cDatas = new byte[datas.length - i];
            System.arraycopy(datas, i, cDatas, 0, cDatas.length);
            // frame header EF 01
            if (datas[i] == (byte) 0xEF && datas[i + 1] == 0x01) {
                String s = StringUtils.bytes2HexString(cDatas);
                System.err.println("剩余：" + s);
                BaseDataPackage baseDataPackage = ProtocalUtils.resultPackages(cDatas);
                // A null result means no frame parsed at this header; scanning then resumes at the
                // next byte.
                if (baseDataPackage != null) {
                    dataList.add(baseDataPackage);
                    String cPs = StringUtils.bytes2HexString(baseDataPackage.getData());
                    System.err.println("数据帧：" + cPs);
                    // Moves i to the frame's last byte so the loop's i++ lands on the first byte
                    // after it; for a 12-byte frame at i = 0, i becomes 11 and scanning resumes at
                    // 12.
                    i = i + baseDataPackage.getLen() - 1;
                    // Keeps the bytes after the frame in buff; empty when the frame ends at the last input byte.
                    buff = new byte[datas.length - 1 - i];
                    // For that 12-byte frame in 15 bytes of input, buff gets 15 - 1 - 11 = 3 bytes
                    // copied from index 12; bytes before a frame never reach buff.
                    System.arraycopy(datas, i + 1, buff, 0, buff.length);
                }
            }
        }
        return dataList;
    }

    private void SetSyspara() {
        SetSysParaPackage sysParaPackage = new SetSysParaPackage();
        System.err.println("SetSyspara1:" + StringUtils.bytes2HexString(sysParaPackage.getData()));
        // Changes the package's parameter bytes, so the second print shows the encoding after
        // setSysPara.
        sysParaPackage.setSysPara((byte) 0x05, (byte) 0x01);
        System.err.println("SetSyspara2:" + StringUtils.bytes2HexString(sysParaPackage.getData()));
        // Parses the package's own encoded bytes rather than a device reply.
        serrResult(ProtocalUtils.resultPackages(sysParaPackage.getData(), 0x06));
    }

    private void SetAddrTest() {
        SetAddrPackage setAddrPackage = new SetAddrPackage();
        System.err.println("SetAddrTest:" + StringUtils.bytes2HexString(setAddrPackage.getData()));
        // Prints the default command encoding, then parses a fixed reply string.
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01ffffffff07000300000A"), 0x06));
    }

    private void GetImageTest() {
        GetImagePackage getImagePackage = new GetImagePackage();
        System.err.println("GetImageTest:" + StringUtils.bytes2HexString(getImagePackage.getData()));
        resultGetImage();
    }

    private void VfyPwdTest() {

        VfyPwdPackage vfyPwdPackage = new VfyPwdPackage();
        System.err.println("VfyPwdTest:" + StringUtils.bytes2HexString(vfyPwdPackage.getData()));
        resultVfyPwd();
    }

    private void resultVfyPwd() {
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01FFFFFFFF07000302000C"), 0x06));
    }

    private void SetPwdTest() {
        SetPwdPackage setPwdPackage = new SetPwdPackage();
        System.err.println("SetPwdTest:" + StringUtils.bytes2HexString(setPwdPackage.getData()));
        // Like SetSyspara, feeds the command's own bytes back to the parser.
        serrResult(ProtocalUtils.resultPackages(setPwdPackage.getData(), 0x06));
    }
}
