// Stand-in for the androidx data-binding runtime (not served by any registry): maps a layout to its generated binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * 布局到绑定类的映射；生成的 DataBinderMapperImpl 继承它
 */
public abstract class DataBinderMapper {
    /**
     * @return 该布局的绑定；不认识该布局时为 null
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * 根是多个 view（merge 布局）时
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * @param tag 布局根 view 的 tag，如 "layout/activity_home_0"
     * @return 布局 id；不认识时为 0
     */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * 本映射之外还要查的映射（依赖模块的）
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
