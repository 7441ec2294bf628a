/*
 * Serializable record of one guarded app: package, service and activity names, launcherType,
 * delyCheckTime and the useCheck switch. It has only getters and setters, and DogHelper keys it by
 * packageName.
 */
package com.peltelin.doglib.bean;

import java.io.Serializable;

/**
 * @describe 被守护应用的信息：包名、服务名、界面名、唤醒方式、延时检测时间、是否检测
 */
public class BaseInfoBean implements Serializable {
    /**
     * The key in DogHelper's map; a null name is stored under the null key.
     */
    private String packageName;
    private String serviceName;
    private String activeName;
    /**
     * 0 until set; no values for it are defined in this class.
     */
    private int launcherType;
    private long delyCheckTime;
    /**
     * Checking is on by default; set it to false to mark the app as not checked.
     */
    private boolean useCheck = true;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public int getLauncherType() {
        return launcherType;
    }

    public void setLauncherType(int launcherType) {
        this.launcherType = launcherType;
    }

    public long getDelyCheckTime() {
        return delyCheckTime;
    }

    public void setDelyCheckTime(long delyCheckTime) {
        this.delyCheckTime = delyCheckTime;
    }

    public boolean isUseCheck() {
        return useCheck;
    }

    public void setUseCheck(boolean useCheck) {
        this.useCheck = useCheck;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "BaseInfoBean{packageName='" + packageName + "', serviceName='" + serviceName
                + "', activeName='" + activeName + "', launcherType=" + launcherType
                + ", delyCheckTime=" + delyCheckTime + ", useCheck=" + useCheck + '}';
    }
}
