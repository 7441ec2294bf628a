/*
 * Declares the view side of the identity-check screen: the callbacks a presenter can make on its
 * view as a check goes on. These cover the title and helper text, password prompt, success and
 * error, fingerprint image capture, chest and box lock opening, chest door opening, box output, a
 * user's box not being found, waiting for the door, open failure and timeout.
 */
package com.torrozo.tailbox.mvp.contract;

import android.graphics.Bitmap;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.draratra.mvplibrary.mvp.IView;
import com.draratra.mvplibrary.mvp.base.BasePresenter;

import java.util.List;
import java.util.Map;

/**
 * Used only as a namespace; the nested interface binds a view to its presenter type through IView.
 */
public class AuthCenterContract {

    /**
     * 身份验证页 view
     */
    public interface IAuthCenterView<P extends BasePresenter> extends IView<P> {

        void changeTopBranch();

        void setHelperMessage();


        void showInputPassword(UserInfo userInfo);

        void onPasswordSuccess();

        void onChestLuckOpen(Map<String, UserInfo> selectedUserMap);

        void onBoxLuckOpen(BoxLuckStatusHelper boxLuckStatusHelper);

        void onFinglerCapImg(Bitmap bm);

        void OnUserBoxNotfind(UserInfo userInfo, boolean showLuck);

        void onOutputBox(UserInfo outputUser, List<BoxStatusInfo> outputBoxInfos);

        void onPassUser(UserInfo outputUser);

        void onChestDoorOpen(Map<String, UserInfo> selectedUserMap);

        void onPasswordError(UserInfo inputUserInfo);

        void waitOpenDoor();

        void onChestLuckOpenFailed(String message);

        void onOpenTimeOut();
    }

}
