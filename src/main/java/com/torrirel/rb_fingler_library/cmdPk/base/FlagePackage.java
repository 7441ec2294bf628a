/*
 * Models a frame's one-byte flag section, which defaults to the command-packet flag 0x01, and
 * decodes that byte into a FlageType.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class FlagePackage extends BasePackage<FlagePackage> {
    public FlagePackage(){
        super(2,new byte[]{FlageType.Command_packet.getType()},"标志包");
    }

    /**
     * Decodes only data byte 0; any byte not in the list maps to none.
     */
    public FlageType getFlagType(){
        return FlageType.getFlagType(getData()[0]);
    }

    public enum FlageType{
        Command_packet(( byte )0x01," 表示是命令包"),
        Data_packet((byte)0x02,"表示是数据包且有后续包"),
        ACK_packet((byte)0x07,"表示是应答包可以跟后续包"),
        End_Data_packet((byte)0x08,"表示是最后一个数据包，即结束包"),
        /**
         * Fallback for flag bytes that are not recognised, with type 0 and an empty description.
         */
        none ( ( byte ) 00 ,"");




        public byte type;
        public String str;
        FlageType(byte type, String str) {
            this.type = type;
            this.str = str;
        }

        public byte getType() {
            return type;
        }

        public String getStr() {
            return str;
        }

        /**
         * Maps the four known bytes to their constants; for example, 0x07 gives ACK_packet and
         * 0x05 gives none.
         */
        public static FlageType getFlagType(byte type){
            switch (type){
                case 0x01:
                    return Command_packet;
                case 0x02:
                    return Data_packet;
                case 0x07:
                    return ACK_packet;
                case 0x08:
                    return End_Data_packet;
                default:
                    return none;
            }
        }


    }
}
