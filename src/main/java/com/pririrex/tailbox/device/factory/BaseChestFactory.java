/*
 * Loads the lock and pole timeouts from stored settings once, scaled by the time unit, for
 * subclasses to read in pruductChest; pruduct just delegates there.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.device.chest.infa.IChest;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.logger.log.Logger;

public abstract class BaseChestFactory<C extends IChest> implements IChestFactory<C> {

    /**
     * Each keeps its default of 1 if its setting read throws.
     */
    int timeOut = 1;
    int poleTime = 1;

    public BaseChestFactory() {
        try {
            // Each setting is read in its own try, so one failed read still leaves the other value
            // loaded.
            poleTime = BascSettingInfoDao.getInstance().getSettingInfo().getPoleTime() * getTimeUnit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timeOut = BascSettingInfoDao.getInstance().getOpenDoorTimeOut() * getTimeUnit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(" timeOut " + timeOut + " " + poleTime);
    }

    private int getTimeUnit() {
        // Unit code 2 scales by 60 and anything else by 1, so a stored 3 becomes 180.
        return AppConfig.chestTimeUnit == 2 ? 60 : 1;
    }

    @Override
    public C pruduct() {
        return pruductChest();
    }

}
