/*
 * Describes a reply packet and the confirmation codes it can carry. ConfirmationType pairs each
 * known code byte with a running number and readable text. type(byte) turns a received code into
 * its constant and falls back to oteher for any byte it does not list. The outer class only sets
 * its name, and its payload comes from ParamPackage.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 * 应答包 <br>
 */
public class ReplyPackets extends ParamPackage {

    /**
     * Sets only the name; no payload is written here.
     */
    public ReplyPackets() {
        super();
        setName("应答包");
    }

    /**
     * In each constant, the second argument is the code byte and the third is the text. The first
     * is a running number from 1 to 30, with -1 for oteher.
     */
    public enum ConfirmationType {
        OK(1, (byte) 0x00, "指令执行完毕或 OK"),
        ERROR(2, (byte) 0x01, "数据包接收错误"),
        none_fingler(3, (byte) 0x02, "传感器上没有手指"),
        img_failed(4, (byte) 0x03, "录入指纹图像失败"),
        img_fuzziness(5, (byte) 0x06, "指纹图像太乱而生不成特征"),
        low_feature(6, (byte) 0x07, "指纹图像正常，但特征点太少（或面积太小）而生不成特征"),
        fingler_un_match(7, (byte) 0x08, "指纹不匹配"),
        serch_none(8, (byte) 0x09, "没搜索到指纹"),
        marg_failed(9, (byte) 0x0A, "特征合并失败"),
        address_index_out(10, (byte) 0x0B, "访问指纹库时地址序号超出指纹库范围"),
        read_temp_error(11, (byte) 0x0C, "从指纹库读模板出错或无效"),
        upload_feature_failed(12, (byte) 0x0D, "上传特征失败"),
        reject_data_pk(13, (byte) 0x0E, "模块不能接受后续数据包"),
        upload_img_failed(14, (byte) 0x0F, "上传图像失败"),
        delete_temp_failed(15, (byte) 0x10, "删除模板失败"),
        clear_fingler_lib_failed(16, (byte) 0x11, "清空指纹库失败"),
        count_enter_low_power(17, (byte) 0x12, "不能进入低功耗状态"),
        Incorrect_password(18, (byte) 0x13, "口令不正确"),
        sys_reset_failed(19, (byte) 0x14, "系统复位失败"),
        none_original(20, (byte) 0x15, "图像缓冲区内没有有效原始图而生不成图像"),
        fingler_un_moved(21, (byte) 0x17, "残留指纹或两次采集之间手指没有移动过"),
        flash_io_error(22, (byte) 0x18, "读写 FLASH 出错"),
        un_vaild_register(23, (byte) 0x1A, "无效寄存器号"),
        auto_register_failed(24, (byte) 0x1e, "自动注册失败"),
        full_fingler_lib(25, (byte) 0x1f, "指纹库满"),
        port_op_failed(26, (byte) 0x1d, "端口操作失败"),
        address_code_error(27, (byte) 0x20, "地址码错误"),
        command_un_verify(28, (byte) 0x21, "必须验证口令"),
        none_fingler_temp(29, (byte) 0x23, "指纹模板为空"),
        time_out(30, (byte) 0x26, "超时"),
        /**
         * 0xFF has no case of its own in type(byte). It reaches this constant through the default
         * branch, like every other unlisted byte.
         */
        oteher(-1, (byte) 0xFF, "未定义");

        /**
         * Package-private fields with no getters in this enum, so only code in this package can
         * read them.
         */
        int order;
        byte type;
        String text;


        ConfirmationType(int order, byte type, String text) {
            this.order = order;
            this.type = type;
            this.text = text;
        }

        /**
         * Maps codes through an explicit switch instead of the constants' type field. Any new
         * constant therefore needs its own case here, or it will decode as oteher. For example,
         * type((byte) 0x0B) returns address_index_out.
         */
        public static ConfirmationType type(byte type) {
            switch (type) {
                case (byte) 0x00:
                    return OK;
                case (byte) 0x01:
                    return ERROR;
                case (byte) 0x02:
                    return none_fingler;
                case (byte) 0x03:
                    return img_failed;
                case (byte) 0x06:
                    return img_fuzziness;
                case (byte) 0x07:
                    return low_feature;
                case (byte) 0x08:
                    return fingler_un_match;
                case (byte) 0x09:
                    return serch_none;
                case (byte) 0x0A:
                    return marg_failed;
                case (byte) 0x0B:
                    return address_index_out;
                case (byte) 0x0C:
                    return read_temp_error;
                case (byte) 0x0D:
                    return upload_feature_failed;
                case (byte) 0x0E:
                    return reject_data_pk;
                case (byte) 0x0F:
                    return upload_img_failed;
                case (byte) 0x10:
                    return delete_temp_failed;
                case (byte) 0x11:
                    return clear_fingler_lib_failed;
                case (byte) 0x12:
                    return count_enter_low_power;
                case (byte) 0x13:
                    return Incorrect_password;
                case (byte) 0x14:
                    return sys_reset_failed;
                case (byte) 0x15:
                    return none_original;
                case (byte) 0x17:
                    return fingler_un_moved;
                case (byte) 0x18:
                    return flash_io_error;
                case (byte) 0x1A:
                    return un_vaild_register;
                case (byte) 0x1d:
                    return port_op_failed;
                case (byte) 0x1e:
                    return auto_register_failed;
                case (byte) 0x1f:
                    return full_fingler_lib;
                case (byte) 0x20:
                    return address_code_error;
                case (byte) 0x21:
                    return command_un_verify;
                case (byte) 0x23:
                    return none_fingler_temp;
                case (byte) 0x26:
                    return time_out;
                // Unlisted codes, including gaps such as 0x04, 0x05, 0x16 and 0x19, land here
                // instead of throwing.
                default:
                    return oteher;
            }
        }
    }


}
