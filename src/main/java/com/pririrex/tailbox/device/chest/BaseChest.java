/*
 * Base for a chest made of a lock, a lock pole and a door part, holding the three parts and a
 * stage code. openStatus reports the current stage. ChestOpStatus numbers the stages in the order
 * an opening advances, so subclasses compare stages with < and >.
 */
package com.pririrex.tailbox.device.chest;

import com.pririrex.tailbox.device.chest.infa.IChest;
import com.pririrex.tailbox.device.chest.infa.IChestDoor;
import com.pririrex.tailbox.device.chest.infa.IChestLock;
import com.pririrex.tailbox.device.chest.infa.IChestLuckPole;

public abstract class BaseChest<C extends IChestLock, D extends IChestLuckPole,E extends IChestDoor> implements IChest {
    public C chestLuck;
    public D chestLuckPole;
    public E chestDoor;



    /**
     * Starts at unUse (0); subclasses treat any higher value as an opening in progress.
     */
    public int opStatus = ChestOpStatus.unUse;

    public BaseChest(C chestLuck, D chestLuckPole, E chestDoor) {
        this.chestLuck = chestLuck;
        this.chestLuckPole = chestLuckPole;
        this.chestDoor = chestDoor;
    }

    @Override
    public int openStatus() {
        return opStatus;
    }

    public static class ChestOpStatus {
        public static final int unUse = 0;
        public static final int openChest = 1;//开始开锁
        public static final int waitLuckOpen = 2;//等待锁打开
        public static final int luckOpend = 3;//锁已经开启
        public static final int waitPoleOrDoorOpend = 4;//等待杠杆或门打开
        public static final int poleOrOpend = 5;//杠杆已经打开
        public static final int doorOrOpend = 6;//门已经打开
    }


}
