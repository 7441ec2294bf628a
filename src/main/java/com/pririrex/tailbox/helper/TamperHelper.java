/*
 * Watches a tamper input on GPIO ('O', 1) and raises a forced-teardown event when it stays away
 * from its normal level. initStatus configures the input, stores its first reading and starts a
 * 500 ms polling timer. Each readTamper tick debounces the reading against standard, the normal
 * level, and lastStatus, the previous reading. A warning fires once per tamper episode and is
 * cleared when the input returns to standard.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.log.InitLogHalper;
import com.pririrex.tailbox.log.TamperLoger;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 *　检查拆卸报警并清除
 */
public class TamperHelper {
    static TamperHelper helper = new TamperHelper();
    int standard = 0;
    int lastStatus = 0;
    Disposable timerDisposable = null;
    int count = 0;
    /**
     * Set when the input first moves away from standard; only after that are further off-standard
     * readings counted.
     */
    boolean recode = false;
    boolean warning = false;

    public static TamperHelper getInstance() {
        return helper;
    }

    public void initStatus() throws Exception {
        OsHelper.INSTANCE.setMulSelGpio('O', 1,true);
        lastStatus = OsHelper.INSTANCE.readGpio('O', 1);
        TamperLoger.INSTANCE.log("使用gpio：1 " + "Tamper initStatus " + standard + " lastStatus:" + lastStatus);
        timerReadStatus();
        InitLogHalper.INSTANCE.log("初始化拆卸报警 完成");
    }

    private void timerReadStatus() {
        cancelTimer();
        RxUtils.toSubscribe(Observable.interval(500, TimeUnit.MILLISECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                timerDisposable = d;
            }

            @Override
            protected void accept(Long aLong) {
                readTamper();
            }
        }, false);
    }

    private void readTamper() {
        int readTamper = OsHelper.INSTANCE.readGpio('O', 1);
        TamperLoger.INSTANCE.log("readTamper " + "gpio_01: " + readTamper);

        // Example: the input goes from 0 to 1. Tick 1 sees the change and sets recode; ticks 2, 3
        // and 4 raise count to 1, 2 and 3, and tick 4 fires the warning about 1.5 s after the
        // change. An input already off standard at start does not count until it first returns to
        // standard.
        if (readTamper != standard) {
            if (recode) {
                count++;
                TamperLoger.INSTANCE.log( "计数：" + count);
            }
            if (count >= 3) {
                if (!warning) {
                    warning = true;
                    onTamperWarning();
                }
            } else if (readTamper != lastStatus) {
                recode = true;
                TamperLoger.INSTANCE.log( "开始计数：" + count);
            }
        } else {
            // Any reading back at standard ends the episode: count resets, and a cancel is logged
            // if a warning had fired.
            count = 0;
            if (recode) {
                recode = false;
                if (warning) {
                    onTamperCancel();
                }
            }
            warning = false;
        }
        lastStatus = readTamper;
    }

    private void onTamperCancel() {
        TamperLoger.INSTANCE.log( "Tamper 防拆报警取消 " + count);
    }

    private void onTamperWarning() {
        TamperLoger.INSTANCE.log( "Tamper 产生防拆报警 " + count);
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.in_One_force_teardown);
    }

    private void cancelTimer() {
        if (Obj.notNULL(timerDisposable) && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
    }
}
