/*
 * Applies optional encryption and Base64 zip compression to message text, both off unless set
 * through a constructor. Outgoing text is encrypted first and then zipped, and incoming text is
 * unzipped first and then decrypted into a BaseEntity.
 */
package com.pririrex.plugIn.websocket.element;

import com.pririrex.plugIn.websocket.InterfaceI.IEncrypt;
import com.google.gson.Gson;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.utilslib.data.StringZipUtils;

public class MyEncrypt implements IEncrypt<BaseEntity> {
    boolean isEncrypt = false, isZipData = false;


    public MyEncrypt() {
    }

    public MyEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public MyEncrypt(boolean isEncrypt, boolean isZipData) {
        this.isEncrypt = isEncrypt;
        this.isZipData = isZipData;
    }


    @Override
    public String encrypt(String data) {
        try {
            if (isEncrypt) {
                data = EncryptionHelper.getInstance().encrypt(data);
            }
            if (isZipData) {
                data = StringZipUtils.zipBase64(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public BaseEntity decrypt(String data, Class<BaseEntity> vo) {
        BaseEntity baseEntity;
        if (isEncrypt) {
            try {
                data = isZipData ? StringZipUtils.unzipBase64(data) : data;
                baseEntity = EncryptionHelper.getInstance().decrypt(data, vo);
            } catch (Exception e) {
                e.printStackTrace();
                baseEntity = null;
            }
        } else {
            baseEntity = new Gson().fromJson(isZipData ? StringZipUtils.unzipBase64(data) : data, vo);
            baseEntity.setDecryptStr(data);
        }
        return baseEntity;
    }
}
