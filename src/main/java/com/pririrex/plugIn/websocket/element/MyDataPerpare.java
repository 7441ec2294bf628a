/*
 * Converts a raw incoming frame into the concrete BaseEntity subtype for its message type. The
 * frame is first decrypted by the IEncrypt into a plain BaseEntity so its code and msgType can be
 * read. Only code 200 leads to a second Gson parse into the type that ServerWebEntityType
 * registers for that msgType, and other codes return the plain entity. Null comes back when
 * decryption yields null, when no type is registered, or when the second parse fails.
 */
package com.pririrex.plugIn.websocket.element;

import com.pririrex.plugIn.websocket.InterfaceI.IDataPerpare;
import com.pririrex.plugIn.websocket.InterfaceI.IEncrypt;
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType;
import com.pririrex.tailbox.log.WebSocketLogHelper;
import com.google.gson.Gson;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import java.lang.reflect.Type;

public class MyDataPerpare implements IDataPerpare<BaseEntity> {
    IEncrypt encrypt;
    Gson gson;

    public MyDataPerpare(IEncrypt encrypt) {
        this.encrypt = encrypt;
        gson = new Gson();
    }

    @Override
    public BaseEntity perpareData(String
                                          unData) {
        Logger.e("perpareData:" + unData);
        BaseEntity baseEntity = (BaseEntity) encrypt.decrypt(unData, BaseEntity.class);
        try {
            // A null entity makes this call throw, and the empty catch lets the null check below
            // deal with it.
            WebSocketLogHelper.INSTANCE.logReceiver(null, baseEntity.getDecryptStr());
        } catch (Exception e) {
        }
        if (Obj.isNULL(baseEntity)) {
            return baseEntity;
        }
        int code = baseEntity.getCode();
        if (code == 200) {
            return preaseDetailEntity(baseEntity, unData);
        } else {
            return baseEntity;
        }
    }


    // Re-parses the raw message into the concrete entity type registered for its msgType
    private BaseEntity preaseDetailEntity(BaseEntity baseEntity, String str) {
        Type type = getEntityType(baseEntity.getMsgType());
        // The decrypted text is parsed again; the original raw text is used when no decrypted
        // text is available.
        String json = Obj.isNULL(baseEntity.getDecryptStr()) ? str : baseEntity.getDecryptStr();
        return perpare(json, type);
    }

    private BaseEntity perpare(String baseEntityStr, Type dataType) {
        // Without a registered type there is no detailed entity to build, so the message is
        // dropped as null.
        if (Obj.isNULL(dataType)) {
            return null;
        }
        try {
            return gson.fromJson(baseEntityStr, dataType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Type getEntityType(int msgType) {
        return ServerWebEntityType.type(msgType).getTypeTocken().getType();
    }
}
