/*
 * Builds a sample theme configuration as nested maps and, when run as a program, prints it as JSON
 * through GsonUtils. The root has a theme section and an explanation section; the theme section
 * holds a colour table plus top bar, bottom bar and menu sections whose entries are Text objects.
 * Text entries name colours by colour-table key rather than by value, and the explanations tell
 * editors to add new colours to that table and to use 0 or drop a field to skip a setting.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ThemeConfig {
    /**
     * Both lines go to standard error.
     */
    public static void main(String[] args) {
        System.err.println(Integer.MAX_VALUE);
        String json = GsonUtils.toJson(createConfigMap());
        System.err.println(json);
    }

    public static Object createConfigMap() {
        // Plain HashMaps, so key order in the JSON is not tied to insertion order here or in the
        // builders below.
        Map<String, Object> map = new HashMap<>();
        map.put("主题配置", createThemeMap());
        map.put("配置说明", createExplainMap());
        return map;
    }

    private static Object createExplainMap() {
        Map<String, Object> map = new HashMap<>();
        String colorExplain = "系统内默认有几种颜色配置方案，且不可更改，如需要增加颜色方案 请在颜色配置中添加对应的颜色16进制代码，然后在文本颜色或背景颜色设置中使用（请保证代码正确）";
        map.put("颜色说明", colorExplain);
        String textExplain = "如果文本参数中不想应用设置，则把相应的值设置为 0  或去除该字段和参数 （注意不要破坏数据结构）";
        map.put("文本配置说明", textExplain);
        return map;
    }

    /**
     * <p>描述：主题配置</p>
     */
    private static Object createThemeMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("颜色配置", createColorMap());
        map.put("顶栏配置", createTopMap());
        map.put("底栏配置", createBottomMap());
        map.put("菜单配置", createMenuMap());
        return map;
    }

    /**
     * <p>描述：菜单配置</p>
     */
    private static Object createMenuMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("菜单名称", new Text("黑色", "透明"));
        return map;
    }

    /**
     * <p>描述：创建底栏主题配置</p>
     */
    private static Object createBottomMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("帮助内容", new Text("黑色", "白色"));
        // Apply type 1 asks for this text to be set even when it is empty.
        map.put("设备信息", new Text("白色", "透明").setTextApplyType(1));
        return map;
    }

    /**
     * <p>描述：创建顶栏主题配置</p>
     */
    private static Object createTopMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("设备名称", new Text("白色", "透明"));
        // The only entry with its own text; the rest keep the empty default.
        map.put("标题栏", new Text("亮蓝色", "透明").setText("我是标题栏"));
        return map;
    }

    /**
     * <p>描述：创建颜色map</p>
     */
    private static Map<String, String> createColorMap() {
        // Each colour name used by the Text entries above is a key here.
        Map<String, String> map = new HashMap<>();
        map.put("白色", "#ffffff");
        map.put("蓝色", "#0000FF");
        map.put("黑色", "#000000");
        map.put("灰色", "#808080");
        map.put("深灰色", "#A9A9A9");
        map.put("浅灰色", "#D3D3D3");
        map.put("透明", "#00ffffff");
        map.put("红色", "#FF0000");
        map.put("亮蓝色", "#229AD6");
        return map;
    }

    /**
     * <p>描述：Text 配置封装</p>
     */
    public static class Text {
        /**
         * Colour fields hold colour-table keys, not hex codes; the defaults name white text on a
         * transparent background.
         */
        String textColor = "白色";
        String backGroundColor = "透明";
        /**
         * 0 means no size is set, as the explanation text describes.
         */
        int textsize = 0;
        String text = "";
        /**
         * <p>描述：文本应用类型
         * 0: 如果有文本内容则设置文本内容
         * 1：不管是否有文本内容都设置文本内容
         * </p>
         */
        int textApplyType = 0;


        /**
         * Keeps the transparent default background.
         */
        public Text(String textColor) {
            this.textColor = textColor;
        }

        public Text(String textColor, String backGroundColor) {
            this.textColor = textColor;
            this.backGroundColor = backGroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public Text setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public String getBackGroundColor() {
            return backGroundColor;
        }

        public Text setBackGroundColor(String backGroundColor) {
            this.backGroundColor = backGroundColor;
            return this;
        }

        public int getTextsize() {
            return textsize;
        }

        public Text setTextsize(int textsize) {
            this.textsize = textsize;
            return this;
        }

        public String getText() {
            return text;
        }

        public Text setText(String text) {
            this.text = text;
            return this;
        }

        public int getTextApplyType() {
            return textApplyType;
        }

        public Text setTextApplyType(int applyType) {
            this.textApplyType = applyType;
            return this;
        }
    }
}
