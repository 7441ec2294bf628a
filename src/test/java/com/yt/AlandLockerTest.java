/*
 * Runs the dongle licence calls in the order the app makes them, with no dongle attached. It calls
 * openLocker, then validDog, initDog and saveServerInfo on the AlandLocker singleton, plus the
 * YtInstance checks beneath them. Each call must fail with its own message, and the dynamic-model
 * flag, the registration model and the static binding code all stay unset.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.yt.model.SignServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The USB dongle licence check with no dongle on USB, through AlandLocker/YtInstance as
 * LuckStatusHelper.openLuck, OperateHelper and DogOperateHelper call them: the dongle never
 * opens, and nothing validates, initialises or binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlandLockerTest {

    /**
     * A fixed device serial; its bytes are what validDog and initDog receive, and matchId is
     * checked against the text itself.
     */
    private static final String SN = "TB2024000001";

    @Test
    public void noDongleRefusesEveryLicencePath() throws Exception {
        AlandLocker locker = AlandLocker.getInstance();
        locker.openLocker(RuntimeEnvironment.getApplication());
        // OperateHelper.checkDog
        assertFalse(locker.isOpened());

        // LuckStatusHelper.openLuck refuses to open the chest lock on this
        LockerAjax<Void> valid = locker.validDog(SN.getBytes());
        assertFalse(valid.isSuccess());
        assertEquals("请先静态绑定锁具", valid.getMsg());
        assertFalse(locker.IsDynamicModel());
        assertFalse(YtInstance.getInstance().matchId(SN));

        LockerAjax<String> init = locker.initDog(SN.getBytes());
        assertFalse(init.isSuccess());
        assertEquals("重置加密狗失败", init.getMsg());
        assertFalse(locker.getRegModel().isSuccess());
        assertNull(locker.getStaticBindingCode());

        // a complete server sign reply (DogOperateHelper.authSignature) cannot be stored either
        SignServerInfo info = new SignServerInfo();
        // Every field of the reply is filled, so the refusal comes from writing the device ID
        // rather than from a missing value.
        info.setDevId("B2024010112000000000");
        info.setServerPcInfo("01020304");
        info.setOrgId("05060708");
        info.setPublicKey("AB");
        info.setPriKey("CD");
        info.setPublicKeyx("EF");
        info.setPublicKeyy("12");
        info.setPin("00000000000000");
        LockerAjax<Void> saved = locker.saveServerInfo(info);
        assertFalse(saved.isSuccess());
        assertEquals("设备ID写入失败", saved.getMsg());
        // A direct 8-byte EEPROM write also returns a non-zero status with no dongle.
        assertNotEquals(0, YtInstance.getInstance().writeEepRomBytes(new byte[8], 8));
    }
}
