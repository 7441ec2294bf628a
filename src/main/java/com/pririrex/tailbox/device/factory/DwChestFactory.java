/*
 * Builds a DwChest from a DwChestLuck with timeOut, reusing the Aland pole and door classes with
 * poleTime; each call makes new parts.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.device.chest.aland.ALandChestDoor;
import com.pririrex.tailbox.device.chest.aland.AlandChestLuckPole;
import com.pririrex.tailbox.device.chest.dw.DwChest;
import com.pririrex.tailbox.device.chest.dw.DwChestLuck;

public class DwChestFactory extends BaseChestFactory<DwChest> {

    @Override
    public DwChest pruductChest() {
        return new DwChest(new DwChestLuck(timeOut), new AlandChestLuckPole(poleTime), new ALandChestDoor(poleTime));
    }
}
