/*
 * Callback for recorded PCM chunks; AudioRecorder delivers only the byte form.
 */
package com.pririrex.avlibrary.tao.audio;

/**
 * pcm音频流
 */
public interface RecordStreamListener {

    void recordOfByte(byte[] data);

    void recordOfByte(short[] shorts);

}
