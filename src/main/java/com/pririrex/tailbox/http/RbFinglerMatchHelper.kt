/*
 * Keeps the fingerprint module's stored templates in step with the person fingerprint records in
 * the database, using RbFinglerIndex rows to map 1-based index ids to 0-based device slots.
 * matchFingerInfo first writes records whose fingerId has no index row into free slots. It then
 * walks every index row: unused rows are blanked, rows whose decrypted template's MD5 differs are
 * rewritten, matching rows get their metadata refreshed, and rows with no record are deleted from
 * the device. Each write runs coverFingler, then downChar (send the template into buffer 1), then
 * storeFingler (commit the buffer to a slot and update the index row), with retries inside the
 * device callbacks. The calling thread blocks in sleep loops of up to 10 s each, while the
 * companion's single-element arrays carry completion and retry state between that thread and the
 * callbacks.
 */
package com.pririrex.tailbox.http

import com.pririrex.tailbox.db.bean.FingerInfo
import com.pririrex.tailbox.db.dao.FingerInfoDao
import com.pririrex.tailbox.db.dao.RbFingerInfoDao
import com.pririrex.tailbox.device.fingler.FingerType
import com.pririrex.tailbox.log.FingerLogHelper
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage
import com.torrirel.rb_fingler_library.serial.callback.DeleteCall
import com.torrirel.rb_fingler_library.serial.callback.DownCharCall
import com.torrirel.rb_fingler_library.serial.callback.StoreCharCall
import com.torrirel.sy_fingler_library.serial.SyFinglerOpHelper
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper
import com.draratra.aland_public_module.devices.finger.sy.BLNType
import com.draratra.aland_public_module.devices.finger.sy.Bln
import com.draratra.aland_public_module.encryption.EncryptionHelper
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.AesBase64EncryptUtils
import com.draratra.utilslib.data.Base64Util
import com.draratra.utilslib.data.MD5Util
import com.draratra.utilslib.data.Obj

class RbFinglerMatchHelper {
    companion object {
        /**
         * Set by a store callback, or by a download or store give-up, to release waitResult;
         * waitResult resets it to false once it wakes.
         */
        var converResult = booleanArrayOf(false)
        /**
         * Counts download retries across calls; checked and incremented only in downChar's onOver
         * when the send did not succeed.
         */
        var converCount = intArrayOf(0)
        /**
         * Counts store failures; reset to 0 on a successful store and when storeFingler gives up
         * after too many failures.
         */
        var storeCount = intArrayOf(0)

        /**
         * Returns the records whose fingerId matches no index row, in their original order; two
         * records with the same unknown fingerId are both returned. Example: records A, B, C with
         * index rows holding only B give [A, C].
         */
        private fun getNewsInfos(
            fingerInfos: List<FingerInfo>,
            rbFinglerIndexList: List<RbFinglerIndex>
        ): List<FingerInfo> {
            val newsInfos: MutableList<FingerInfo> = ArrayList()
            for (fInfo in fingerInfos) {
                // Set to null on the first matching index row, so only unmatched records survive
                // to the add below.
                var isNewsInfo: FingerInfo? = fInfo
                for (finglerIndex in rbFinglerIndexList) {
                    if (isNewsInfo!!.fingerId == finglerIndex.fingerId) {
                        isNewsInfo = null
                        break
                    }
                }
                if (Obj.notNULL(isNewsInfo)) {
                    newsInfos.add(isNewsInfo!!)
                }
            }
            return newsInfos
        }

        /*检查人员列表 与 句柄索引表 是否一致*/
        @JvmStatic
        fun matchFingerInfo() {
            stop()
            val finglerList = FingerInfoDao.getInstance().queryAll()
            val rbFinglerIndexList = RbFingerInfoDao.getInstance().queryAll()
            FingerLogHelper.log("人员数据 " + finglerList.size)
            FingerLogHelper.log("更新指纹数据 " + rbFinglerIndexList.size)
            addNewinfos(getNewsInfos(finglerList, rbFinglerIndexList))
            // Re-queries the index here so rows just written by addNewinfos are included; their
            // stored hash then equals the record's, so they take the template-same branch.
            for (finglerIndex in RbFingerInfoDao.getInstance().queryAll()) {
                // Unused rows are blanked in the database and skipped; no device command is sent
                // for them.
                if (!finglerIndex.isUsed) {
                    finglerIndex.fingerData=""
                    finglerIndex.fingerHash=""
                    finglerIndex.empid=""
                    finglerIndex.isPushServer=false
                    finglerIndex.isStree=false
                    RbFingerInfoDao.getInstance().update(finglerIndex)
                    continue
                }
                var isExsit = false
                for (fInfo in finglerList) {
                    // A failure on one record, such as a decrypt error, is logged and the loop
                    // moves on to the next record.
                    try {
                        if (fInfo.fingerId == finglerIndex.fingerId) {
                            isExsit = true
                            if (Obj.notNULL(fInfo.fingerData)) {
                                val finglerData = AesBase64EncryptUtils.aesDecrypt(fInfo.fingerData,
                                    EncryptionHelper.publicKey)
                                // The MD5 is computed over the decrypted template, the same input
                                // storeFingler hashes when it saves a row, so equal templates give
                                // equal hashes.
                                val fingerHash = MD5Util.md5(finglerData)
                                if (fingerHash != finglerIndex.fingerHash) {
                                    if (waitPerpare()) {
                                        waitIsure()
                                    }
                                    FingerLogHelper.log("覆盖指纹数据 " + finglerIndex)
                                    // index ids are 1-based, device slots are 0-based
                                    coverFingler(finglerData,
                                        finglerIndex.id - 1,
                                        finglerIndex.empid,
                                        finglerIndex.fingerId,
                                        fInfo.fingerType == FingerType.stree.type)
                                } else {
                                    FingerLogHelper.log("模板相同 " + fInfo.fingerId)
                                    // Same template: only the stree flag, empid and push flag are
                                    // refreshed in the database, and the device is not touched.
                                    finglerIndex.isStree =
                                        fInfo.fingerType == FingerType.stree.type
                                            finglerIndex.empid=fInfo.empId
                                            finglerIndex.isPushServer=true
                                    RbFingerInfoDao.getInstance().update(finglerIndex)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FingerLogHelper.log("  " + e.toString())
                    }
                }
                // A used row with no matching record has its template deleted; clearFinglerData
                // takes the 1-based id and subtracts 1 itself.
                if (!isExsit) {
                    FingerLogHelper.log("清理指纹数据 " + finglerIndex)
                    clearFinglerData(finglerIndex.id)
                }
            }
        }

        private fun addNewinfos(newsInfos: List<FingerInfo>) {
            // Without records there is nothing to write, so no slot is taken.
            if (Obj.isNULL(newsInfos)) {
                return
            }
            FingerLogHelper.log("addNewinfos " + newsInfos.size)
            for (fInfo in newsInfos) {
                try {
                    FingerLogHelper.log("新指纹信息  " + fInfo)
                    val finglerData = AesBase64EncryptUtils.aesDecrypt(fInfo.fingerData,
                        EncryptionHelper.publicKey)
                    // Each record takes the slot the DAO reports as unused. On success, the store
                    // callback marks that row used before it releases waitResult, so the next
                    // record's query runs after that update.
                    val unUseId = RbFingerInfoDao.getInstance().unUseId
                    coverFingler(finglerData,
                        unUseId.id - 1,
                        fInfo.empId,
                        fInfo.fingerId,
                        fInfo.fingerType == FingerType.stree.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Writes one template to device slot id (0-based) after waiting up to 10 s for
         * initialisation and up to 10 s for the device to report ready. It returns without writing
         * if either wait fails.
         */
        private fun coverFingler(
            finglerData: String,
            id: Int,
            empid: String,
            fingerId: String,
            stree: Boolean,
        ) {
            FingerLogHelper.log(" 下载指纹数据 " + empid)
            if (!waitPerpare()) {
                FingerLogHelper.log(" 指纹设备未准备 ")
                return
            }
            if (!waitIsure()) {
                FingerLogHelper.log(" 指纹设备占用中 ")
                return
            }
            // The Base64-decoded bytes go to the device, while the decoded string is kept for
            // hashing and saving in storeFingler.
            val moduleData = Base64Util.decode(finglerData)
            val opHelper = RbFinglerHelper.instance().opHelper
            // Buffer 1 is the module buffer that storeFingler later commits into the slot.
            downChar(opHelper, finglerData, id, empid, fingerId, 1, moduleData, stree)
        }

        /**
         * Sends the template into module buffer buffid, then blocks in waitResult until the store
         * or a give-up path sets converResult. If opHelper is null, nothing is sent and it does
         * not wait.
         */
        private fun downChar(
            opHelper: SyFinglerOpHelper?,
            finglerData: String,
            id: Int,
            empid: String,
            fingerId: String,
            buffid: Int,
            moduleData: ByteArray,
            stree: Boolean,
        ) {
            if (opHelper != null) {
                opHelper.downChar(buffid, moduleData, object : DownCharCall() {
                    // Per-callback flag. It stays false when a retry reuses this object after a
                    // failed send, so onOver retries only until a send succeeds.
                    var download = false
                    override fun onResult(paramPackage: ResultDownCharConfirmPackage) {
                        super.onResult(paramPackage)
                        FingerLogHelper.log(" onResult ${paramPackage.confirmStr}")
                        // A non-zero confirm code is treated as a failure and logged through
                        // onFailed.
                        if (paramPackage.confirmCode != 0.toByte()) {
                            onFailed(paramPackage.confirmStr)
                        }
                    }

                    override fun onSendModile(suc: Boolean) {
                        super.onSendModile(suc)
                        FingerLogHelper.log(" onSendModile $suc")
                        if (suc) {
                            download = true
                        } else {
                            onFailed("指纹数据发送失败")
                        }
                    }

                    // Only logs. A failed download is then retried or abandoned in onOver, because
                    // download is still false.
                    override fun onFailed(msg: String) {
                        super.onFailed(msg)
                        FingerLogHelper.log(" 下载指纹数据失败 $msg")

                    }

                    override fun onOver() {
                        super.onOver()
                        if (download) {
                            // The store runs on a delayed task 100 ms after the download finishes,
                            // so the blocked waitResult is released only by storeFingler
                            // setting converResult.
                            RxUtils.delyRun({ storeFingler(id, buffid, finglerData, empid, fingerId,stree) },
                                100)
                        } else {
                            // With converCount at its initial 0, the counter goes to 1, 2, 3 and 4
                            // over four retries; the next failure finds it above 3 and releases
                            // the waiting thread without storing.
                            if (converCount[0] > 3) {
                                converResult[0] = true
                            } else {
                                converCount[0]++
                                opHelper.downChar(buffid, moduleData, this)
                            }
                        }
                    }
                })
                waitResult()
            }
        }

        /**
         * Polls every 300 ms with no time limit, so the caller stays here until a callback path
         * sets the flag.
         */
        private fun waitResult() {
            while (!converResult[0]) {
                Logger.e("等待下载存储数据结果")
                try {
                    Thread.sleep(300)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // Resetting here makes the next downChar wait for its own result instead of returning
            // at once.
            converResult[0] = false
        }

        @JvmStatic
        fun waitIsure(): Boolean {
            Logger.e("waitIsure")
            val startTime = System.currentTimeMillis()
            val opHelper = RbFinglerHelper.instance().opHelper
            if (opHelper!=null){
                while (!opHelper.checkIsure(null)) {
                    if (System.currentTimeMillis() - startTime >= 10000) {
                        break
                    }
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                // Re-checks after the loop, so a device that becomes ready on the last poll still
                // counts as ready.
                return opHelper.checkIsure(null)
            }
            return false
        }

        fun stop() {
        }

        /**
         * id is the 0-based slot. The saved index row uses id + 1, so slot 4 updates row 5.
         */
        internal fun storeFingler(
            id: Int,
            buffid: Int,
            finglerData: String,
            empid: String,
            fingerId: String,
            stree: Boolean,
        ) {
            FingerLogHelper.log(" storeFingler $id buffid $buffid")
            val opHelper = RbFinglerHelper.instance().opHelper
            if (opHelper != null) {
                // If the device is still not ready after 10 s the store is skipped and converResult
                // is set so the waiting caller continues.
                if (!waitIsure()) {
                    converResult[0] = true
                    return
                }
                // Commits the template held in buffer buffid into slot id.
                opHelper.Store(buffid,id, object : StoreCharCall() {
                    var store = false
                    override fun onResult(paramPackage: ResultStoreCharConfirmPackage) {
                        super.onResult(paramPackage)
                        if (paramPackage.confirmCode == 0.toByte()) {
                            FingerLogHelper.log(" 指纹存储成功  更新数据 ")
                            // A fresh row is written rather than a fetched one, so every field
                            // that matchFingerInfo compares is set here, including the hash of the
                            // decrypted template.
                            val finglerIndex = RbFinglerIndex()
                            finglerIndex.id = (id + 1)
                            finglerIndex.empid = (empid)
                            finglerIndex.fingerId = fingerId
                            finglerIndex.fingerData = finglerData
                            finglerIndex.fingerHash = MD5Util.md5(finglerData)
                            finglerIndex.isUsed = (true)//录入
                            finglerIndex.isPushServer = (true)
                            finglerIndex.isStree = stree
                            RbFingerInfoDao.getInstance().update(finglerIndex)
                            storeCount[0] = 0
                            // Releases the thread blocked in waitResult after downChar.
                            converResult[0] = true
                            store = true
                        } else {
                            onFailed(paramPackage.confirmStr)
                        }
                    }

                    // Also reached from onResult for a non-zero confirm code. It clears store so
                    // that onOver retries.
                    override fun onFailed(msg: String) {
                        super.onFailed(msg)
                        storeCount[0]++
                        store = false
                        FingerLogHelper.log(" storeFingler onFailed $msg  $id buffid $buffid")
                    }

                    override fun onOver() {
                        super.onOver()
                        // Starting from 0, failures raise the count to 1, 2 and 3 with a retry
                        // each time; the fourth failure makes it 4, so the attempt is abandoned
                        // and the waiter released.
                        if (storeCount[0] > 3) {
                            storeCount[0] = 0
                            converResult[0] = true
                            // Both the give-up path and the success path send the wait_breathe
                            // light pattern.
                            val blnPackage = Bln.createBLNPackage(BLNType.wait_breathe)
                            RbFinglerHelper.instance().contrilBLN(blnPackage)
                        } else {
                            if (!store) {
                                // A retry calls storeFingler again, which re-checks readiness and
                                // stores from the same buffer into the same slot.
                                storeFingler(id, buffid, finglerData, empid, fingerId,stree)
                            } else {
                                val blnPackage = Bln.createBLNPackage(BLNType.wait_breathe)
                                RbFinglerHelper.instance().contrilBLN(blnPackage)
                            }
                        }
                    }
                })
            }
        }

        @JvmStatic
        fun clearFinglerData(id: Int) {
            // Any one of the three callbacks sets this to 1, which ends the polling loop below.
            val status = intArrayOf(0)
            FingerLogHelper.log("clearFinglerData")
            if (!waitPerpare()) {
                FingerLogHelper.log(" 指纹设备未准备 ")
                return
            }
            if (!waitIsure()) {
                FingerLogHelper.log(" 指纹设备占用中 ")
                return
            }
            FingerLogHelper.log("delete $id")
            val opHelper = RbFinglerHelper.instance().opHelper
            if (opHelper != null) {
                opHelper.delete(id - 1, object : DeleteCall() {
                    override fun onResult(paramPackage: ResultDeleteConfirmPackage) {
                        super.onResult(paramPackage)
                        status[0] = 1
                        if (paramPackage.confirmCode != 0.toByte()) {
                            onFailed(paramPackage.confirmStr)
                        } else {
                            // The row is rewritten with only id set, so its other fields take the
                            // constructor's values and the slot reads as free.
                            val finglerIndex = RbFinglerIndex()
                            finglerIndex.id = id
                            RbFingerInfoDao.getInstance().update(finglerIndex)
                            FingerLogHelper.log("删除指纹成功 ：${finglerIndex.id}")
                        }

                    }

                    override fun onFailed(msg: String) {
                        super.onFailed(msg)
                        FingerLogHelper.log("删除指纹失败：$msg")
                        status[0] = 1
                    }

                    override fun onOver() {
                        super.onOver()
                        status[0] = 1
                    }
                })
                val startTime = System.currentTimeMillis()
                while (status[0] < 1) {
                    if (System.currentTimeMillis() - startTime >= 10000) {
                        // After 10 s without a callback the method returns; the row is reset only
                        // if a later success callback arrives.
                        return
                    }
                    Logger.e("wait delete ")
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        @JvmStatic
        fun waitPerpare(): Boolean {
            val start = System.currentTimeMillis()
            while (RbFinglerHelper.instance().status < RbFinglerHelper.FinglerStatus.initdata) {
                if (System.currentTimeMillis() - start >= 10000) {
                    break
                }
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            val perpared =
                RbFinglerHelper.instance().status >= RbFinglerHelper.FinglerStatus.initdata
            if (!perpared) {
                // When not ready and echoFlCount equals 5, the count is reset and getecho() is
                // called before returning false.
                if (RbFinglerHelper.instance().echoFlCount == 5) {
                    RbFinglerHelper.instance().echoFlCount=0
                    RbFinglerHelper.instance().getecho()
                }
            }
            return perpared
        }
    }
}
