/*
 * Stores access-verification modes as ORMLite rows, each a unique mode number with a unique
 * description, and maps mode numbers to the AuthorityType enum.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 验证权限管理
 *
 * 注意 id 不可以更改
 */
@DatabaseTable(tableName = "chestAuthority")
public class ChestAuthority {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id; //主键

    /**
     * Both this column and str are unique, so inserting two instances left at their defaults, 1
     * and 描述, fails on the second.
     */
    @DatabaseField(columnName = "chestAuthority", unique = true)
    private int chestAuthority = 1; //验证权限

    @DatabaseField(columnName = "str", unique = true)
    private String str = "描述"; //描述

    public int getChestAuthority() {
        return chestAuthority;
    }

    public void setChestAuthority(int chestAuthority) {
        this.chestAuthority = chestAuthority;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    /**
     * 门禁验证模式
     */
    public enum AuthorityType {
        admin(1,"管理员验证"),
        admin_group(2,"管理员组合验证"),
        admin_teller(3,"管理员与柜员组合验证"),
        none(-1,"");
        private int value;
        private String str;
        AuthorityType(int value, String str) {
            this.value = value;
            this.str = str;
        }

        public int value() {
            return this.value;
        }

        public String str() {
            return this.str;
        }

        /**
         * Maps 1, 2 and 3 to admin, admin_group and admin_teller; any other number, such as 0 or
         * 4, gives none, whose value is -1 and whose text is empty.
         */
        public static AuthorityType getVerifyType(int i){
            switch (i){
                case 1: return admin;
                case 2: return admin_group;
                case 3: return admin_teller;
                default:return none;
            }
        }

    }
}
