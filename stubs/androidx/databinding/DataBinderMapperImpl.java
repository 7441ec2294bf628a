// Stand-in for the androidx data-binding runtime (not served by any registry): the app-wide mapper the build would generate, merging the app's mapper com.pririrex.tailbox.DataBinderMapperImpl and its dependencies.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全局映射：依次问应用的映射及其依赖的映射。应用的映射按类名载入，未编进构建时没有任何布局可绑定
 */
class DataBinderMapperImpl extends DataBinderMapper {
    static final String APP_MAPPER = "com.pririrex.tailbox.DataBinderMapperImpl";

    private final List<DataBinderMapper> mappers = new ArrayList<>();
    private final Set<Class<?>> mapperClasses = new HashSet<>();

    DataBinderMapperImpl() {
        try {
            // Generated code names the app's mapper directly, so a build without it fails to
            // compile. Here it is loaded by name, and its absence leaves mappers empty, so every
            // lookup returns null or 0.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ignored) {
            // the app's mapper is not in this build
        }
    }

    private void addMapper(DataBinderMapper mapper) {
        if (mapperClasses.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
