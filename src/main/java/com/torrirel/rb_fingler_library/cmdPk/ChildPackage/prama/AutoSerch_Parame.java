/*
 * Packs three auto-search switches into a two-byte flag word stored as the payload, and
 * cahngeParamer recomputes it from the fields. There are no setters, so a field that same-package
 * code changes after construction does not reach the payload.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class AutoSerch_Parame extends ParamPackage {
    boolean light = true;// 按指纹时 是否发光
    boolean pretreatment = false;// 是否录入图像后立即进行图像预处理，pretreatment 为 1 收了 g 包自动进行图像预处 理，然后提取特征、进行指纹比对、搜索指纹库、为 0收了如果未 进行收了 g 包操作，在执行“自动搜索指纹”功 能时，系统先自动执行录入指纹图像操作，然后再 进行上传图像操作，此为缺省值。
    boolean returnRegister = true;// 指纹库中为空时，是否返回注册号，此位为 1 时， 如果搜索指纹库为空，则返回注册号；此位为 0时，即使搜索指纹库为空，也不返回注册号。

    public AutoSerch_Parame() {
        super();
        setName("自动登记—参数—参数");
        cahngeParamer();
    }

    /**
     * Copies light, pretreatment and returnRegister from the arguments.
     */
    public AutoSerch_Parame(boolean light, boolean pretreatment, boolean returnRegister, boolean allowLeaveNext) {
        // this() encodes the defaults first, with light and returnRegister on, giving 1+4=5. The
        // arguments then replace the defaults and the word is rebuilt, so (false, true, false, …)
        // yields 2.
        this();
        this.light = light;
        this.pretreatment = pretreatment;
        this.returnRegister = returnRegister;
        cahngeParamer();
    }

    private void cahngeParamer() {
        int flags = light ? 1 : 0;
        if (pretreatment) flags += 2;// [1]
        if (returnRegister) flags += 4;// [2]
        setData(IntgerByteUtils.int2Bytes(flags, 2));
    }

    /**
     * Prints 127 and two hex encodings of it to standard error.
     */
    public static void main(String[] args) {
        System.err.println(127);
        byte[] ar = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(ar));
        ar = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(ar));

    }
}
