/*
 * Generic response wrapper holding a message, a success flag, a payload of type T and an
 * attributes object, with getters, setters and a toString that prints all four.
 */
package com.torrozo.tailbox.http.entity;

public class BaseResultEntity<T> {

    private String msg;
    private T obj;
    private boolean success;
    /**
     * AttributesEntity is a non-static inner class, so each instance belongs to an enclosing
     * BaseResultEntity.
     */
    private BaseResultEntity<T>.AttributesEntity attributes;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAttributes(BaseResultEntity<T>.AttributesEntity attributes) {
        this.attributes = attributes;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public BaseResultEntity<T>.AttributesEntity getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        // The obj and attributes values are printed through their own toString, or as null when
        // unset.
        return "BaseResultEntity{" +
                "msg='" + msg + '\'' +
                ", obj=" + obj +
                ", success=" + success +
                ", attributes=" + attributes +
                '}';
    }


    /**
     * Declares no members, so it carries no data.
     */
    public class ObjEntity {
    }

    public class AttributesEntity {
    }
}
