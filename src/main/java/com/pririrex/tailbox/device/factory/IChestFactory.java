/*
 * Chest factory contract, extending IFactory, in which pruductChest builds a chest of type C.
 */
package com.pririrex.tailbox.device.factory;

import com.pririrex.tailbox.device.IFactory;
import com.pririrex.tailbox.device.chest.infa.IChest;

public interface IChestFactory<C extends IChest> extends IFactory<C> {

    C pruductChest();
}
