/*
 * Response bean holding a temp code and a time value, both kept as strings with no parsing or
 * validation.
 */
package com.yt.model;

public class GetTempCodeResponse {

    private  String    tempCode;
    private String time;
    public String getTempCode() {
        return tempCode;
    }
    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
