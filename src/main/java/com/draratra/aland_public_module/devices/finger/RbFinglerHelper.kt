/*
 * Drives a serial fingerprint module through one shared helper: it starts a link check, confirms
 * the password, reads the system parameters, syncs the local slot table and turns on the breathing
 * light, with each step started from the previous step's success callback. After `init`, most
 * device commands are wrapped in `enQueue` so that they run one at a time on a single worker
 * thread. Each queued task first blocks in `waitIsure` until the module reports it is ready. Retry
 * counters, the `stop` flag and the `status` field are shared by all commands on this instance.
 * `rbDB` must be assigned before the startup chain reaches `readStore`.
 */
package com.draratra.aland_public_module.devices.finger

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetEchoPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultLoadCharConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultPsCancelPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListIndexesPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaParamePackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharConfirmPackage
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharDataPackage
import com.torrirel.rb_fingler_library.cmdPk.ControlBLNPackage
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall
import com.torrirel.rb_fingler_library.serial.callback.AutoSerchCall
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall
import com.torrirel.rb_fingler_library.serial.callback.DeleteCall
import com.torrirel.rb_fingler_library.serial.callback.EmptyCall
import com.torrirel.rb_fingler_library.serial.callback.GetEchoCall
import com.torrirel.rb_fingler_library.serial.callback.LoadCharCall
import com.torrirel.rb_fingler_library.serial.callback.PsCancelCall
import com.torrirel.rb_fingler_library.serial.callback.ReadConListCall
import com.torrirel.rb_fingler_library.serial.callback.ReadSysparaCall
import com.torrirel.rb_fingler_library.serial.callback.TemplateCall
import com.torrirel.rb_fingler_library.serial.callback.UpCharCall
import com.torrirel.rb_fingler_library.serial.callback.VfyCall
import com.torrirel.sy_fingler_library.serial.SyFinglerOpHelper
import com.draratra.aland_public_module.devices.finger.sy.BLNType
import com.draratra.aland_public_module.devices.finger.sy.Bln
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.data.StringUtils

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Callbacks that are re-posted to the main looper, or scheduled with a delay, re-enter the same
 * methods. Because of this, retries can build up until `stop()` clears them.
 */
open class RbFinglerHelper {
    /**
     * Result callback for `clearAll`. `onFailed` gets an empty message once the retries run out.
     */
    interface MEmptyCall {

        fun onFailed(msg: String)
        fun onSuccess()
    }

    /**
     * Result callback for `readTempLate`. On success it gets the local id, the caller's fingerId
     * and the bytes uploaded from buffer 1.
     */
    interface LoadCall {

        fun onFailed(msg: String)
        fun onSuccess(id: Int, fingerId: String, moduleData: ByteArray)
    }

    /**
     * Result callback for `autoSerch`. The id passed to `onSuccess` is the value the module
     * reports, unchanged.
     */
    interface SerchCall {

        fun onFailed(msg: String)
        fun onSuccess(id: Int)
    }

    /**
     * Result callback for `register`. `onStept` relays each `AutoLoginCall.onStep`, and `onFailed`
     * may fire several times because failures re-queue the registration.
     */
    interface FinglerRegisterCall {
        fun onStept(stept: Int)
        fun onFailed(msg: String)
        fun onSuccess(id: Int, fingerId: String)

    }

    companion object {
        /**
         * Created eagerly. The class is open and its constructor is public, so this is the shared
         * instance but not the only one possible.
         */
        private var instance = RbFinglerHelper()

        @JvmStatic
        fun instance(): RbFinglerHelper {
            return instance
        }
    }

    /**
     * Stages of the startup chain, numbered 0 to 4 in declaration order. In this code `status` is
     * only ever assigned `unInit`, `echo`, `verify` and `initdata`.
     */
    open class FinglerStatus {
        companion object {
            @JvmStatic
            val unInit = 0
            @JvmStatic
            val echo = unInit + 1
            @JvmStatic
            val verify = echo + 1
            @JvmStatic
            val initdata = verify + 1
            @JvmStatic
            val idel = initdata + 1
        }
    }

    var opHelper: SyFinglerOpHelper? = null

    /**
     * Backing queue for `signaPool`. `stop()` clears it to drop tasks that have not started yet.
     */
    var linkedBlockingDeque: LinkedBlockingDeque<Runnable>? = null
    /**
     * Created in `init`. Until then it is null and `enQueue` does nothing.
     */
    var signaPool: ThreadPoolExecutor? = null
    var context: Context? = null
    var status = FinglerStatus.unInit
    /**
     * Number of link-check retries so far. It is reset to 0 only when the retry limit is reached.
     */
    var echoFlCount = 0
    var readNumCount = 0
    var readTempCount = 0
    /**
     * Single-element counter shared by every `clearAll` attempt. No code here resets it.
     */
    var emptyCount = arrayOf(0)
    /**
     * Set by `stop()`. `waitIsure` clears it when it finds it set, and so does the task that
     * `stop()` queues.
     */
    var stop = false
    var cancelSerch = false
    /**
     * Runs the delayed re-registrations on the main thread. `stop()` removes everything posted to
     * it.
     */
    val regHandler = Handler(Looper.getMainLooper())

    /**
     * Reset by `register`, `deleteFingler` and `autoSerch`. The cancel callbacks increment it.
     */
    val cancelCount = arrayOf(0)

    /**
     * Must be assigned before `readStore`, `register`, `readTempLate` or `reflashFinglerId` touch
     * it. Otherwise Kotlin throws `UninitializedPropertyAccessException`.
     */
    lateinit var rbDB: IRbfinglerDb

     fun init(context: Context?, syFinglerOpHelper: SyFinglerOpHelper?) {
        linkedBlockingDeque = LinkedBlockingDeque()
        // Core size 0, maximum 1 and an unbounded deque give one worker at a time. Tasks therefore
        // run strictly in submission order, and the thread ends as soon as the queue is empty.
        signaPool = ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, linkedBlockingDeque)
        opHelper = syFinglerOpHelper
        this.context = context
        // The port is opened before `getecho()`, because the startup chain begins with the link
        // check.
        syFinglerOpHelper?.open()
        getecho()
    }

    // Waits up to 10 s for the module to become ready; a pending stop request ends the wait with true.
    fun waitIsure(): Boolean {
        RbFinglerLogHelper.log("waitIsure")
        var currtent = System.currentTimeMillis()
        opHelper?.let {
            // `&&` binds tighter than `||`. The loop therefore runs while `stop` is set, or while
            // the module is not ready and less than 10 000 ms have passed, checking every 50 ms.
            while (stop || !it.checkIsure(null) && System.currentTimeMillis() - currtent < 10_000) {
                if (stop) {
                    stop = false
                    return@waitIsure true
                }
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // After a timeout this returns the module's state as of now, which is usually false,
            // so the caller gives up.
            return it.checkIsure(null)
        }
        return false
    }

    fun getecho() {

        // Starts the startup chain. On success, `MyEchoCall` schedules `verify()`.
        opHelper?.GetEcho(MyEchoCall())

    }

    inner class MyEchoCall : GetEchoCall() {
        override fun onResult(getEchoPackage: ResultGetEchoPackage?) {

            // A null package is reported as failure 0, and a non-zero `echoResult` as failure 1.
            // Both paths go through the same retry logic.
            getEchoPackage?.let {
                if (getEchoPackage.echoResult == 0.toByte()) {
                    RbFinglerLogHelper.log("握手成功")
                    status = FinglerStatus.echo
                    // The 100 ms gap is left before the password check is sent.
                    RxUtils.delyRun({ verify() }, 100)
                } else {
                    onFailed(1)

                }
            }
                ?: onFailed(0)
        }

        override fun onFailed(msg: Int) {
            RbFinglerLogHelper.log("握手失败 " + msg)

            // Example: the first check fails with the count at 0 and it becomes 1. Each retry adds
            // one, so the sixth failure finds 5, resets the count and stops. That makes six
            // attempts in all.
            if (echoFlCount == 5) {
                echoFlCount = 0
                return
            }
            echoFlCount++
            RxUtils.runNewTherad({ getecho() })
        }

    }

    fun verify() {
        opHelper?.vfyPwd(MyVfyCall())
    }

    inner class MyVfyCall : VfyCall() {
        override fun onResult(vfyPackage: VerifyPwdPackage) {

            if (vfyPackage.verifyResult == 0.toByte()) {

                RbFinglerLogHelper.log("验证成功")
                status = FinglerStatus.verify
                // The next step, reading the system parameters, goes through `readStore`, which
                // queues it on the worker.
                RxUtils.runNewTherad { readStore() }

            } else {
                onFailed(0)
            }

        }

        override fun onFailed(msg: Int) {
            // Only logged. The startup chain ends here and `status` stays `echo`.
            RbFinglerLogHelper.log("验证失败 " + msg)

        }
    }

    /**
     * Called from a delayed task, not from the worker queue, so `waitIsure` blocks whichever
     * thread runs it. `size` is the capacity read in `readStore` and is handed on to
     * `readFinglerList`.
     */
    internal fun readNum(size: Int) {
        opHelper?.let {
            if (!waitIsure()) {
                return
            }
            // On success the template count is only logged. The list read that follows is what
            // updates the local slots.
            it.readTemplateNum(
                object : TemplateCall() {
                    override fun onResult(
                        result: ResultTemplateNumConfirmPackage,
                        numPackage: ResultTemplateNumPackage
                    ) {
                        if (result.confirmCode == 0.toByte()) {
                            RbFinglerLogHelper.log("指容量 ：" + numPackage.tempLateNum)
                            RxUtils.delyRun({
                                readFinglerList(
                                    size
                                )
                            }, 100)
                        } else {
                            onFailed(0)
                        }
                    }

                    override fun onFailed(msg: Int) {
                        RbFinglerLogHelper.log("读取指容量失败  $msg")
                        retryReadNum(size)
                    }
                })

        }
    }

    /**
     * Allows three retries after the first failure: the counter is 0, 1 or 2 when it passes this
     * check. On the next failure it is reset and the read is abandoned.
     */
    internal fun retryReadNum(size: Int) {

        if (readNumCount > 2) {
            readNumCount = 0
            return
        }
        readNumCount++
        readNum(size)
    }

    internal fun readFinglerList(size: Int) {
        opHelper?.let {
            if (!waitIsure()) {
                return
            }
            // `onResult` fires once for each page index the module returns. Each page's map is
            // written to the database separately.
            it.readConList(object : ReadConListCall() {
                override fun onResult(
                    page: Int,
                    verifyResult: ResultReadCoListConfirmPackage,
                    rrclip: ResultReadCoListIndexesPackage?
                ) {
                    if (verifyResult.confirmCode == 0.toByte()) {
                        RbFinglerLogHelper.log("读取指纹列表成功 $page")
                        rrclip?.let {
                            val map = it.statuesMap
                            reflashFinglerId(page, map, size)
                            // The breathing light is switched on only when a page index greater
                            // than 0 arrives. It is never switched on for page 0 alone.
                            if (page > 0) {
                                RxUtils.delyRun({ openBln() }, 100)
                            }
                        }

                    } else {
                        onFailed(0)
                    }
                }

                override fun onFailed(msg: Int) {
                    RbFinglerLogHelper.log("读取指纹列表失败  " + msg)

                }
            })
        }

    }

    /**
     * This is the last startup step. `status` becomes `initdata` only when the light command's
     * `onOver` runs.
     */
    internal fun openBln() {
        enQueue({
            if (!waitIsure()) {
                return@enQueue
            }
            contrilBLN(Bln.createBLNPackage(BLNType.wait_breathe), object : ControlBLNCall() {
                override fun onOver() {
                    super.onOver()
                    RbFinglerLogHelper.log("openBln  onOver ")
                    status = FinglerStatus.initdata
                }
            })
        })

    }

    // A page covers 256 slots; stored ids start at 1.
    internal fun reflashFinglerId(page: Int, map: Map<Int, Boolean>, size: Int) {
        // Example: page 1 with map key 5 gives id 1*256 + 5 + 1 = 262. If capacity is 200, that
        // slot is skipped.
        for (entry in map.entries) {
            var key = page * 256 + entry.key + 1
            if (key > size) {
                continue
            }
            rbDB.updataFinglerStatus(key, entry.value)
        }

    }

    /**
     * This method is not queued, so `waitIsure` blocks the caller for up to 10 s. If that wait
     * fails it returns without calling `call`.
     */
    fun clearAll(call: MEmptyCall?) {
        if (!waitIsure()) {
            return
        }
        opHelper?.empty(object : EmptyCall() {
            // Set only by a zero confirm code. `onOver` uses it to choose between retrying and
            // reporting failure.
            var empty = false

            override fun onResult(paramPackage: ResultEmptyPackage) {
                super.onResult(paramPackage)
                if (paramPackage.confirmCode == 0.toByte()) {
                    empty = true
                    call?.onSuccess()
                } else {
                    // A non-zero confirm code is routed through `onFailed` so that it counts
                    // toward the three-attempt limit.
                    onFailed(paramPackage.emptyResult)
                }


            }

            override fun onFailed(msg: String?) {
                super.onFailed(msg)
                emptyCount[0]++
            }

            override fun onOver() {
                super.onOver()
                // `onOver` decides on retrying after every attempt. While the shared counter is
                // below 3 it reissues `clearAll`, and after that it reports failure.
                if (!empty && emptyCount[0] < 3) {
                    clearAll(call)
                } else if (!empty) {
                    call?.onFailed("")
                }
            }

        })

    }


    internal fun readStore() {

        // Queued so that reading the parameters cannot overlap with any other command on the
        // worker.
        enQueue({
            opHelper?.let {

                if (!waitIsure()) {
                    return@enQueue
                }
                it.readSyspara(object : ReadSysparaCall() {
                    override fun onFailed(msg: Int) {
                        super.onFailed(msg)
                        RbFinglerLogHelper.log("读取参数失败 " + msg)
                    }

                    override fun onResult(
                        result: ResultReadsysparaConfirmPackage,
                        paramePackage: ResultReadsysparaParamePackage?
                    ) {
                        super.onResult(result, paramePackage)
                        // Both a zero confirm code and a non-null parameter package are required,
                        // because the capacity below is read from the package.
                        if (result.confirmCode == 0.toByte() && Obj.notNULL(paramePackage)) {
                            RbFinglerLogHelper.log(
                                """
                    寄存器状态：${paramePackage!!.sysStatus}
                    系统识别码:${paramePackage.sysCode}
                    指纹库大小：${paramePackage.capacity}
                    安全等级：${paramePackage.scurtyLeave}
                    设备地址：${StringUtils.bytesToHexString(paramePackage.address)}
                    数据包大小：${paramePackage.packageSize}
                     波特率设置：${paramePackage.baudRate}
                    """.trimIndent()
                            )

                            // Local rows must exist before the list read updates their status.
                            addFinglerId(paramePackage)

                            // The value passed on as the size limit for reflashFinglerId is
                            // capacity.
                            RxUtils.delyRun({ readNum(paramePackage.capacity) }, 10)
                        } else {
                            onFailed(0)
                        }
                    }
                })
            }

        })
    }

    /**
     * Example: capacity 3 adds rows with ids 1, 2 and 3. The pre-increment means ids start at 1,
     * and `addIfNotExists` leaves existing rows as they are.
     */
    internal fun addFinglerId(paramePackage: ResultReadsysparaParamePackage?) {
        var capacity = paramePackage!!.capacity
        var count = 0
        while (count < capacity) {
            rbDB.addIfNotExists(RbFinglerIndex(++count))
        }
    }

    /**
     * `cancelCount` is reset synchronously, before the task is queued.
     */
    fun register(fingerId: String, call: RbFinglerHelper.FinglerRegisterCall?) {

        cancelCount[0] = 0
        enQueue({
            try {
                RbFinglerLogHelper.log("fingerId " + fingerId)
                // Reuses the row already bound to this fingerId. Otherwise it takes an unused row.
                // If neither exists, `getId` throws, and the catch below reports it.
                var id = getId(fingerId)
                RbFinglerLogHelper.log(
                    """
                id:$id
            """.trimIndent()
                )
                if (!waitIsure()) {
                    call?.onFailed("设备正忙")
                    return@enQueue
                }
                // Local ids start at 1 and module slots at 0, so id 1 is enrolled into slot 0.
                // This matches the +1 in `reflashFinglerId`.
                opHelper?.autoLogin(id - 1, object : AutoLoginCall() {
                    override fun onResult(paramPackage: ResultAutoLoginConfirmPackage?) {
                        // A null package is reported with a fixed message. A non-zero code is
                        // reported with the package's own `confirmStr`.
                        if (paramPackage == null || (paramPackage.confirmCode != 0.toByte())) {
                            paramPackage?.let {
                                onFailed(paramPackage.confirmStr)
                            }
                                ?: run {
                                    onFailed("内部异常")
                                }
                            return
                        }
                        RbFinglerLogHelper.log(
                            """
                            录入成功 id $id 
                        """.trimIndent()
                        )

                        // The local row is bound to the fingerId only after the module confirms
                        // the enrollment.
                        rbDB.updataFinglerStatus(id, fingerId, false, "", false)
                        call?.onSuccess(id, fingerId)
                    }

                    override fun onStep(stept: Int) {
                        RbFinglerLogHelper.log("onStep $stept")
                        call?.onStept(stept)
                    }

                    override fun onFailed(mgs: String) {
                        RbFinglerLogHelper.log("onFailed $mgs")
                        call?.onFailed(mgs)
                        // Every failure is reported to the caller and then retried after 3 s.
                        // Retries go on until `stop()` removes the pending posts.
                        reRegister(fingerId, call)
                    }

                    override fun onSerialBusy() {
                        super.onSerialBusy()
                        RbFinglerLogHelper.log("onSerialBusy ")

                        opHelper?.let {
                            // A cancel is sent to free the busy port. Its failures only add to
                            // `cancelCount`, and the retry is scheduled either way.
                            it.psCancel(object : PsCancelCall(null) {
                                override fun onFailed(msg: Int) {
                                    super.onFailed(msg)
                                    cancelCount[0]++
                                }
                            })
                        }
                        reRegister(fingerId, call)
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
                call?.onFailed("未找到可用的Id")
            }

            }
        )
    }

    /**
     * The retry is posted to the main looper. `register` then queues a new attempt on the worker.
     */
    internal fun reRegister(fingerId: String, call: FinglerRegisterCall?) {
        regHandler.postDelayed({
            register(fingerId, call)
        }, 3_000)
    }

    internal fun getId(fingerId: String): Int {
        var index = rbDB.queryByfingerId(fingerId)

        // Order of choice: the row already holding this fingerId, then any unused row, then an
        // exception.
        return index?.id ?: rbDB.unUseId?.id ?: throw Exception("unFind allow use Id")
    }

    fun readTempLate(id: Int, fingerId: String, loadCall: LoadCall) {
        enQueue({
            if (!waitIsure()) {
                loadCall.onFailed("设备正忙")
                return@enQueue
            }
            RbFinglerLogHelper.log("readTempLate id:$id")

            // Loads the stored template for `id` into buffer 1. `upChar` then uploads that same
            // buffer.
            opHelper?.loadChar(id, 1, object : LoadCharCall() {
                override fun onResult(charConfirmPackage: ResultLoadCharConfirmPackage) {
                    super.onResult(charConfirmPackage)
                    if (charConfirmPackage.confirmCode == 0.toByte()) {
                        RbFinglerLogHelper.log("读取模板成功")


                        // The upload is queued as a separate task, so it waits behind any commands
                        // already in the queue.
                        enQueue({ upChar(id, 1, fingerId, loadCall) })

                    } else {
                        onFailed(charConfirmPackage.confirmStr)
                    }
                }


                override fun onFailed(msg: String) {

                    RbFinglerLogHelper.log("读取模板失败 $msg")

                    // The caller hears about every failure, including the ones that are about to
                    // be retried.
                    loadCall?.run { if (Obj.notNULL(this)) onFailed(msg) }
                    // `readTempCount` is shared with `upChar`'s size-error retry. Load failures
                    // and size errors together get at most three retries before the counter is
                    // reset.
                    if (readTempCount < 3) {
                        readTempCount++
                        RxUtils.delyRun({ readTempLate(id, fingerId, loadCall) }, 100)
                    } else {
                        super.onFailed(msg)
                        readTempCount = 0
                    }

                }
            })
        })
    }

    internal fun upChar(id: Int, buffId: Int, fingerId: String, loadCall: LoadCall?) {
        if (!waitIsure()) {
            loadCall?.onFailed("设备正忙")
            return
        }
        // The upload can end in one of three ways: the data callback delivers the template, a
        // non-zero confirm code is routed to `onFailed`, or a wrong packet count restarts the
        // whole load.
        opHelper?.let { it1 ->
            it1.upChar(buffId, object : UpCharCall() {
                override fun onResult(
                    moduleData: ByteArray,
                    packageList: List<ResultUpCharDataPackage>?,
                ) {
                    super.onResult(moduleData, packageList)
                    RbFinglerLogHelper.log("上传模板成功")
                    loadCall?.run {
                        if (Obj.notNULL(this)) {
                            onSuccess(id, fingerId, moduleData)
                        }
                    }
                }

                override fun onResult(charConfirmPackage: ResultUpCharConfirmPackage) {
                    charConfirmPackage.run {
                        RbFinglerLogHelper.log("onResult:" + this.confirmStr)
                        // Only failures are handled here. Success is delivered through the
                        // `onResult` overload that carries `moduleData`.
                        if (this.confirmCode != 0.toByte()) {
                            onFailed(this.confirmStr)
                        }
                    }
                }

                override fun onFailed(msg: String?) {
                    RbFinglerLogHelper.log("onFailed:$msg")
                    loadCall?.run { if (Obj.notNULL(this)) onFailed(msg!!) }
                }

                override fun onSizeError(
                    moduleData: ByteArray?,
                    packageList: List<ResultUpCharDataPackage>?,
                ) {
                    RbFinglerLogHelper.log("数据包数量不正确  $readTempCount")
                    // The retry starts again from `readTempLate`, which reloads the buffer before
                    // uploading it again, after 1 s.
                    if (readTempCount < 3) {
                        readTempCount++
                        RxUtils.delyRun({
                            readTempLate(
                                id,
                                fingerId,
                                loadCall!!
                            )
                        }, 1000)
                    } else {
                        readTempCount = 0
                        onFailed("数据包数量不正确")
                    }
                }

            })

        }
    }


    /**
     * The result is only logged. No callback is made and the local row is not changed here.
     */
    fun deleteFingler(id: Int) {
        cancelCount[0] = 0
        enQueue({
            if (!waitIsure()) {
                return@enQueue
            }
            opHelper?.delete(id, object : DeleteCall() {
                override fun onResult(result: ResultDeleteConfirmPackage) {
                    if (result.confirmCode == 0.toByte()) {
                        RbFinglerLogHelper.log("$id  删除成功： " + result.confirmStr)
                    } else {
                        onFailed(result.confirmStr)
                    }
                }

                override fun onFailed(msg: String?) {
                    RbFinglerLogHelper.log(" 删除失败：$msg")

                }
            })

        })
    }

    fun autoSerch(call: SerchCall) {

        enQueue({
            if (!waitIsure()) {
                call.onFailed("设备正忙")
                return@enQueue
            }
            cancelCount[0] = 0
            RbFinglerLogHelper.log("autoSerch ")
            // Matches a live finger against the module's stored templates. The matched id is
            // passed through as the module reports it, and the score is only given to `super`.
            opHelper?.AutoSerch(object : AutoSerchCall() {
                override fun onResult(
                    paramPackage: ResultAutoSerchConfirmPackage,
                    id: Int,
                    score: Int,
                ) {
                    super.onResult(paramPackage, id, score)
                    paramPackage.let {
                        if (it.confirmCode == 0.toByte()) {

                            RbFinglerLogHelper.log("搜索成功  $id")
                            if (Obj.notNULL(call)) {
                                call.onSuccess(id)
                            }
                        } else {
                            // A non-zero confirm code is turned into the caller's `onFailed` using
                            // the package's `confirmStr`.
                            onFailed(it.confirmStr)
                        }
                    }
                }

                override fun onFailed(mgs: String?) {
                    super.onFailed(mgs)
                    RbFinglerLogHelper.log("onFailed :$mgs")
                    if (Obj.notNULL(call)) {
                        call.onFailed(mgs!!)
                    }
                }

                override fun onOver() {
                    super.onOver()
                }
            })
        })

    }

    fun stop() {
        // Clearing the deque drops only tasks that have not started. A task already running
        // finishes on its own, because its `waitIsure` returns at once while `stop` is set.
        linkedBlockingDeque?.clear()
        // Removes pending `reRegister` posts, which ends the registration retry loop.
        regHandler.removeCallbacksAndMessages(null)
        stop = true
        // Once the worker reaches this task the flag is cleared, so later tasks poll normally.
        enQueue({ stop = false })
        // Sent directly, not queued, so it reaches the module while a queued command may still be
        // running.
        opHelper?.psCancel(object : PsCancelCall() {
            var cancel = false
            override fun onResult(paramPackage: ResultPsCancelPackage) {
                super.onResult(paramPackage)
                if (paramPackage.confirmCode == 0.toByte()) {
                    RbFinglerLogHelper.log("取消：" + paramPackage.confirmStr)
                    cancel = true
                } else {
                    onFailed(paramPackage.confirmStr)
                }
            }

            override fun onResult(result: Int) {
                super.onResult(result)
                cancelCount[0]++
            }

            override fun onFailed(mgs: String?) {
                super.onFailed(mgs)
                RbFinglerLogHelper.log("取消失败")

            }

            override fun onOver() {
                super.onOver()
                RbFinglerLogHelper.log("onOver")
                // Both `onResult(Int)` and `onOver` add to the counter. `cancelSerch` is set after
                // a confirmed cancel or once the counter reaches 3. This code only ever sets it to
                // true.
                cancelCount[0]++
                if (cancel || cancelCount[0] >= 3) {
                    cancelSerch = true;
                }
            }
        })
    }

    /**
     * Sends a cancel without clearing the queue, the pending posts or the `stop` flag. The result
     * is only logged.
     */
    fun cancel() {
        opHelper?.let {
            it.psCancel(object : PsCancelCall() {
                override fun onFailed(mgs: String) {
                    super.onFailed(mgs)
                    RbFinglerLogHelper.log("取消失败 $mgs")
                }

                override fun onResult(paramPackage: ResultPsCancelPackage?) {
                    super.onResult(paramPackage)
                    paramPackage?.let {
                        if (it.confirmCode == 0.toByte()) {
                            RbFinglerLogHelper.log(it.confirmStr)

                        } else {
                            onFailed(it.confirmStr)
                        }

                    } ?: onFailed("取消失败")
                }

            })

        }


    }

    /**
     * Closes the port opened in `init`. The executor and its queue are not changed.
     */
    fun release() {
        opHelper?.let {
            it.close()
        }
    }

    /**
     * Before `init`, `signaPool` is null and the task is silently dropped.
     */
    fun enQueue(runable: Runnable) {
        signaPool?.execute(runable)
    }

    fun contrilBLN(controlBLNPackage: ControlBLNPackage) {
        contrilBLN(controlBLNPackage, null)
    }

    /**
     * The caller's callback is passed to the wrapper's constructor, and the wrapper overrides
     * `onResult` only to log it. If `waitIsure` fails, this code never calls `call`.
     */
    fun contrilBLN(controlBLNPackage: ControlBLNPackage, call: ControlBLNCall?) {
        enQueue({
            opHelper?.let {
                if (!waitIsure()) {
                    return@enQueue
                }
                it.controlBLN(controlBLNPackage
                    , object : ControlBLNCall(call) {
                        override fun onResult(result: Boolean, message: String?) {
                            RbFinglerLogHelper.log("控制结果 $message")
                        }

                        override fun onOver() {
                            super.onOver()
                            RbFinglerLogHelper.log("控制结束")
                        }
                    })

            } ?: let {
                // With no `opHelper`, `call.onOver()` is still called, so a caller waiting on
                // completion, such as `openBln`, is not left waiting.
                call?.onOver()
            }
        })
    }

}
