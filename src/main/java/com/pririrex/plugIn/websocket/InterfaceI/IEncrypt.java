package com.pririrex.plugIn.websocket.InterfaceI;

public interface IEncrypt<T> {
    /**
     * 如果需要，加密操作
     * @param originOrder
     * @return
     */
    String encrypt(String originOrder);

    /**
     * 解密操作
     * @param orderReal
     * @param eClass
     * @return
     */
    T decrypt(String orderReal, Class<T> eClass);
}
