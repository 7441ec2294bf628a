/*
 * Decides whether a user record may be accepted and returns the verdict with a reason text in
 * UserVildReason. A null record fails, and a certificate status other than 1 fails with a
 * status-specific reason. Otherwise the server's current time must lie strictly between the parsed
 * validity start and end times.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.db.bean.UserInfo;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

public class UserVildHelper {
    /**
     * When false, every user is accepted with an empty reason, null included.
     */
    static boolean useVildCheck = true;

    public static UserVildReason isVaildUser(UserInfo userInfo) {
        if (!useVildCheck) {
            return new UserVildReason(userInfo, true, "");
        }
        if (Obj.isNULL(userInfo)) {
            return new UserVildReason(userInfo, false, "未找到人员信息");
        } else if (userInfo.getCertificateStatus() != 1) {
            String reason = "";
            // Status 0 and status 2 each have their own reason; any other value apart from 1 gets
            // a generic reason.
            if (userInfo.getCertificateStatus() == 0) {
                reason = "人员凭证无效";
            } else if (userInfo.getCertificateStatus() == 2) {
                reason = "人员被强防重入";
            } else {
                reason = "其他";
            }
            return new UserVildReason(userInfo, false, reason);
        }

        long validityStartTime = 0;
        long validityEndTime = 0;
        try {
            // Both bounds are parsed by TimeSimpleUtil into epoch milliseconds; any exception
            // while parsing or comparing marks the user invalid with a matching-failure reason.
            validityStartTime = TimeSimpleUtil.parse(userInfo.getValidityStartTime()).getTime();
            validityEndTime = TimeSimpleUtil.parse(userInfo.getValidityEndTime()).getTime();
            long now = TimerManager.getInstance().serviceCurrentTime();
            // The comparisons are strict, so a user is invalid at the exact start or end
            // millisecond.
            if (now > validityStartTime
                    && now < validityEndTime
            ) {
                return new UserVildReason(userInfo, true, "人员信息有效");
            } else {
                return new UserVildReason(userInfo, false, "人员信息不在有效期");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new UserVildReason(userInfo, false, "人员信息匹配失败");
        }

    }

    /**
     * Holds the checked record, the verdict and a readable reason; the setters let a caller change
     * them after the check.
     */
    public static class UserVildReason {
        UserInfo userInfo;
        boolean vaild = false;
        String reason = "";

        public UserVildReason(UserInfo userInfo, boolean vaild, String reason) {
            this.userInfo = userInfo;
            this.vaild = vaild;
            this.reason = reason;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public boolean isVaild() {
            return vaild;
        }

        public void setVaild(boolean vaild) {
            this.vaild = vaild;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
