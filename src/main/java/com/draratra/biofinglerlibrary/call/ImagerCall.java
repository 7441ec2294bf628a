/*
 * Callback that receives image bytes together with a length value; MatcherFinglerCall and
 * RegisterCall extend it, so every match or register listener also receives images.
 */
package com.draratra.biofinglerlibrary.call;

public interface ImagerCall {
    void onImage(byte[] imgData , int lenght);
}
