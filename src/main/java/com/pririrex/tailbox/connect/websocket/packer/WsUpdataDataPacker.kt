/*
 * Builds the messages that ask the server for update information. Both requests use the updata
 * message type and share one private builder, differing only in softType. The builder adds the
 * device id and the installed package's versionName and versionCode. These are read from the
 * package manager through AppInfoUtil.
 */
package com.pririrex.tailbox.connect.websocket.packer

import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType
import com.pririrex.tailbox.connect.websocket.wsprocessor.BaseDataPacker
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.aland_public_module.web_entity.ClientPullUpdataInfoEntity
import com.draratra.utilslib.os.AppInfoUtil

class WsUpdataDataPacker : BaseDataPacker() {


    companion object {

        /**
         * 【更新】客户端请求服务端的【版本更新】 云平台消息
         */
        @JvmStatic
        fun requestUpdataInfoEntity(): BaseEntity<*> {
            // softType 0 marks a request about the app version.
            val clientPullUpdataInfoEntity = clientPullUpdataInfoEntity(0)
            val baseEntity = createBaseEntity(ServerWebEntityType.updata.type, clientPullUpdataInfoEntity)
            return baseEntity
        }

        /**
         * 【更新】客户端请求服务端的【ISO更新】 云平台消息
         */
        @JvmStatic
        fun requestIsoUpdataInfoEntity(): BaseEntity<*> {
            // softType 1 marks a request about the ISO.
            val clientPullUpdataInfoEntity = clientPullUpdataInfoEntity(1)
            val baseEntity = createBaseEntity(ServerWebEntityType.updata.type, clientPullUpdataInfoEntity)
            return baseEntity
        }


        private fun clientPullUpdataInfoEntity(type: Int): ClientPullUpdataInfoEntity {
            val clientPullUpdataInfoEntity = ClientPullUpdataInfoEntity()
            clientPullUpdataInfoEntity.devId = App.getDeviceId_2()
            clientPullUpdataInfoEntity.softType = type
            // 封装版本名与版本号
            try {
                // Looks up this app's own package info, using its package name.
                val appointPackageInfo = AppInfoUtil.getAppointPackageInfo(App.getContext(), App.getContext().packageName)
                clientPullUpdataInfoEntity.version = appointPackageInfo.versionName // 固件版本
                clientPullUpdataInfoEntity.verCode = appointPackageInfo.versionCode // 版本号
            } catch (e: Exception) {
                // On failure, the entity is still returned with devId and softType set, but
                // version and verCode are left unset.
                e.printStackTrace()
            }
            return clientPullUpdataInfoEntity
        }
    }

}
