// Stand-in for the androidx data-binding runtime (not served by any registry): base of the generated binding classes; finds the bound views and runs executeBindings on the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 绑定基类：子类在 executeBindings 中把变量写到 view 上；requestRebind 之后在主线程执行
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * 布局根 view 到它的绑定
     */
    private static final Map<View, ViewDataBinding> ROOT_BINDINGS = new WeakHashMap<>();

    private boolean pendingRebind;
    /**
     * Runs executePendingBindings whether or not the root is attached to a window; the library's
     * rebind runnable instead waits until the root is reattached.
     */
    private final Runnable rebindRunnable = this::executePendingBindings;

    /**
     * @param localFieldCount 可观察的变量数（这些布局都为 0）
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    /**
     * 标记全部需要重新绑定并请求执行
     */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /**
     * @param variableId BR 中的变量 id
     * @return 该布局有此变量时为 true
     */
    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * 把有变化的变量写到 view 上（主线程）
     */
    protected abstract void executeBindings();

    /**
     * 立即执行未完成的绑定（主线程）
     */
    public void executePendingBindings() {
        synchronized (this) {
            pendingRebind = false;
        }
        MAIN.removeCallbacks(rebindRunnable);
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * 请求在主线程上执行一次绑定；多次请求合并为一次
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Posts to the main looper's queue; the library schedules the rebind as a Choreographer
        // frame callback on API 16 and above, so here it can run before the next frame.
        MAIN.post(rebindRunnable);
    }

    /**
     * 记下 root 属于本绑定
     */
    protected void setRootTag(View root) {
        synchronized (ROOT_BINDINGS) {
            // Kept in a weak map keyed by view; the library stores the binding as a view tag on
            // the root instead.
            ROOT_BINDINGS.put(root, this);
        }
    }

    static ViewDataBinding getBinding(View root) {
        synchronized (ROOT_BINDINGS) {
            return ROOT_BINDINGS.get(root);
        }
    }

    /**
     * 在 root 之下找出各绑定位置的 view：根 view 的 tag 为 "layout/名称_N"，带表达式的 view 的 tag 为
     * "binding_N"，都放在第 N 位；其余 view 按 viewsWithIds 中其 id 对应的位置放
     *
     * @param includes 这些布局都没有 include，为 null
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagString = (String) tag;
            if (isRoot && tagString.startsWith("layout")) {
                index = parseIndex(tagString, tagString.lastIndexOf('_') + 1);
            } else if (tagString.startsWith("binding_")) {
                index = parseIndex(tagString, "binding_".length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * 生成类按布局 id 创建绑定
     */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * 布局中 include 的子布局（这些布局都没有）
     */
    protected static class IncludedLayouts {
    }
}
