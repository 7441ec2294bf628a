/*
 * Singleton that manages theme folders. init sets and creates the root folder, and listThemes
 * returns one ThemeInfo per subfolder. selectTheme stores a theme and reads its config.txt as JSON
 * into a map. It also builds a lookup from colour names to ARGB ints out of the "主题配置" → "颜色配置"
 * section. loadTextInfo walks that map by a dash-separated key path, and findUsePath builds file
 * paths under the selected theme by orientation. Call init before listThemes, and selectTheme
 * before loadTextInfo or findUsePath.
 */
package com.torrozo.tailbox.plugIn.theme.base;

import android.content.Context;
import android.graphics.Color;

import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.plugIn.theme.ThemeInfo;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextInfo;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.list.MapUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeLoader {

    static ThemeLoader themeLoader = new ThemeLoader();

    public static ThemeLoader getInstance() {
        return themeLoader;
    }

    private ThemeLoader() {
    }

    Context context;
    String themePath;

    public void init(Context context, String folderPathSavedTheme) throws Exception {
        // Keeps the application context, so the static singleton does not hold on to the Activity
        // that was passed in.
        this.context = context.getApplicationContext();
        this.themePath = folderPathSavedTheme;
        File fileFolder = new File(themePath);
        // A missing folder is created, and an existing plain file at that path throws.
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        } else if (fileFolder.isFile()) {
            throw new Exception("theme folder must bee foder");
        }
    }

    public List<ThemeInfo> listThemes() {
        List<ThemeInfo> themeInfos = new ArrayList<ThemeInfo>();
        try {
            File fileFolder = new File(themePath);
            File[] children = fileFolder.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so the
            // list comes back empty.
            if (children == null) return themeInfos;
            for (int i = 0; i < children.length; i++) {
                File child = children[i];
                if (child.isDirectory()) {
                    File[] themeFiles = child.listFiles();
                    // The count covers every entry in the theme folder, both files and subfolders.
                    themeInfos.add(new ThemeInfo(child.getAbsolutePath(), themeFiles == null ? 0 : themeFiles.length, child.getName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeInfos;
    }

    ThemeInfo selectTheme;

    public ThemeInfo getSelectTheme() {
        return selectTheme;
    }

    public void selectTheme(ThemeInfo themeInfo) {
        this.selectTheme = themeInfo;

        loadConfigInfo();
    }

    private Map themeConfig;

    public void loadConfigInfo() {
        if (Obj.isNULL(selectTheme)) return;
        File file = new File(selectTheme.getPath() + File.separator + "config.txt");
        if (!file.exists()) {
            return;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            StringBuilder stb = new StringBuilder();
            // Lines are joined without separators, which is harmless for JSON but merges text
            // across line breaks.
            while ((line = br.readLine()) != null) {
                stb.append(line);
            }
            // Gson turns JSON numbers in an untyped HashMap into Double, which is why loadTextInfo
            // casts textsize and textApplyType to Double.
            Map map = GsonUtils.fromJson(stb.toString(), HashMap.class);
            perpareThemeConfig(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void perpareThemeConfig(Map themeConfig) {
        this.themeConfig = themeConfig;
        // themeConfig is replaced even when empty or null, but colorMap is then left as it was for
        // the previous theme.
        if (Obj.isNULL(themeConfig) || themeConfig.size() == 0) return;
        colorMap = colorConfig(themeConfig);
    }

    private Map colorConfig(Map themeConfig) {
        // A missing section throws NullPointerException. The catch in loadConfigInfo handles it,
        // with themeConfig already replaced and colorMap unchanged.
        Map themeEntret = (Map) themeConfig.get("主题配置");
        Map configSet = (Map) themeEntret.get("颜色配置");
        final Map colorPars = new HashMap();
        MapUtil.iteratorMap(configSet, new MapUtil.IteratorCall<Object, String>() {
            @Override
            public MapUtil.IteratorType onIterator(Object key, String v) {
                int color = 0;
                try {
                    // For example, "#FF0000" gives 0xFFFF0000. A value Color.parseColor cannot
                    // parse is stored as 0.
                    color = Color.parseColor(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                colorPars.put(key, color);
                return MapUtil.IteratorType.next;
            }
        });
        return colorPars;

    }

    private Map<String, Integer> colorMap;

    public TextInfo loadTextInfo(String path) {

        if (Obj.isNULL(path)) return null;
        try {
            // "a-b-c" reads themeConfig["a"]["b"]["c"]. Once a level is missing, map becomes null,
            // and later lookups throw into the empty catch, so the method returns null.
            String[] keys = path.split("-");
            if (keys.length == 0) return null;
            Map map = new HashMap();
            for (int i = 0; i < keys.length; i++) {
                try {
                    if (i == 0) {
                        map = (Map) themeConfig.get(keys[i]);
                    } else if (i == keys.length - 1) {
                        map = (Map) map.get(keys[i]);
                    } else {
                        map = (Map) map.get(keys[i]);
                    }
                } catch (Exception e) {

                }

            }
            if (Obj.isNULL(map)) return null;
            String backGroundColor = (String) map.get("backGroundColor");
            String text = (String) map.get("text");
            String textColor = (String) map.get("textColor");
            Double textsize = (Double) map.get("textsize");
            Double textApplyType = (Double) map.get("textApplyType");

            int textsizeInt = Obj.isNULL(textsize) ? 0 : textsize.intValue();
            // The textColor and backGroundColor values are colour names looked up in colorMap. An
            // unknown name or a missing map gives 0.
            Integer textColorInt = Obj.isNULL(colorMap) ? null : colorMap.get(textColor);
            Integer bgColorInt = Obj.isNULL(colorMap) ? null : colorMap.get(backGroundColor);
            TextInfo textInfo = new TextInfo(textsizeInt,
                    Obj.isNULL(colorMap) || Obj.isNULL(textColorInt) ? 0 : textColorInt,
                    Obj.isNULL(colorMap) || Obj.isNULL(bgColorInt) ? 0 : bgColorInt);
            // The first used flag is true only when text is present and not the string "0".
            textInfo.getUsed()[0] = Obj.notNULL(text) && !"0".equals(text);
            // textApplyType is truncated to an int, and a missing value becomes 0.
            textInfo.setTextApplyType(Double.valueOf(Obj.isNULL(textApplyType) ? 0 : textApplyType).intValue());
            textInfo.setText(text);
            return textInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, theme path "/t/dark", orientation 2 and "bg.png" give
     * "/t/dark/landscape/bg.png". With no theme selected, the NullPointerException is caught and
     * "" is returned.
     */
    public String findUsePath(int orientation, String relativePath) {
        try {

            StringBuilder path = new StringBuilder();
            path.append(themeLoader.getSelectTheme().getPath() + File.separator).
                    append(getOriPath(orientation)).
                    append(File.separator + relativePath).
                    append("");
            return path.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getOriPath(int orientation) {
        // Only 2 maps to landscape; every other value gives portrait.
        return orientation == 2 ? "landscape" : "portrait";
    }
}
