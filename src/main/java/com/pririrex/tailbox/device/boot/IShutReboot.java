/*
 * Power-control contract: soft shutdown, hard power cut and reboot.
 */
package com.pririrex.tailbox.device.boot;

public interface IShutReboot {
    void shutdown();

    void powerShutdown();

    void reboot();
}
