/*
 * Holds one envelope exchanged with the lock server: function name, random number, sign code,
 * return code, error text and a Data JSON object. The no-argument constructor and the setters
 * build an outgoing request, toString turns it into JSON text, and the String constructor parses a
 * reply back into the same fields.
 */
package com.pririrex.dw_library.netty;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerCommPackage {
    private String FuncName = "";
    private Long Random;
    private String SignCode = "";
    /**
     * Defaults to "0", the success code, for packages built with the no-argument constructor.
     */
    private String RetCode = "0";
    private String ErrMsg = "";
    private JSONObject Data;

    public ServerCommPackage() {

    }

    /**
     * Keys are read in order, and the first missing or mistyped one throws a JSONException that is
     * logged, leaving every later field at its default. RetCode is cleared first, so a reply that
     * fails before RetCode is read never looks successful.
     */
    public ServerCommPackage(String jsonStr) {
        this.RetCode = "";
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
            this.FuncName = jsonObject.getString("FuncName");
            this.Random = jsonObject.getLong("Random");
            this.RetCode = jsonObject.getString("RetCode");
            this.SignCode = jsonObject.getString("SignCode");
            this.ErrMsg = jsonObject.getString("ErrMsg");
            this.Data = jsonObject.getJSONObject("Data");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("json_error", jsonStr);
        }
    }



    public String toString() {

        JSONObject serverCommPackage = new JSONObject();
        try {
            // Random and RetCode are written as strings; a Random that was never set becomes the
            // text "null".
            serverCommPackage.put("Random", String.valueOf(this.getRandom()));
            serverCommPackage.put("SignCode", this.getSignCode());
            serverCommPackage.put("FuncName", this.getFuncName());
            serverCommPackage.put("RetCode", String.valueOf(this.getRetCode()));
            serverCommPackage.put("ErrMsg", String.valueOf(this.getErrMsg()));
            serverCommPackage.put("Data", this.getData());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverCommPackage.toString();
    }

     public String getFuncName() {
        return FuncName;
    }

    public void setFuncName(String funcName) {
        FuncName = funcName;
    }

    public Long getRandom() {
        return Random;
    }

    public void setRandom(Long random) {
        Random = random;
    }

    public String getSignCode() {
        return SignCode;
    }

    public void setSignCode(String signCode) {
        SignCode = signCode;
    }

    public String getRetCode() {
        return RetCode;
    }

    public void setRetCode(String retCode) {
        RetCode = retCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public JSONObject getData() {
        return Data;
    }

    public void setData(JSONObject data) {
        Data = data;
    }


}
