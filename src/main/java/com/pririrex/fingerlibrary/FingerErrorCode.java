/*
 * Integer result codes shared by enroll callbacks and init-failure reports: zero means success and
 * each negative value names one kind of failure.
 */
package com.pririrex.fingerlibrary;

public class FingerErrorCode {
    static public final int fingerBreak=-4;
    static public final int fingerSaveTempFaild=-5;
    static public final int fingermargFaild=-2;
    static public final int fingerUserExits=-1;
    static public final int fingerOk=0;
    static public final int fingerNeedAgain=-3;
    static public final int fingerDevicesNotFound=-6;
    static public final int fingerConnectFailed=-7;
    static public final int otherExpection=-8;
}
