/*
 * Turns device prompts into speech by handing fixed Chinese phrases, caller-supplied text, or
 * phrases built around a compartment number to MyLocalTTSUtils.speakF, either directly or through
 * speak. No method keeps state or returns a result.
 */
package com.torrozo.tailbox.helper;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;

public class TextSpeak {

    /**
     * 请刷指纹
     */
    public static void speakFlushFingler() {
        MyLocalTTSUtils.speakF("请刷指纹");
    }

    /**
     * 请输入密码
     */
    public static void speakInPutPassword() {
        MyLocalTTSUtils.speakF("请输入密码");
    }

    /**
     * 密码错误
     */
    public static void speakPasswordError() {
        MyLocalTTSUtils.speakF("密码错误");
    }

    /**
     * 请验证人脸
     */
    public static void speakFlushFace() {
        MyLocalTTSUtils.speakF("请验证人脸");
    }

    /**
     * 验证错误次数过多
     */
    public static void speakSystemLuck() {
        MyLocalTTSUtils.speakF("验证错误次数过多,请稍后使用");
    }

    /**
     * 锁失败
     */
    public static void speakChestLuckOpenFailed(String text) {
        // Unlike the fixed prompts above, the spoken text comes from the caller unchanged.
        MyLocalTTSUtils.speakF(text);
    }

    public static void speakChestLuckOpen(String text) {
        MyLocalTTSUtils.speakF(text);
    }

    /**
     * 锁超时
     */
    public static void speakChestLuckOpenTimeOut(String text) {
        MyLocalTTSUtils.speakF(text);
    }

    /**
     * 钞箱门已打开
     */

    public static void speakBoxOpen(BoxLuckHelper.BoxBordInfo boxBordInfo) {
        MyLocalTTSUtils.speakF("钞箱门已打开");
    }

    /**
     * 等待关闭箱子
     */
    public static void speakWaitBoxClose() {
        MyLocalTTSUtils.speakF("等待关闭箱子");
    }


    public static void speak(String text) {
        MyLocalTTSUtils.speakF(text);
    }


    public static void speakOutbox(String number) {
        // The number is prefixed as given, so "3" is spoken as "3号仓位出库"; nothing here checks the
        // number.
        speak(number + "号仓位出库");
    }

    public static void speakBoxin(String number) {
        speak(number + "号仓位入库");
    }

    /**
     * 误存误取播报
     */
    public static void speakErrorBoxin(String number) {
        speak(number + "号仓位误存");
    }

    public static void speakErrorBoxOut(String number) {
        speak(number + "号仓位误取");
    }

    public static void speakBoxUnIn() {
    }

    public static void speakBoxAllowOut(String number) {
        // The caller's number sits mid-sentence, e.g. "5" gives "请取出您的钞箱，5号仓位可取".
        speak("请取出您的钞箱，" + number + "号仓位可取");
    }

    public static void speakPleaseInputBox(String boxName) {
        speak("请将钞箱放入" + boxName + "号仓");
    }

    public static void speakPleaseWait() {
        speak("请稍后");
    }

    public static void speakSelectOpenBox() {
        // Reads the phrase from the app's string resources through the application context rather
        // than a literal.
        speak(App.getContext().getString(R.string.select_open_box));
    }
}
