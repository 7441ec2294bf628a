/*
 * Model for the identity-check screen; it adds no state or logic and only hands its presenter to
 * the BaseModle constructor.
 */
package com.torrozo.tailbox.mvp.moudle;

import com.pririrex.tailbox.mvp.persenter.AuthCenterPersenter;
import com.draratra.mvplibrary.mvp.base.BaseModle;

public class AuthCenterMoudle extends BaseModle<AuthCenterPersenter> {


    public AuthCenterMoudle(AuthCenterPersenter authCenterPersenter) {
        super(authCenterPersenter);

    }


}
