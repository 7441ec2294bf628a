/*
 * Pairs each person-modification result code, 1 to 4, with a Chinese message: invalid person info,
 * person blocked by forced anti-reentry, a group mixing both, and person forbidden to re-enter.
 */
package com.draratra.aland_public_module.status;

public enum ModifyUserStatus{
    vild(1,"人员信息无效"),
    rety(2,"人员被强防重入"),
    vild_rety(3,"组合存在无效和被强防重入人员"),
    u_rety(4,"人员禁止重入"),
    ;
    int status;
    String msg;
    ModifyUserStatus(int status, String msg){
        this.status=status;
        this.msg=msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public static ModifyUserStatus status(int status){
        return  null;
    }
}
