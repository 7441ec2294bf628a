/*
 * Factory for the standard AlandChest. Each pruductChest call logs, then assembles a new chest
 * from a fresh lock, pole and door.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.device.chest.aland.ALandChestDoor;
import com.pririrex.tailbox.device.chest.aland.AlandChest;
import com.pririrex.tailbox.device.chest.aland.AlandChestLuck;
import com.pririrex.tailbox.device.chest.aland.AlandChestLuckPole;
import com.draratra.logger.log.Logger;

public class AlandChestFactory extends BaseChestFactory<AlandChest> {

    @Override
    public AlandChest pruductChest() {
        Logger.e("pruductChest");
        // The lock gets timeOut, while the pole and the door share poleTime.
        return new AlandChest(new AlandChestLuck(timeOut), new AlandChestLuckPole(poleTime), new ALandChestDoor(poleTime));
    }
}
