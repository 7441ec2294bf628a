/*
 * Observes RxPermissions results and forwards only granted permissions to onPermissionSuccess, an
 * empty hook for subclasses to override; a denial, whether or not the rationale should be shown,
 * triggers nothing.
 */
package com.torrozo.tailbox.app.base;

import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class DefaultPermissionObserver    extends BaseObserver<Permission> {
   RxPermissions  rxPermissions;

    public DefaultPermissionObserver(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    @Override
    protected void accept(Permission permission) {

        if (permission.granted) {
            // 用户已经同意该权限
            onPermissionSuccess(permission);
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
        }
    }
    /**
     * No-op by default; accept calls it once for each granted permission.
     */
    public void onPermissionSuccess( Permission permission ){}
    ;
}
