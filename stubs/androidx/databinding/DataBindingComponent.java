// Stand-in for the androidx data-binding runtime (not served by any registry): the per-app binding component type; this app registers none.
package androidx.databinding;

/**
 * 绑定组件（应用未定义自己的绑定适配器实例，故无成员）
 */
public interface DataBindingComponent {
}
