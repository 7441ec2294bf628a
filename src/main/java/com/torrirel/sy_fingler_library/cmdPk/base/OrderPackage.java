/*
 * Adds to the other library's order package a table of one-byte instruction codes, each a public
 * constant for a command's order value. Nothing here validates codes or maps them back to names.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

public class OrderPackage extends com.torrirel.rb_fingler_library.cmdPk.base.OrderPackage {
    public static class OrderPackageType {
        /**
         * Image capture, feature and template commands run from 0x01 to 0x0d without gaps.
         */
        public static final byte GenImg = 0x01;
        public static final byte Img2Tz = 0x02;
        public static final byte Match = 0x03;
        public static final byte Serach = 0x04;
        public static final byte RegModel = 0x05;
        public static final byte Store = 0x06;
        public static final byte LoadChar = 0x07;
        public static final byte UpChar = 0x08;
        public static final byte DownChr = 0x09;
        public static final byte UpImage = 0x0a;
        public static final byte DownImage = 0x0b;
        public static final byte DeletChar = 0x0c;
        public static final byte Empty = 0x0d;
        /**
         * System-parameter, password, address and notepad commands follow from 0x0e to 0x1a; 0x10
         * and 0x11 are not defined here.
         */
        public static final byte SetSysPara = 0x0e;
        public static final byte ReadSysPara = 0x0f;
        public static final byte SetPwd = 0x12;
        public static final byte VfyPwd = 0x13;
        public static final byte GetRandomCode = 0x14;
        public static final byte SetAddr = 0x15;
        public static final byte ReadINFpage = 0x16;
        public static final byte Port_Control = 0x17;
        public static final byte WriteNotepad = 0x18;
        public static final byte ReadNotepad = 0x19;
        public static final byte BurnCode = 0x1a;
        /**
         * 0x1c is not defined, and 0x1f is declared before 0x1e; only the values matter, not their
         * order.
         */
        public static final byte HighSpeedSearch = 0x1b;
        public static final byte TemplateNum = 0x1d;
        public static final byte ReadConList = 0x1f;
        public static final byte UserCommand = 0x1e;
        public static final byte GetImageFree = 0x52;

        /**
         * Codes from 0x30 upward cover handshake, LED, cancel and automatic enroll and search
         * commands, and are not in numeric order.
         */
        public static final byte HandShake = 0x35;
        public static final byte CMD_LEDControl = 0x43;

        public static final byte psCancel = 0x30;
        public static final byte AutoLogin = 0x31;
        public static final byte AutoSearch = 0x32;
        public static final byte PS_ControlBLN = 0x3C;


        public static final byte AutoSearchWithEcho = 0x58;
        public static final byte AutoLoginStabLight = 0x57;

        public static final byte SearchResBack = 0x56;
        public static final byte FlashLED = 0x59;


        public static void type() {
        }
    }


}
