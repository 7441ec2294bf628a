/*
 * Listener with two no-argument hooks, one before speaking starts and one after it ends.
 */
package com.torrozo.tailbox.callback;

public interface IAudioSpeackCallBack{
     void propareSpeak();
     void onSpeackOver();

}
