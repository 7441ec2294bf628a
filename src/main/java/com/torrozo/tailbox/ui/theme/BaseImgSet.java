/*
 * Keeps views in a map by string key so their images or backgrounds can later be swapped by key
 * through ImageVUtils.
 */
package com.torrozo.tailbox.ui.theme;

import android.view.View;
import android.widget.ImageView;

import com.torrozo.tailbox.utils.ImageVUtils;
import com.draratra.utilslib.data.Obj;

import java.util.HashMap;
import java.util.Map;

public class BaseImgSet {
    Map<String, View> imgVMAp = new HashMap<>();

    public void addView(String key, View imgV) {
        // A null key or view is ignored, and a repeated key replaces the earlier view.
        if (Obj.isNULL(key) || Obj.isNULL(imgV)) {

        } else {
            imgVMAp.put(key, imgV);
        }
    }

    public void changeImgRes(String name, String filePath) {
        View view1 = imgVMAp.get(name);
        if (Obj.notNULL(view1)) {
            // Foreground images apply only to ImageView entries, and unknown names are ignored;
            // changeBgRes accepts any view type.
            if (view1 instanceof ImageView) {
                ImageVUtils.setImg((ImageView) view1, filePath);
            }
        }
    }

    public void changeBgRes(String name, String filePath) {
        ImageVUtils.setBg(imgVMAp.get(name), filePath);
    }
}
