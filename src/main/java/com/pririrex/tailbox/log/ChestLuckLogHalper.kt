/*
 * Debug-mode logger for chest messages that writes to LogConfig.getChestLogPath() and to Logger.
 * Each of the three shortcut methods tags the message with one FactoryType's detail before passing
 * it to log(String).
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.device.chest.infa.IChest
import com.pririrex.tailbox.device.factory.IChestFactory

object ChestLuckLogHalper : BaseLogHelper(){
    init {
        outControl=true
    }
    override fun logPath(): String {
        return  LogConfig.getChestLogPath()
    }

    fun logAland(msg: String?){
        // The cast is unchecked because of generic erasure, so it never fails at runtime.
        log(FactoryType.alandChest as FactoryType<IChestFactory<IChest>>,msg)
    }
    fun logAlandF(msg: String?){
        log(FactoryType.alandFaildChest as FactoryType<IChestFactory<IChest>>,msg)
    }

    fun logDw(msg: String?){
        log(FactoryType.dwChest as FactoryType<IChestFactory<IChest>>,msg)
    }

    fun log(type:FactoryType<IChestFactory<IChest>>,msg: String?){
        // Example: with msg "open" the entry is "chestType:<detail> \n open". A null msg is
        // written as "null".
        log(  "chestType:${type.detail} \n $msg")
    }



}
