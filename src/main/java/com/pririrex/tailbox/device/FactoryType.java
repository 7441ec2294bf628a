/*
 * Maps a numeric id to one of three shared descriptors. Each descriptor pairs that id with a
 * display label and the IChestFactory class to use. factoryType(2) and factoryType(1) return their
 * own entries, and any other id falls back to the id-0 entry.
 */
package com.pririrex.tailbox.device;

import com.pririrex.tailbox.device.factory.AlandChestFactory;
import com.pririrex.tailbox.device.factory.AlandFaildChestFactory;
import com.pririrex.tailbox.device.factory.DwChestFactory;
import com.pririrex.tailbox.device.factory.IChestFactory;

public class FactoryType<T extends IChestFactory> {
    String detail = "";
    int id = 0;
    Class<T> aClass;

    private FactoryType(int id, String detail, Class<T> aClass) {
        this.id = id;
        this.detail = detail;
        this.aClass = aClass;
    }

    public String getDetail() {
        return detail;
    }

    public Class<T> getaClass() {
        return aClass;
    }

    public int getId() {
        return id;
    }

    /**
     * Falls back rather than failing on an unknown id: for example factoryType(7) or
     * factoryType(-1) both return alandChest.
     */
    public static FactoryType factoryType(int id) {
        switch (id) {
            case 2:
                return dwChest;
            case 1:
                return alandFaildChest;
            default:
                return alandChest;
        }
    }


    /**
     * Static descriptors are built when the class loads, so all three exist before factoryType can
     * hand one out.
     */
    public static FactoryType alandChest = new FactoryType(0, "示例锁具", AlandChestFactory.class);
    public static FactoryType alandFaildChest = new FactoryType(1, "示例锁具02", AlandFaildChestFactory.class);
    public static FactoryType dwChest = new FactoryType(2, "东屋锁具", DwChestFactory.class);
}
