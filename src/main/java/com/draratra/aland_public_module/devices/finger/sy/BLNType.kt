/*
 * Light patterns that Bln.createBLNPackage turns into ControlBLNPackage commands.
 */
package com.draratra.aland_public_module.devices.finger.sy

enum class BLNType {

    wait_breathe,

    blue_flash,

    yeallow_flash,

    green_falsh,

    red_flash,

    close,
}
