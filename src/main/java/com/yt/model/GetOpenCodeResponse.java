/*
 * Response bean holding an open code and a temp code as plain strings, with no checks in its
 * getters or setters.
 */
package com.yt.model;

public class GetOpenCodeResponse {
    private String    openCode;
    private String    tempCode;
    public String getOpenCode() {
        return openCode;
    }
    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }
   
    public String getTempCode() {
        return tempCode;
    }
    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }
    
}
