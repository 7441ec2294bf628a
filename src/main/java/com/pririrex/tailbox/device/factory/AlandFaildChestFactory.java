/*
 * Same assembly as AlandChestFactory, except that the lock is an AlandFaildChestLuck; each call
 * logs and returns a new AlandChest.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.device.chest.aland.ALandChestDoor;
import com.pririrex.tailbox.device.chest.aland.AlandChest;
import com.pririrex.tailbox.device.chest.aland.AlandChestLuckPole;
import com.pririrex.tailbox.device.chest.aland.AlandFaildChestLuck;
import com.draratra.logger.log.Logger;

public class AlandFaildChestFactory extends BaseChestFactory<AlandChest> {

    @Override
    public AlandChest pruductChest() {
        Logger.e("pruductChest");
        // The lock takes timeOut; the pole and the door both take poleTime.
        return new AlandChest(new AlandFaildChestLuck(timeOut), new AlandChestLuckPole(poleTime), new ALandChestDoor(poleTime));
    }
}
