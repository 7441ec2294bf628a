/*
 * Holds three int door status codes, controlLuckStatus, controlStatus and vaultDoorStatus, each
 * zero until set. Their meanings are not defined here, and the setters accept any int.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 服务器返回当前门状态
 */
public class ResultDoorOpenStatusEntity
{

    /**
     * 控制管状态
     */
    int controlLuckStatus;

    public int getControlLuckStatus()
    {
        return controlLuckStatus;
    }

    public void setControlLuckStatus(int controlLuckStatus)
    {
        this.controlLuckStatus = controlLuckStatus;
    }

    public int getControlStatus()
    {
        return controlStatus;
    }

    public void setControlStatus(int controlStatus)
    {
        this.controlStatus = controlStatus;
    }

    public int getVaultDoorStatus()
    {
        return vaultDoorStatus;
    }

    public void setVaultDoorStatus(int vaultDoorStatus)
    {
        this.vaultDoorStatus = vaultDoorStatus;
    }

    /**
     * 控制头状态
     */
    int controlStatus;

    /**
     * 保险门状态
     */
    int vaultDoorStatus;

    /**
     * Prints all three codes; for example, 1, 0 and 0 give
     * ResultDoorOpenStatusEntity{controlLuckStatus=1, controlStatus=0, vaultDoorStatus=0}.
     */
    @Override
    public String toString() {
        return "ResultDoorOpenStatusEntity{" +
                "controlLuckStatus=" + controlLuckStatus +
                ", controlStatus=" + controlStatus +
                ", vaultDoorStatus=" + vaultDoorStatus +
                '}';
    }
}
