/*
 * Translates a BLNType into a ControlBLNPackage command. wait_breathe uses the nouml function code
 * with white for both colour slots. The four flash types use the flash code with one colour
 * repeated, and yellow is sent as red_green. close sets only the keepClose function code on a
 * default package, and null yields a default package unchanged.
 */
package com.draratra.aland_public_module.devices.finger.sy

import com.torrirel.rb_fingler_library.cmdPk.ControlBLNPackage

object Bln {

    /**
     * Uses a count of 0.
     */
    @JvmStatic
    fun createBLNPackage(blnType: BLNType?):ControlBLNPackage{
        return  createBLNPackage(blnType,0)
    }

    @JvmStatic
    fun createBLNPackage(blnType: BLNType?, count: Int): ControlBLNPackage {
        if (blnType!=null){
            when(blnType){
                BLNType.wait_breathe ->     return ControlBLNPackage(ControlBLNPackage.FunCode.nouml,
                        ControlBLNPackage.LedColor.white,
                        ControlBLNPackage.LedColor.white, count)
                BLNType.blue_flash -> return ControlBLNPackage(ControlBLNPackage.FunCode.flash,
                        ControlBLNPackage.LedColor.blue,
                        ControlBLNPackage.LedColor.blue, count)
                BLNType.yeallow_flash -> return  ControlBLNPackage(ControlBLNPackage.FunCode.flash,
                        ControlBLNPackage.LedColor.red_green,
                        ControlBLNPackage.LedColor.red_green, count)
                BLNType.red_flash -> return   ControlBLNPackage(ControlBLNPackage.FunCode.flash,
                        ControlBLNPackage.LedColor.red,
                        ControlBLNPackage.LedColor.red, count)
                BLNType.green_falsh -> return ControlBLNPackage(ControlBLNPackage.FunCode.flash,
                        ControlBLNPackage.LedColor.green,
                        ControlBLNPackage.LedColor.green, count)
                // Here count is not used; only the function code changes from the default package.
                BLNType.close  -> {
                    return ControlBLNPackage().setFuncode(ControlBLNPackage.FunCode.keepClose)
                }
            }

        }


        // Reached only for a null type, since every enum value returns above.
        return ControlBLNPackage()
    }



}
