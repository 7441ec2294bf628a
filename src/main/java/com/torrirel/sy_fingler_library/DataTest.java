/*
 * Console harness for the frame parser and the command builders: main reaches only ReadCoList,
 * which runs one hex-encoded input through splitData and prints how many frames were found and
 * which bytes were left. splitData scans for two-byte headers, parses each candidate with
 * ProtocalUtils.resultPackages and leaves the unconsumed tail in the instance field buff, which
 * the next call overwrites. The remaining private methods build request frames or parse fixed hex
 * replies and print them, using serrResult to dump a parsed reply part by part.
 */
package com.torrirel.sy_fingler_library;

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
     * Holds whatever bytes the latest splitData call has not consumed; it is empty only when the
     * last frame ends exactly at the end of the input.
     */
    byte[] buff=new byte[0];


    /**
     * An instance is needed because splitData reports its leftover bytes through the field buff
     * rather than its return value.
     */
    public static void main(String[] args) {
        new DataTest().test();
    }
    private void result() {
        resultGetImage();
    }
    /**
     * Parses a fixed hex reply with the one-argument resultPackages overload, echoing the input
     * first so the dump can be matched against it.
     */
    private void resultGetImage() {
        byte[] bytes = StringUtils.hexString2Bytes("EF01FFFFFFFF0700050003010010");
        System.err.println(StringUtils.bytes2HexString(bytes));
        serrResult(ProtocalUtils.resultPackages(bytes)) ;
    }
    /**
     * Prints null and returns when parsing failed; otherwise it needs at least six packages
     * ordered head, address, flag, length, parameters, checksum, because each index is cast to
     * that type and a shorter or differently ordered array throws ArrayIndexOutOfBoundsException
     * or ClassCastException.
     */
    public static void serrResult(BaseDataPackage bdp) {
        System.err.println("resultBaseDataPackage:"+bdp);
        if(bdp==null)
            return;
        HeadPackage hp= (HeadPackage) bdp.getPackages()[0];
        System.err.println("headPackage:"+StringUtils.bytesToHexString(hp.getData()));
        AddressPackage ap= (AddressPackage) bdp.getPackages()[1];
        System.err.println("addressPackage:"+StringUtils.bytesToHexString(ap.getData()));
        FlagePackage.FlageType flagType = ((FlagePackage)bdp.getPackages()[2]).getFlagType();
        System.err.println("flagType:"+flagType);
        LenPackage lp= (LenPackage) bdp.getPackages()[3];
        System.err.println("lenPackage :"+lp.getDataLen());
        ParamPackage pp= (ParamPackage) bdp.getPackages()[4];
        System.err.println("paramPackage :"+StringUtils.bytesToHexString(pp.getData()));
        // The nested parameter list is optional, so sub-parameters are printed one per line only
        // when it is present.
        if(pp.getParamPackageList()!=null){
            for(ParamPackage pp1:pp.getParamPackageList()){
                System.err.println(" 参数："+StringUtils.bytesToHexString(pp1.getData()));
            }
        }
        VerifySumPackage vsp=(VerifySumPackage) bdp.getPackages()[5];
        System.err.println("sumPackage :"+StringUtils.bytesToHexString(vsp.getData()));
    }

    private void test() {
        ReadCoList();
    }

    /**
     * Runs a single input through splitData and prints the frame count next to buff, the bytes
     * left after the last parsed frame.
     */
    private void ReadCoList() {
        LogUtil.outPutLog(false);
        byte[] bytes6 = StringUtils.hexString2Bytes("EF01FFFFFFFF0100060602000F001E");
        List<BaseDataPackage> baseDataPackageList6 = splitData(bytes6);
        System.err.println("size:"+baseDataPackageList6.size()+" buff:"+StringUtils.bytes2HexString(buff));
    }

    /**
     * Prints the default ReadSysPara request, then parses a fixed reply with the two-argument
     * resultPackages overload.
     */
    private void ReadSyspara() {

        ReadSysParaPackage rspp=new ReadSysParaPackage();
        System.err.println("ReadSyspara:"+ StringUtils.bytes2HexString(rspp.getData()));
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01FFFFFFFF0700080005000900640081"),6));
    }

    /**
     * Returns parsed frames in input order. buff starts as the whole input and is replaced by the
     * tail after each parsed frame, so bytes before a parsed frame are dropped from it, and an
     * input with no parsable frame is kept whole.
     */
    public  List<BaseDataPackage> splitData(byte[] data){
        List<BaseDataPackage> dataList=new ArrayList<>();
        buff=data;
        // The bound stops at the second-to-last index because a header needs two bytes; a lone
        // trailing byte is never tried but still sits in buff.
        for(int i=0;i<data.length-1;i++){
            byte[] realData=data;
            // Parsing starts from offset i and not from the whole array.
            if(i>0){
                realData=new byte[data.length-i];
                System.arraycopy(data,i,realData,0,data.length-i);
            }
            //帧头 0xEF 0x01（-17=0xEF）
            if(data[i]==-17&&data[i+1]==1){
                String buffStr = StringUtils.bytes2HexString(realData);
                System.err.println("剩余："+buffStr);
                // On null nothing is recorded and the scan moves on by one byte, so buff keeps the
                // tail saved after the previous frame and an unparsed frame at the end stays
                // there.
                BaseDataPackage dataPackage = ProtocalUtils.resultPackages(realData);
                if(dataPackage!=null){
                    //将有效数据
                    dataList.add(dataPackage);
                    String dataStr = StringUtils.bytes2HexString(dataPackage.getData());
                    System.err.println("数据帧："+dataStr);
                    //进行下标移动：有效数据末端；
                    i=i+dataPackage.getLen()-1;
                    // The bytes after the frame are kept in buff; none when it ends at the last byte.
                    buff=new byte[data.length-1-i];
                    // Example: with 20 input bytes and a frame at offset 0 whose getLen() is 12, i
                    // becomes 11, buff gets 20 - 1 - 11 = 8 bytes copied from offset 12, and the
                    // loop's i++ resumes the scan at offset 12.
                    System.arraycopy(data,i+1,buff,0,buff.length);
                }
            }
        }
        return dataList;
    }

    /**
     * Prints the frame before and after setSysPara so the two can be compared, then parses the
     * edited frame back through serrResult.
     */
    private void SetSyspara() {
        SetSysParaPackage sspp=new SetSysParaPackage();
        System.err.println("SetSyspara1:"+ StringUtils.bytes2HexString(sspp.getData()));
        sspp.setSysPara((byte)5,(byte)1);
        System.err.println("SetSyspara2:"+ StringUtils.bytes2HexString(sspp.getData()));
        serrResult(ProtocalUtils.resultPackages(sspp.getData(),6));
    }

    private void SetAddrTest() {
        SetAddrPackage sap=new SetAddrPackage();
        System.err.println("SetAddrTest:"+ StringUtils.bytes2HexString(sap.getData()));
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01ffffffff07000300000A"),6));
    }

    private void GetImageTest() {
        GetImagePackage gip=new GetImagePackage();
        System.err.println("GetImageTest:"+ StringUtils.bytes2HexString(gip.getData()));
        resultGetImage();
    }

    private void VfyPwdTest() {
        VfyPwdPackage vpp=new VfyPwdPackage();
        System.err.println("VfyPwdTest:"+ StringUtils.bytes2HexString(vpp.getData()));
        resultVfyPwd();
    }

    private void resultVfyPwd() {
        serrResult(ProtocalUtils.resultPackages(StringUtils.hexString2Bytes("EF01FFFFFFFF07000302000C"),6));
    }

    private void SetPwdTest() {
        SetPwdPackage spp=new SetPwdPackage();
        System.err.println("SetPwdTest:"+ StringUtils.bytes2HexString(spp.getData()));
        serrResult(ProtocalUtils.resultPackages(spp.getData(),6));
    }



}
