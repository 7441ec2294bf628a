/*
 * Reply carrying the random code generated by the lock and the version of the RSA open and close
 * codes.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 接收用户端随机码 验证码结果
 */
public class ReceiverRandomCodeResult extends BaseResult {
    //    LockID	当前连接的电子锁ID
//    LockRand	电子锁端生成的【随机码】
//    KeyVer	RSA【开锁码】及【关锁码】的版本号
    String random;
    /**
     * Filled from the KeyVer tag, while random is filled from the LockRand tag.
     */
    String KeyVer;

    public ReceiverRandomCodeResult(String markStr) {
        super(markStr);
    }

    @Override
    public void takeValues() {
        // Only these two tags are read here; lockid was already filled by the base constructor.
        random = getMarkValue(markStr, "LockRand");
        KeyVer = getMarkValue(markStr, "KeyVer");
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getKeyVer() {
        return KeyVer;
    }

    public void setKeyVer(String keyVer) {
        KeyVer = keyVer;
    }

    @Override
    public String toString() {
        return "ReceiverRandomCodeResult{" +
                "random='" + random + '\'' +
                ", KeyVer='" + KeyVer + '\'' +
                ", lockid='" + lockid + '\'' +
                ", markStr='" + markStr + '\'' +
                '}';
    }
}
