/*
 * Models the packet-flag field. Its default byte comes from the other library's Command_packet
 * type, and getFlagType maps byte 0 back to this class's enum, which pairs each flag byte with a
 * Chinese description.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class FlagePackage extends BasePackage<FlagePackage> {
    public FlagePackage() {
        super(0x02, new byte[]{com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage.FlageType.Command_packet.type}, "标志包");
    }

    public FlageType getFlagType() {
        return FlageType.getFlagType(getData()[0]);
    }

    public enum FlageType {
        Command_packet(((byte) 0x01), " 表示是命令包"),
        Data_packet((byte) 0x02, "表示是数据包且有后续包"),
        ACK_packet((byte) 0x07, "表示是应答包可以跟后续包"),
        End_Data_packet((byte) 0x08, "表示是最后一个数据包，即结束包"),
        none((byte) 0x00, "");

        public byte type;
        public String str;

        FlageType(byte type, String string) {
            this.type = type;
            this.str = string;
        }

        public byte getType() {
            return type;
        }

        public String getStr() {
            return str;
        }

        /**
         * Only 0x01, 0x02, 0x07 and 0x08 are matched. Any other byte, including 0x00, yields none,
         * so an unknown flag can't be told apart from a zero one.
         */
        public static FlageType getFlagType(byte b) {
            switch (b) {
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
