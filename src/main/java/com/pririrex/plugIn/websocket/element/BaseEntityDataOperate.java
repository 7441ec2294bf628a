/*
 * Turns raw WebSocket text into BaseEntity objects and BaseEntity objects into outgoing text for
 * the client framework. Incoming frames pass through MyDataPerpare, which decrypts and re-parses
 * them. The server timestamp of each parsed message goes to TimerManager before the status code is
 * checked. Outgoing entities are serialised with Gson and handed to the shared MyEncrypt, while
 * plain strings and ping frames go out unchanged.
 */
package com.pririrex.plugIn.websocket.element;

import com.pririrex.tailbox.app.config.AppConfig;
import com.blankj.utilcode.util.GsonUtils;
import com.draratra.aland.websocket.webClient.base.BaseDataOperate;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.utilslib.data.Obj;

public class BaseEntityDataOperate extends BaseDataOperate<BaseEntity> {
    /**
     * Shared with myDataPerpare, so encrypting and decrypting both follow the same encrypt flag
     * read from AppConfig at construction.
     */
    private MyEncrypt myEncrypt;
    private final MyDataPerpare myDataPerpare;

    public BaseEntityDataOperate() {
        myEncrypt = new MyEncrypt(AppConfig.isServerEncrypt());
        myDataPerpare = new MyDataPerpare(myEncrypt);
    }

    @Override
    public BaseEntity prease(String e) {
        // Pong replies carry no entity, so they yield null before any parsing.
        if (isPongFrame(e)) {
            return null;
        }
        try {
            BaseEntity data = myDataPerpare.perpareData(e);
            if (data == null) return null;
            // The timestamp is recorded even when the code check below then rejects the message.
            TimerManager.getInstance().updataTime(data.getTimestamp());
            int code = data.getCode();
            if (code != 200) {
                return null;
            }
            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public <X> String encode(X x) {
        if (isPingFrame(x)) {
            return (String) x;
        }
        try {
            if (x instanceof BaseEntity) {
                return getEncryptString((BaseEntity) x);
            } else if(x instanceof String){
                return (String) x;
            }else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getEncryptString(BaseEntity baseEntity) throws Exception {
        String objStr = GsonUtils.toJson(baseEntity);
        return getEndryptString(objStr);
    }

    private String getEndryptString(String unStr) throws Exception {
        if (Obj.isNULL(myEncrypt)) {
            return unStr;
        }
        return myEncrypt.encrypt(unStr);
    }
}
