package com.pririrex.plugIn.websocket.InterfaceI;

import com.draratra.aland_public_module.web_entity.BaseEntity;

/**
 * 链接socket时的回调
 */
public interface IConnectWebsocketCall {
    /**
     * 返回数据
     * @param entity 包含当前执行了的操作的状态，
     */
    void onMessage(BaseEntity entity);
    /**
     * 数据发送的状态
     *
     * @param entity  包含操作的状态。是调用成功还是失败
     * @param isConnect
     */
    void onDataSend(BaseEntity entity, boolean isConnect);

    /**
     * Reports the result of each connect attempt and each later connection change.
     */
    void onConnectChange(boolean connectSuccess);
}
