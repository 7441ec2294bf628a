/*
 * Handles software-update results. It logs each incoming result as JSON, then acts only on
 * successful ones. Soft type 0 starts an UpdataWork with the app context. Soft type 1 converts the
 * result through WebSocketMessageHelper and passes it to repetAll there. Send statuses of update
 * requests are only logged and never retried.
 */
package com.pririrex.tailbox.connect.websocket.wsprocessor;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.connect.websocket.packer.WsUpdataDataPacker;
import com.pririrex.tailbox.log.DevUprageLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.draratra.aland_public_module.plugs.UpdataWork;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.aland_public_module.web_entity.ClientPullUpdataInfoEntity;
import com.draratra.aland_public_module.web_entity.ServerUpdataResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class UpdataProcessor<W extends IWebsocket<BaseEntity>>
        extends BaseDataProcessor<ClientPullUpdataInfoEntity, ServerUpdataResultEntity,
        W, WsUpdataDataPacker> {

    public UpdataProcessor(W iWebsocket, WsUpdataDataPacker iRequestDataPacker, int msgType) {
        super(iWebsocket, iRequestDataPacker, msgType);
    }

    @Override
    public void onEntityData(BaseEntity<ServerUpdataResultEntity> entity) {
        super.onEntityData(entity);
        // Logging happens before the success check, so failed and unknown-type results are
        // recorded too.
        DevUprageLogHalper.INSTANCE.log(GsonUtils.toJson(entity));
        onSoftUpdata(entity.getBody());
    }

    private void onSoftUpdata(ServerUpdataResultEntity entity){
        // An unsuccessful result ends here without any action or reply.
        if(Obj.isNULL(entity) || !entity.isSucess())return;
        // Soft types other than 0 and 1 match no case and are ignored.
        switch (entity.getSoftType()){
            case 0:new UpdataWork(entity, App.getContext()).start();
                break;
            case 1:
                // Converts the result with getResultUpdataEntyty first, then hands the converted
                // entity to repetAll of the same helper instance.
                WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultUpdataEntyty(entity));
                break;
        }
    }

    @Override
    public void onEntitySend(BaseEntity<ClientPullUpdataInfoEntity> entity, boolean status) {
        Logger.e("onEntitySend : "+entity+" "+status);
    }
}
