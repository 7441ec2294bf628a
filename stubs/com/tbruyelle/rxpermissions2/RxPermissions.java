// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by any registry): asks for runtime permissions through a headless fragment of the activity.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.ReplaySubject;

/**
 * 运行时权限申请：每个权限发出一个 Permission。已授予的直接发出，其余经界面向用户申请
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 按给出的顺序为每个权限发出一个结果，然后结束
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            PermissionsFragment fragment = null;
            for (String name : permissions) {
                // Only the granted check is made; RxPermissions also emits a permission revoked by
                // policy as not granted without asking, which is asked like any other here.
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(name, true, false)));
                } else {
                    if (fragment == null) {
                        fragment = fragment();
                    }
                    results.add(fragment.subject(name));
                    // A name still awaiting an answer is requested again here, where RxPermissions
                    // reuses the pending subject and leaves it out of the new request.
                    toAsk.add(name);
                }
            }
            if (fragment != null) {
                fragment.requestPermissions(toAsk.toArray(new String[0]), PermissionsFragment.REQUEST_CODE);
            }
            return Observable.concat(results);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * 无界面的 Fragment，接收申请结果
     */
    public static class PermissionsFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        Observable<Permission> subject(String name) {
            ReplaySubject<Permission> subject = subjects.get(name);
            if (subject == null) {
                subject = ReplaySubject.create();
                subjects.put(name, subject);
            }
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    subject.onNext(new Permission(permissions[i], granted,
                            shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onComplete();
                }
            }
        }
    }
}
