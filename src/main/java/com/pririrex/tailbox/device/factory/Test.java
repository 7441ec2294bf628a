/*
 * Demo entry that picks a factory by type code and builds one chest, which it then discards.
 */
package com.pririrex.tailbox.device.factory;

public class Test {

    public static  void main(String[] args){

        useChest(1);
    }

    private static void useChest(int chestType) {
        // Code 2 uses DwChestFactory and code 1 uses AlandChestFactory; any other code does
        // nothing.
        switch (chestType){
            case 2:
                new Test(new DwChestFactory()).use();
                break;
            case 1:
                 new Test(new AlandChestFactory()).use();
                break;
        }
    }

    IChestFactory iChestFactory;
    private  void use(){
        iChestFactory.pruductChest();
    }

    public Test(IChestFactory iChestFactory) {
        this.iChestFactory = iChestFactory;
    }
}
