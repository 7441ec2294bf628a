/*
 * Carries a fingerprint ID string in a request, together with a stree flag that defaults to false
 * and is only readable through isStree.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestAuthFinglerIdEntity {

    /**
     * 是否用于设置流程
     */
    boolean stree=false;

    public boolean isStree()
    {
        return stree;
    }

    /**
     * 指纹ID
     */
    public String finglerId;

    /**
     * Being the only constructor, it requires an ID up front; null is stored as given.
     */
    public RequestAuthFinglerIdEntity(String finglerId){
        this.finglerId=finglerId;
    }

    public String getFinglerId() {
        return finglerId;
    }

    public void setFinglerId(String finglerId) {
        this.finglerId = finglerId;
    }

    @Override
    public String toString() {
        // stree is left out of this text.
        return "RequestAuthFinglerIdEntity{" +
                "finglerId='" + finglerId + '\'' +
                '}';
    }
}
