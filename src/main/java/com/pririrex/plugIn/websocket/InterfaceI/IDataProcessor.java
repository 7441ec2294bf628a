package com.pririrex.plugIn.websocket.InterfaceI;

import com.draratra.aland_public_module.web_entity.BaseEntity;

/**
 * 用于处理websocket 下发下来的信息，
 * 这个信息是用来操作值的实现。
 * <p>
 * 对于数据处理定义的接口
 */
public interface IDataProcessor<QE,RE,W extends IWebsocket<BaseEntity>> {
    /**
     * 会调用此方法，用于注销或者执行其他操作
     */
    void release();
    /**
     * 寻找到数据
     *
     * @param result
     */
    void onResultEntity(BaseEntity<RE> result);
    /**
     *  关于请求数据的回调
     * @param entity
     */
    void onEntitySendStatus(BaseEntity<QE> entity, boolean isSend);

    /**
     * 定义处理一些项目上必须的操作
     * 1,在项目开始的时候，用于请求设置状态等等。
     * @param object
     */
    void changeSocket(W object);


}
