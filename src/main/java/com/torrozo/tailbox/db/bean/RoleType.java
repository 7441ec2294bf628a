/*
 * Defines role codes, each paired with a label, as the Type enum, plus an ORMLite row that stores
 * one role code and a description. Code reads a stored int back into an enum through getType,
 * which maps any unknown number to none.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 角色类型表
 */
@DatabaseTable(tableName = "RoleType")
public class RoleType {

    /**
     * none (-1) is declared between teller and godown_keeper, so ordinal() does not follow the
     * codes. Use value() and getType to convert.
     */
    public enum Type {
        super_admin(1,"超级管理员"),
        admin(2,"管理员"),
        teller(3,"柜员"),
        none(-1,""),
        godown_keeper(4,"管库员");


        Type(int value, String str) {
            this.value = value;
            this.str = str;
        }

        private int value;

        public int value(){
            return this.value;
        }

        private String str;

        public String str(){
            return this.str;
        }

        /**
         * Only 1 to 4 map to roles; 0, -1 and any other number return none rather than null.
         */
        public static Type getType(int value){
            switch (value){
                case 1:
                    return super_admin;
                case 2:
                    return admin;
                case 3:
                    return teller;
                case 4:
                    return godown_keeper;
                default:
                    return none;
            }
        }
    }

    /**
     * Fixed at 4, the number of constants with a positive code, excluding none. Adding a role
     * needs this number changed by hand.
     */
    public static int roleTypeCount(){
        return 4;
    }

    @DatabaseField(columnName = "id" , generatedId = true)
    private int id;

    /**
     * The column is unique and defaults to teller (3), so two new rows left at their defaults
     * clash on insert.
     */
    @DatabaseField(columnName = "roleType" , unique = true)
    private int roleType = Type.teller.value();

    /**
     * Also unique with a fixed default, so each row needs its own description before insert.
     */
    @DatabaseField(columnName = "str" , unique = true)
    private String str = "描述";


    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public String toString() {
        return "RoleType{" +
                "id=" + id +
                ", roleType=" + roleType +
                ", str='" + str + '\'' +
                '}';
    }
}
