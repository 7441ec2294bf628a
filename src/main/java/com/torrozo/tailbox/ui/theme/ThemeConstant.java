/*
 * Lists the themeable parts of the screen as enum constants, each carrying a display label and an
 * image file name that starts out empty. init fills in the file names for the image-backed
 * constants and gives the network status icon a pair of paths instead of a single name, while the
 * other text constants keep an empty file name. Because enum constants are shared singletons and
 * every field has a setter, any change made here is seen by every caller for the life of the
 * process.
 */
package com.torrozo.tailbox.ui.theme;

import com.draratra.logger.log.Logger;
import com.draratra.utilslib.log.LogUtil;

public enum ThemeConstant {

    //---------顶部支架----------
    //logo
    companyLogo("公司logo", ""),
    //顶部背景
    iv_top_bg("顶栏背景", ""),
    //标题栏背景
    rl_titel_contaner("标题栏背景", ""),
    //报警容器
    ll_wring_contaner("警报背景", ""),
    //信息容器
    ll_Info_contaner("信息背景", ""),
    //菜单容器
    rl_menu_contaner("菜单背景", ""),

    //-------底部--------
    //底部整块背景
    bottomBg("底栏整块背景", ""),
    mainBg("主页整块背景", ""),
    //底部帮助背景
    sv_helper("底栏帮助背景", ""),

    //---------顶部支架----------

    tv_branch_name("主题配置-顶栏配置-设备名称", ""),
    tv_hint_center("主题配置-顶栏配置-标题栏", ""),

    //---------信息容器----------

    tv_wring_text("主题配置-底栏配置-滚动警报", ""),
    tv_wring_bt_("主题配置-底栏配置-警报按钮", ""),

    tv_hint_date_time("主题配置-底栏配置-时间", ""),
    tv_hint_timer_type("主题配置-底栏配置-时间段", ""),
    tv_bottom_helper("主题配置-底栏配置-帮助内容", ""),

    //---------菜单容器----------
    //温湿度
    tv_temp_hum("主题配置-底栏配置-温湿度", ""),
    //设备信息
    tv_technical("主题配置-底栏配置-设备信息", ""),
    //菜单名称
    tv_menu("主题配置-菜单配置-菜单名称", ""),
    //帮助按钮
    tv_helper_bt("主题配置-底栏配置-帮助按钮", ""),

    //---------验证容器----------
    //指纹状态文字
    tv_finger_status("主题配置-验证配置-指纹状态文字", ""),
    //人脸状态文字
    tv_face_status("主题配置-验证配置-人脸状态文字", ""),

    //---------其他支架----------
    //温湿度图标
    iv_temp("主题配置-底栏配置-温湿度", ""),
    //网络状态
    iv_net_statue("主题配置-底栏配置-网络状态", ""),
    //底部logo02
    iv_land("主题配置-底栏配置-底部logo02", ""),
    //底部logo01
    iv_cloud("主题配置-底栏配置-底部logo01", "");


    /**
     * Display label passed to the constructor; getName returns this, not the constant identifier
     * given by Enum.name().
     */
    String name;
    String fileName;

    /**
     * Must run before getFileName is read for image parts, because until then every constant
     * reports the empty file name from its declaration. Calling it again just reassigns the same
     * values.
     */
    public static void init() {
        Logger.d("初始化主题");
        initFileName(companyLogo, "companyLogo.png");
        initFileName(iv_top_bg, "topTitelBg.png");
        initFileName(rl_titel_contaner, "titelContanerBg.png");
        initFileName(ll_wring_contaner, "bottomWarningContanerBg.png");
        initFileName(ll_Info_contaner, "bottomInfoContanerBg.png");
        initFileName(rl_menu_contaner, "bottomMenuContanerBg.png");
        initFileName(bottomBg, "bottomBg.png");
        initFileName(sv_helper, "bottomHelperBg.png");
        initFileName(mainBg, "mainBg.png");
        initFileName(iv_temp, "humiture.png");
        initFileName(iv_land, "bottom_logo_02.png");
        initFileName(iv_cloud, "bottom_logo_01.png");
        initFileName(tv_helper_bt, "helperButtonBg.png");
        initFileName(tv_wring_bt_, "warningButtonBg.png");
        // Only this constant gets paths: net_unused.png at index 0 and net_used.png at index 1.
        // Its fileName stays empty.
        initFIleNames(iv_net_statue, "net_unused.png", "net_used.png");

    }

    private static void initFIleNames(ThemeConstant themeConstant, String... filePaths) {
        themeConstant.setPaths(filePaths);
    }

    private static void initFileName(ThemeConstant themeConstant, String fileName) {
        themeConstant.setFileName(fileName);
        LogUtil.e(themeConstant.name, ":", fileName);
    }

    String[] paths;

    ThemeConstant(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    /**
     * Every constant above passes exactly two strings, so each binds to the fixed-arity
     * constructor and starts with paths null.
     */
    ThemeConstant(String name, String... paths) {
        this.name = name;
        this.paths = paths;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ThemeConstant{" +
                "name='" + name + '\'' +
                ", path='" + fileName + '\'' +
                '}';
    }
}
