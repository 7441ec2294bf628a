/*
 * Declares the view contract for the bottom navigation screen, bound to BottomNavPersenter through
 * IView's type parameter. It covers loading and warning display, the clock text, network and
 * lock-out state, style, the time-scheme text and temperature and humidity readings.
 */
package com.pririrex.tailbox.mvp.contract;

import android.content.Context;

import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.mvp.persenter.BottomNavPersenter;
import com.draratra.mvplibrary.mvp.IView;

public class BottomNavContract {

    public interface IBottomNavView extends IView<BottomNavPersenter> {
        Context getContext();

        /**
         * 显示加载动画
         *
         * @param msg
         */
        void showLoadDialog(String msg);

        /**
         * 隐藏加载动画
         *
         * @param b
         */
        void hideLoadDialog(boolean b);

        /**
         * Receives the warning text to display. hideWarning is its counterpart for when no warning
         * is to be shown.
         */
        void showWarning(String msg);

        void hideWarning();

        /**
         * 时间回调
         *
         * @param time
         */
        void onTime(String time);

        /**
         * 网络状态回调
         *
         * @param isUsed
         */
        void onNetUsed(boolean isUsed);

        /**
         * 系统锁定时间
         *
         * @param time
         */
        void onSystemLuck(long time);

        /**
         * 样式变更
         */
        void onStyle(StyleSettingInfo info);

        /**
         * 设置当前时间方案说明
         *
         * @param b
         */
        void setTimeUse(String b);

        /**
         * 设置温度和湿度回调
         * @param result 回调实体类
         */
        void onTempHunmidity(ControlBordTempratureAndHumidityResult result);
    }
}
