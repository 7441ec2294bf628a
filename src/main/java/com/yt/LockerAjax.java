/*
 * Mutable result holder with a success flag, a message and a typed payload, all set by the caller.
 */
package com.yt;

/**
 * @describe 加密狗操作结果：是否成功、提示信息、结果对象
 */
public class LockerAjax<T> {
    /**
     * Defaults to false, so a result that is never set reads as failed.
     */
    private boolean success;
    private String msg;
    private T obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
