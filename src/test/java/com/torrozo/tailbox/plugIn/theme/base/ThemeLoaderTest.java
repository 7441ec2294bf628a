/*
 * Builds a theme folder named 蓝色 in the configured theme directory, with a portrait subfolder and
 * a config.txt written from CONFIG. It places a stray file beside that folder and saves a style
 * setting selecting the theme. After permissions and the overlay right are granted, MainActivity
 * runs its startup. The test then checks what ThemeLoader found and what the main screen's title
 * and menu show.
 */
package com.torrozo.tailbox.plugIn.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextInfo;
import com.torrozo.tailbox.ui.theme.ThemeConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A theme is a folder in the theme directory with a config.txt (JSON: 主题配置 → 颜色配置 names
 * colours, the other sections give a view's text, colour and size) and portrait/landscape images.
 * The style setting names the theme; App.initTheme loads it once storage may be read, and the
 * screens take their texts and colours from ThemeLoader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ThemeLoaderTest {

    /**
     * Colours are defined by name in 颜色配置 and referenced by name elsewhere, so 标题栏's textColor 白
     * resolves to #FFFFFF, which is Color.WHITE. 菜单配置 sets only a colour, so the menu keeps its
     * string-resource text.
     */
    private static final String CONFIG = "{\"主题配置\":{"
            + "\"颜色配置\":{\"白\":\"#FFFFFF\",\"蓝\":\"#0000FF\"},"
            + "\"顶栏配置\":{\"标题栏\":{\"text\":\"欢迎光临本网点\",\"textColor\":\"白\",\"backGroundColor\":\"蓝\",\"textsize\":30}},"
            + "\"菜单配置\":{\"菜单名称\":{\"textColor\":\"白\"}}}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void selectedThemeFolderGivesTheMainScreenItsTextsAndColours() throws Exception {
        File theme = new File(AppConfig.getThemePath(), "蓝色");
        // mkdirs creates both the theme folder and portrait in one call. It returns false if they
        // already exist, so a leftover folder fails the assertion here.
        assertEquals(true, new File(theme, "portrait").mkdirs());
        Files.write(new File(theme, "config.txt").toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        // A plain file in the theme directory is not a folder, so listThemes must still count just
        // one theme.
        new File(AppConfig.getThemePath(), "notes.txt").createNewFile(); // not a theme
        StyleSettingInfo style = new StyleSettingInfo();
        style.setThemeName("蓝色");
        // The setting is saved before MainActivity is built, so startup reads it when it loads the
        // theme.
        StyleSettingInfoDao.getInstance().changeSetting(style);

        ShadowSettings.setCanDrawOverlays(true);
        // WRITE_EXTERNAL_STORAGE is among these because the theme is loaded only once storage may
        // be read; all of them are granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work posted during startup, including theme loading, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        ThemeLoader loader = ThemeLoader.getInstance();
        assertEquals(1, loader.listThemes().size());
        assertEquals(theme.getAbsolutePath(), loader.getSelectTheme().getPath());
        // findUsePath(1, ...) resolves to the portrait folder and yields
        // <theme>/portrait/mainBg.png as a path, even though no such image was written.
        assertEquals(theme.getAbsolutePath() + File.separator + "portrait" + File.separator + "mainBg.png",
                loader.findUsePath(1, ThemeConstant.mainBg.getFileName()));
        // The TextInfo is looked up by the tv_hint_center constant's name; a size of 30 shows it
        // is the 标题栏 entry.
        TextInfo title = loader.loadTextInfo(ThemeConstant.tv_hint_center.getName());
        assertNotNull(title);
        assertEquals(30, title.getTextSize());

        TextView hint = activity.findViewById(R.id.tv_hint_center);
        assertEquals("欢迎光临本网点", hint.getText().toString());
        assertEquals(Color.WHITE, hint.getCurrentTextColor());
        TextView menu = activity.findViewById(R.id.tv_v_);
        // 菜单名称 gives no text, so the menu keeps R.string.menu_auth while taking the white colour
        // from the theme.
        assertEquals(app.getString(R.string.menu_auth), menu.getText().toString());
        assertEquals(Color.WHITE, menu.getCurrentTextColor());
    }
}
