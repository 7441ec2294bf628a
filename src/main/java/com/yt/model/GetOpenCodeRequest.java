/*
 * Request bean that adds a next open code and a temp code to the device id and PC info it inherits
 * from GetTempCodeRequest.
 */
package com.yt.model;

public class GetOpenCodeRequest extends GetTempCodeRequest {
    private String nextOpenCode;
    private String tempCode;
    public String getNextOpenCode() {
        return nextOpenCode;
    }
    public void setNextOpenCode(String nextOpenCode) {
        this.nextOpenCode = nextOpenCode;
    }
    public String getTempCode() {
        return tempCode;
    }
    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

}
