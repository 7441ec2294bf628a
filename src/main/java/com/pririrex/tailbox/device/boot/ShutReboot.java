/*
 * Singleton, created eagerly, that forwards each power command to OsHelper. getInstance always
 * returns the same instance.
 */
package com.pririrex.tailbox.device.boot;

import com.draratra.aland_public_module.os.OsHelper;

public class ShutReboot implements IShutReboot {
    private ShutReboot() {
    }

    private static IShutReboot shutReboot = new ShutReboot();

    public static IShutReboot getInstance() {
        return shutReboot;
    }

    @Override
    public void shutdown() {
        OsHelper.INSTANCE.shutDown();
    }

    @Override
    public void powerShutdown() {
        // Two-step GPIO sequence on group 'O', pin 2: the select call runs first, then the pin is
        // written true.
        OsHelper.INSTANCE.setMulSelGpio('O', 2, false);
        OsHelper.INSTANCE.writeGpio('O', 2, true);
    }

    @Override
    public void reboot() {
        OsHelper.INSTANCE.reboot();
    }

}
