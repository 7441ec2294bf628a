// Stand-in for the androidx data-binding adapters library (not served by any registry): the view attach callback type.
package androidx.databinding.adapters;

import android.view.View;

/**
 * View 的绑定适配器
 */
public class ViewBindingAdapter {
    /**
     * view 挂到窗口上时回调
     */
    public interface OnViewAttachedToWindow {
        void onViewAttachedToWindow(View v);
    }
}
