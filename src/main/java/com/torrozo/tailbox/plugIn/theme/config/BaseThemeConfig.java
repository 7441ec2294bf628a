/*
 * Builds a table from views to theme setters and applies them all for one screen orientation.
 * Views come in through the constructors (by reference, or by id under a root view) or later
 * through perpareThemeSet and addViewThemeSet, and each view gets an image, text or default setter
 * by its type. applayTheme reads the orientation from whichever Context it can find and hands it
 * to every stored setter.
 */
package com.torrozo.tailbox.plugIn.theme.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrozo.tailbox.plugIn.theme.base.themeset.BaseThemeSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.DefaultSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.ImageSetter;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextSetter;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.mvpbaselibrary.basic.utils.AppUtils;
import com.draratra.utilslib.data.Obj;

import java.util.HashMap;
import java.util.Map;

public class BaseThemeConfig {

    Context context;

    View rootView;

    /**
     * Keyed by View, so adding the same view again replaces its earlier setter; HashMap gives no
     * fixed order for applying themes.
     */
    Map<View, BaseThemeSetter> themeSetMap = new HashMap<>();

    public BaseThemeConfig() {
    }

    public BaseThemeConfig(Context context) {
        this.context = context;
    }

    /**
     * rootView is set before the ids are resolved because perpareThemeSet(int[]) looks each id up
     * under it; an id not found there yields null and is skipped.
     */
    public BaseThemeConfig(View rootView, int... views) {
        this.rootView = rootView;
        perpareThemeSet(views);
    }

    public BaseThemeConfig(View... views) {
        perpareThemeSet(views);
    }


    private void perpareThemeSet(View[] views) {
        for (View view : views) {
            perpareThemeSet(view);
        }
    }

    public void perpareThemeSet(View view) {
        if (Obj.isNULL(view)) return;
        themeSetMap.put(view, createThemeSet(view));
    }

    /**
     * An ImageView gets an ImageSetter, a TextView or any subclass of it gets a TextSetter, and
     * every other view gets a DefaultSetter.
     */
    private BaseThemeSetter createThemeSet(View view) {
        if (view instanceof ImageView) {
            return themeImageSetter((ImageView) view);
        }
        if (view instanceof TextView) {
            return themeTestSetter((TextView) view);
        }
        return themeDefaultSetter(view);
    }

    private BaseThemeSetter themeDefaultSetter(View view) {
        return new DefaultSetter(view, ThemeConstant.rl_titel_contaner.getFileName());
    }

    public TextSetter themeTestSetter(TextView textView) {
        return new TextSetter(textView, null);
    }

    public ImageSetter themeImageSetter(ImageView image) {
        return new ImageSetter(image);
    }

    private void perpareThemeSet(int[] views) {
        for (int view : views) {
            perpareThemeSet(rootView.findViewById(view));
        }
    }

    public void addViewThemeSet(View view, BaseThemeSetter setter) {
        if (Obj.isNULL(view) || Obj.isNULL(setter)) return;
        themeSetMap.put(view, setter);
    }

    /**
     * The cast is unchecked: T is chosen by the caller, and a mismatch fails with
     * ClassCastException only where the result is assigned to a specific setter type.
     */
    public <T extends BaseThemeSetter> T getViewThemeSet(View view) {
        if (Obj.isNULL(view)) return null;
        return (T) themeSetMap.get(view);
    }

    public void applayTheme() {
        applayTheme(perpareContext().getResources().getConfiguration().orientation);
    }

    public void applayTheme(int oritention) {
        for (View view : themeSetMap.keySet()) {
            // Each setter runs inside its own try, so one failing view does not stop the rest from
            // being themed.
            try {
                BaseThemeSetter setter = getViewThemeSet(view);
                setter.applyTheme(oritention);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back in this order: the Context given at construction, the root view's, the first
     * stored view that has one, then the current application from AppUtils.
     */
    private Context perpareContext() {
        if (Obj.notNULL(context)) return context;
        if (Obj.notNULL(rootView))
            return rootView.getContext();
        if (Obj.notNULL(themeSetMap)) {
            for (View view : themeSetMap.keySet()) {
                if (Obj.notNULL(view) && Obj.notNULL(view.getContext()))
                    return view.getContext();
            }
        }
        return AppUtils.getCurApplication();
    }


}
