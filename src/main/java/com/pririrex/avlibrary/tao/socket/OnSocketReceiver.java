/*
 * Callbacks from ReceiverTask for decoded payloads by frame type, bind failure and 90 seconds of
 * silence.
 */
package com.pririrex.avlibrary.tao.socket;

import java.net.SocketException;

public interface OnSocketReceiver {
    void onJson(String json);

    void onVideo(byte[] video);

    void onAudio(byte[] audio);

    void onReceiverStartError(SocketException e);

    void onTomeOut();
}
