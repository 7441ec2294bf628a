// Stand-in for the androidx data-binding runtime (not served by any registry; databinding-common has only the interfaces): an Observable that tells its callbacks of changed properties.
package androidx.databinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可观察对象：notifyPropertyChanged 通知所有已登记的回调
 */
public class BaseObservable implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * @param fieldId BR 中的属性 id
     */
    public void notifyPropertyChanged(int fieldId) {
        // This stub offers no notifyChange(), whereas androidx's BaseObservable has one that
        // reports all properties at once with id 0.
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
