/*
 * Process-wide singleton around ZKFingerService's static fingerprint engine that tracks whether
 * the engine is initialised, freed or cleared. init starts the engine and loads stored users from
 * a map of id to Base64 template. identify and templateIdentify search the engine for a template,
 * while verify and merge compare or combine templates. A flag records a call as done only when the
 * engine returns zero, and isInit needs a successful init with no later free.
 */
package com.pririrex.fingerlibrary;

import android.util.Log;

import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprintreader.ZKFingerService;

import java.util.HashMap;
import java.util.Map;

public class FingerDataHelper {
    private static FingerDataHelper dataHelper = new FingerDataHelper();
    /**
     * Set only by an init that returns zero; free and clear reset it whatever the engine returns.
     */
    boolean init = false;
    boolean free = false;
    boolean clear = false;

    private FingerDataHelper() {

    }

    public static FingerDataHelper getInstance() {
        return dataHelper;
    }

    public boolean isInit() {
        return init && !free;
    }

    public boolean isClear() {
        return clear;
    }

    public void free() {
        init = false;
        // The free flag is only set on a zero return; a later successful init resets it.
        if (ZKFingerService.free() == 0)
            free = true;
    }

    /**
     * The engine is marked uninitialised before the call, and nothing in this class sets clear
     * back to false.
     */
    public void clear() {
        init = false;
        int i = ZKFingerService.clear();
        if (i == 0) {
            clear = true;
        }
    }

    /**
     * Users are loaded even when engine init does not return zero, and the returned flag may keep
     * its earlier value in that case.
     */
    public boolean init(HashMap<String, String> userMaps) {
        if (ZKFingerService.init() == 0) {
            init = true;
            free = false;
        }
        saveUser2Engine(userMaps);
        return init;
    }

    public void del(String id) {
        ZKFingerService.del(id);
    }

    public int save(byte[] temp, String id) {
        return ZKFingerService.save(temp, id);
    }

    public void saveUser2Engine(HashMap<String, String> userMaps) {
        if (userMaps == null) {
            return;
        }
        if (userMaps.size() > 0) {
            for (Map.Entry<String, String> user : userMaps.entrySet()) {
                String id = user.getKey();
                // Each value must be a Base64 string without line wraps; a failed save is logged
                // and the loop goes on to the next user.
                byte[] base64decode = android.util.Base64.decode(user.getValue(), android.util.Base64.NO_WRAP);
                int ret = ZKFingerService.save(base64decode, id);
                if (ret != 0) {
                    LogHelper.e("add [" + id + "] template failed, ret=" + ret);
                }
            }
        }
    }

    public int identify(byte[] template, byte[] identfyIds, int wantScore, int maxRet) {

        return ZKFingerService.identify(template, identfyIds, wantScore, maxRet);
    }

    public String templateIdentify(byte[] template, int wantScore, int maxRet) throws Exception {
        int ret = 0;
        // The engine writes matches as text into this 256-byte buffer: the first tab-separated
        // field is the user id and the second is the score.
        byte[] identityIds = new byte[256];
        ret = identify(template, identityIds, wantScore, maxRet);
        if (ret > 0) {
            // trim also removes the zero bytes left at the end of the buffer. Example: a buffer
            // holding 7, a tab, 85 and then zeros gives id "7" and score "85".
            String ids = new String(identityIds);
            String[] bf = ids.split("\t");
            String indetifyfinderid = bf[0].trim();
            String score = bf[1].trim();
            Log.i("fingler", "identify succ, userid:" + indetifyfinderid + ", score:" + score);
            return indetifyfinderid;
        }
        // A zero or negative result returns an empty string, not null.
        return "";
    }

    public int verify(byte[] model1, byte[] model2) {
        int sim = ZKFingerService.verify(model1, model2);
        return sim;
    }

    public int merge(byte[] template1, byte[] template2, byte[] template3, byte[] regTemp) {
        return ZKFingerService.merge(template1, template2, template3, regTemp);
    }
}
