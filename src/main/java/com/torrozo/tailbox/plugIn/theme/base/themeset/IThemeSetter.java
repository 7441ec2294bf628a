/*
 * Declares the one call that restyles a view for an orientation code.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.view.View;

/**
 * <p>描述：</p>
 *<p>主题管理  自动切换器</p>
 */
public interface IThemeSetter<V extends View> {
    void applyTheme(int oriType) throws Exception;
}
