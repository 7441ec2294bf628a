/*
 * Keeps one chest-status reader for the whole app, starting it when the object is first used, and
 * answers whether the chest is open.
 */
package com.pririrex.tailbox.device.chest

import com.pririrex.dw_library.DwLuckHelper
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus
import com.torrozo.tailbox.db.dao.BascSettingInfoDao

object ChestGlobalMonitor {
    val chestRead = DoReadChestStatus(StatusCall(this))

    init {
        chestRead!!.readLuckStatus()
    }


    /**
     * For a chest configured as dwChest, both the reader's door-or-lock flag and DwLuckHelper must
     * report open. Any other chest type relies on the reader's flag alone.
     */
    fun doorIsOpen(): Boolean {
            if (BascSettingInfoDao.getInstance().settingInfo.chestType == FactoryType.dwChest.id) {
                if (chestRead!!.isDoorOrLuckOpen) {
                    return DwLuckHelper.getInstance().isOpen()
                }
                return false
            } else {
                return chestRead!!.isDoorOrLuckOpen
            }
        }




    /**
     * Both overrides only forward to BaseChestCall and add no behaviour of their own.
     */
    class StatusCall(monitor: ChestGlobalMonitor) : BaseChestCall() {
        override fun onChestDoorOpend(opend: Boolean) {
            super.onChestDoorOpend(opend)
        }

        override fun onChestCloseStatus(close: Boolean) {
            super.onChestCloseStatus(close)
        }
    }


}
