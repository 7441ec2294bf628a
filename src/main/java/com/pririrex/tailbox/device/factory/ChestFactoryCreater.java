/*
 * Creates the factory class held by a FactoryType through its no-arg constructor; any failure is
 * printed and null is returned.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.device.FactoryType;

public class ChestFactoryCreater {

    public static <T extends IChestFactory> T createFactory(FactoryType factoryType) {

        try {
            return (T) factoryType.getaClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
