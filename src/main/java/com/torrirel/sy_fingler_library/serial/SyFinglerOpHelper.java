/*
 * Runs commands on a serial device one at a time through a single shared instance. Each public
 * operation first checks that the shared status is 0 (idle). It then builds a command-specific
 * helper on serialHelper3 with a wrapped callback, stores the helper in dataHelper, sends the
 * command and sets status to 1. The wrapper's onOver sets status back to 0, which is what lets the
 * next command through; any call made while status is 1 gets onSerialBusy instead. psCancel is
 * guarded by its own cancel flag rather than by status, and AutoSerch starts its work later on
 * handler.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.BaseSerialOpHelper;
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall;
import com.torrirel.rb_fingler_library.serial.callback.AutoSerchCall;
import com.torrirel.rb_fingler_library.serial.callback.DeleteCall;
import com.torrirel.rb_fingler_library.serial.callback.DownCharCall;
import com.torrirel.rb_fingler_library.serial.callback.EmptyCall;
import com.torrirel.rb_fingler_library.serial.callback.GetEchoCall;
import com.torrirel.rb_fingler_library.serial.callback.GetImageCall;
import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.rb_fingler_library.serial.callback.Img2TzCall;
import com.torrirel.rb_fingler_library.serial.callback.LoadCharCall;
import com.torrirel.rb_fingler_library.serial.callback.PsCancelCall;
import com.torrirel.rb_fingler_library.serial.callback.ReadConListCall;
import com.torrirel.rb_fingler_library.serial.callback.ReadSysparaCall;
import com.torrirel.rb_fingler_library.serial.callback.SerchCall;
import com.torrirel.rb_fingler_library.serial.callback.SetSysparaCall;
import com.torrirel.rb_fingler_library.serial.callback.StoreCharCall;
import com.torrirel.rb_fingler_library.serial.callback.TemplateCall;
import com.torrirel.rb_fingler_library.serial.callback.UpCharCall;
import com.torrirel.rb_fingler_library.serial.callback.VfyCall;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;

public class SyFinglerOpHelper extends BaseSerialOpHelper {
    String           tag = getClass().getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and read or written only under the
     * class lock.
     */
    static SyFinglerOpHelper serialOpHelper;

    @Override public SerialHelper3 getSerialHelper3() {
        return serialHelper3;
    }

    /**
     * The null check and the creation both run under the class lock, so two threads cannot each
     * create an instance; every later call returns the same object.
     */
    public static SyFinglerOpHelper getInstance() {
        synchronized(SyFinglerOpHelper.class) {
            if (serialOpHelper == null) {
                synchronized(SyFinglerOpHelper.class) {
                    serialOpHelper = new SyFinglerOpHelper();
                }
            }
            return serialOpHelper;
        }
    }

    //===============================================================================

    /**
     * 握手\测试波特率
     *
     * @param call
     */
    public synchronized void GetEcho(GetEchoCall call) {
        // When the device is busy, checkIsure has already sent onSerialBusy to the caller, so
        // nothing is sent here.
        if (!checkIsure(call))
            return;

        try {
            // Status is set before the helper is built here, so the catch block must set it back
            // to 0; otherwise every later command would be rejected as busy.
            changeStatus(1);
            dataHelper = new GetEchoHelper(serialHelper3, new GetEchoCall(call) {
                // Runs when the exchange ends; clearing status here is what frees the device for
                // the next command.
                @Override public void onOver() {
                    changeStatus(0);
                }
            }).getecho();
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            // A failure to build or send is reported to the caller as result -1, if a callback was
            // given.
            if (Obj.notNULL(call))
                call.onResult(-1);
        }
    }

    public synchronized void vfyPwd(final VfyCall call) throws Exception {
        if (!checkIsure(call))
            return;

        dataHelper = new VfyDataHelper(serialHelper3, new VfyCall(call) {
            @Override public void onOver() {
                changeStatus(0);
            }
        }).vfy();
        // Status is set only after vfy() has sent the command. An exception from building or
        // sending reaches the caller, and status stays 0.
        changeStatus(1);
    }

    //===============================================================================

    @Override public synchronized boolean checkIsure(IResultCall call) {
        // Status 0 means idle; this class only ever sets 0 or 1.
        if (isLeisure())
            return true;

        if (call != null) call.onSerialBusy();
        return false;
    }

    /**
     * Writes the shared status under this object's lock, the same lock isLeisure reads it under.
     */
    private void changeStatus(int status) {
        synchronized(this) {
            this.status = status;
        }

    }

    private boolean isLeisure() {
        synchronized(this) {
            synchronized(this) {
                return status == 0;
            }
        }

    }

    //===============================================================================
    public synchronized void readConList(final ReadConListCall call) throws Exception {
        if (!checkIsure(call))
            return;
        // Reads page 0. When that ends, onOver clears status and starts page 1 with autoNext set,
        // passing this wrapper as the callback for page 1.
        dataHelper = new ReadCoListHelper(serialHelper3, new ReadConListCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                // Status must be cleared before the next call, because readConList checks it and
                // would otherwise report busy.
                try {
                    readConList(1, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).readPage(0);
        changeStatus(1);
    }

    /**
     * Reads a single page and does not chain to the next one.
     */
    public void readConList(final int index, ReadConListCall listCall) throws Exception {
        boolean autoNext = false;
        readConList(index, autoNext, listCall);
    }

    public synchronized void readConList(final int index, final boolean autoNext, final ReadConListCall call) throws Exception {
        if (!checkIsure(call))
            return;
        dataHelper = new ReadCoListHelper(serialHelper3, new ReadConListCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                // Chaining stops after page 1. Starting at index 0 reads pages 0 and 1; starting
                // at 1 or higher reads only that page.
                if (autoNext && index < 1)
                    try {
                        readConList(index + 1, true, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }).readPage(index);
        // Status is set after readPage returns, so an exception from the helper leaves status at 0
        // and passes to the caller.
        changeStatus(1);
    }

    //======================================================

    /**
     * 自动登录
     *
     * @param value
     * @param call
     * @throws Exception
     */
    public synchronized void autoLogin(int value, AutoLoginCall call) throws Exception {
        if (!checkIsure(call))
            return;

        // value is passed to the helper unchanged. onOver clears status first and then runs
        // AutoLoginCall's own onOver.
        dataHelper = new AutoLoginHelper(serialHelper3, new AutoLoginCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).autoLogin(value);
        changeStatus(1);
    }

    public synchronized void psCancel(final PsCancelCall call) {
        try {
            // Only one cancel can be pending at a time. This method is guarded by the cancel flag,
            // not by status, so it can run while another command holds the device.
            if (cancel) {
                if (call != null) call.onSerialBusy();
                return;
            }
            cancel = true;
            // Drops every pending task and message on handler, including an AutoSerchTask that
            // AutoSerch queued but that has not started yet.
            handler.removeCallbacksAndMessages(null);

            PsCancelHelper helper = new PsCancelHelper(serialHelper3, new PsCancelCall(call) {
                @Override public void onOver() {
                    changeStatus(0);
                    SyFinglerOpHelper.this.cancel = false;
                    super.onOver();
                }
            });
            // A running auto login or auto search is given the cancel helper before the cancel
            // command is sent.
            if (dataHelper instanceof AutoLoginHelper || dataHelper instanceof AutoSerchHelper)
                dataHelper.setCancelHelper(helper);
            cancel();
            // The cancel helper replaces dataHelper and status becomes 1. Its onOver clears both
            // status and the cancel flag.
            dataHelper = helper.psCancel();
            changeStatus(1);
        } catch (Exception e) {
            LogUtil.e(tag, "Exception " + e.toString());
            e.printStackTrace();
            // On failure only the cancel flag is reset; status keeps whatever value it had.
            cancel = false;
        }
    }


    /**
     * Not synchronized: this busy check only filters early. The queued task checks again under the
     * lock, because another command can start between posting and running.
     */
    public void AutoSerch(AutoSerchCall call) {
        if (!checkIsure(call))
            return;

        cancel();
        handler.post(new AutoSerchTask(call));
    }

    private class AutoSerchTask implements Runnable {
        AutoSerchCall call;

        public AutoSerchTask(AutoSerchCall call) {
            this.call = call;
        }

        @Override public void run() {
            // Takes the same lock as the synchronized operations, so this check and the status
            // change below cannot interleave with them.
            synchronized (SyFinglerOpHelper.this) {
                if (!checkIsure(call))
                    return;
                try {
                    dataHelper = new AutoSerchHelper(serialHelper3, new AutoSerchCall(call) {
                        @Override public void onOver() {
                            changeStatus(0);
                            LogUtil.e(tag, "AutoSerchHelper onOver");
                        }
                    }).autoSerch();
                    changeStatus(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is printed and status is reset to 0 so that later commands are
                    // not blocked.
                    changeStatus(0);
                }
            }
        }
    }


    //====

    public synchronized void empty(final EmptyCall call) throws Exception {
        if (!checkIsure(call))
            return;

        // Follows the same pattern: onOver clears status, then runs EmptyCall's own onOver.
        dataHelper = new EmptyDataHelper(serialHelper3, new EmptyCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).empty();
        changeStatus(1);
    }

    //===========

    /**
     * 读取系统参数
     *
     * @param call
     * @throws Exception
     */
    public synchronized void readSyspara(ReadSysparaCall call) throws Exception {
        if (!checkIsure(call))
            return;

        dataHelper = new ReadSysparaHelper(serialHelper3, new ReadSysparaCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).readSyspara();
        changeStatus(1);
    }

    /**
     * 设置系统参数
     *
     * @param value
     * @param call
     * @throws Exception
     */
    public synchronized void setSyspara(byte id, int value, final SetSysparaCall call) throws Exception {
        if (!checkIsure(call))
            return;

        // id and value go unchanged to the SetSysparaHelper in the rb_fingler_library serial
        // package, which is named in full here.
        dataHelper = new com.torrirel.rb_fingler_library.serial.SetSysparaHelper(serialHelper3, new SetSysparaCall(call) {
            @Override public void onOver() {
                changeStatus(0);
            }
        }).setSyspara(id, value);
        changeStatus(1);
    }

    /**
     * 读取有效模板个数
     *
     * @param call
     * @throws Exception
     */
    public synchronized void readTemplateNum(TemplateCall call) throws Exception {
        if (!checkIsure(call))
            return;

        // TemplateNumHelper passes the count to the callback in its onResult and then ends the
        // exchange.
        dataHelper = new TemplateNumHelper(serialHelper3, new TemplateCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).readTemp();
        changeStatus(1);
    }

//==========================


    public synchronized void loadChar(int bufferID, int pageNo, final LoadCharCall call) throws Exception {
        if (!checkIsure(call))
            return;

        // bufferID and pageNo are passed to the helper as given; no range check is made here.
        dataHelper = new LoadCharHelper(serialHelper3, new LoadCharCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).loadChar(bufferID, pageNo);
        changeStatus(1);
    }

    public void upChar(final UpCharCall call) throws Exception {
        // Uses buffer 1 by default.
        upChar(1, call);
    }

    public synchronized void upChar(int bufferID, final UpCharCall call) throws Exception {
        if (!checkIsure(call))
            return;

        dataHelper = new UpCharHelper(serialHelper3, new UpCharCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).upChar(bufferID);
        changeStatus(1);
    }


    public synchronized void downChar(int bufferID, byte[] data, final DownCharCall call) {
        if (!checkIsure(call))
            return;

        try {
            // data is passed to the helper as given; this method does not check its length.
            dataHelper = new DownCharHelper(serialHelper3, new DownCharCall(call) {
                @Override public void onOver() {
                    changeStatus(0);
                    super.onOver();
                }
            }).downChar(bufferID, data);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            // A failure to build or send is reported as onFailed(-400), the same code that Store
            // and delete use.
            if (Obj.notNULL(call))
                call.onFailed(-400);
        }
    }

    public synchronized void Store(int bufferID, int index, final StoreCharCall call) {
        if (!checkIsure(call))
            return;
        try {
            // bufferID and index are passed to the helper unchanged.
            dataHelper = new com.torrirel.rb_fingler_library.serial.StoreCharHelper(serialHelper3, new StoreCharCall(call) {
                @Override public void onOver() {
                    changeStatus(0);
                    super.onOver();
                }
            }).storeChar(bufferID, index);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (null != call)
                call.onFailed(-400);
        }
    }

    /**
     * 录入图像
     *
     * @param call
     * @throws Exception
     */
    public synchronized void getImage(GetImageCall call) throws Exception {
        if (!checkIsure(call))
            return;
        // getImage, Img2Tz and Search all set status only after the helper has sent its command.
        // Exceptions pass to the caller, and status is left at 0.
        dataHelper = new GetImageHelper(serialHelper3, new GetImageCall(call) {
            @Override public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).getImage();
        changeStatus(1);
    }

    /**
     * 生成特征
     *
     * @param bufferID
     * @param call
     * @throws Exception
     */
    public synchronized void Img2Tz(int bufferID, Img2TzCall call) throws Exception {
        if (!checkIsure(call))
            return;
        dataHelper = new Img2TzHelper(serialHelper3, new Img2TzCall(call) {
            @Override public void onOver() {
                changeStatus(0);
            }
        }).imageTz(bufferID);
        changeStatus(1);
    }


    public synchronized void Search(int bufID, SerchCall call) throws Exception {
        if (!checkIsure(call))
            return;
        dataHelper = new SerchHelper(serialHelper3, new SerchCall(call) {
            @Override public void onOver() {
                changeStatus(0);
            }
        }).serch(bufID);
        changeStatus(1);
    }


    public synchronized void delete(int index, DeleteCall call) {
        if (!checkIsure(call))
            return;
        try {
            // index is passed to the helper unchanged; failures are reported as onFailed(-400)
            // below.
            dataHelper = new DeleteHelper(serialHelper3, new DeleteCall(call) {
                @Override public void onOver() {
                    changeStatus(0);
                }
            }).delete(index);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (Obj.notNULL(call))
                call.onFailed(-400);
        }
    }

}
