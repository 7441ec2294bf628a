// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): what every biometric device does.
package com.quanetia.android.biometric.core.device;

import com.quanetia.android.biometric.core.exception.BiometricHandleException;

public interface BiometricInterface {
    void open(int index) throws BiometricHandleException;

    void close(int index) throws BiometricHandleException;

    void destroy();
}
