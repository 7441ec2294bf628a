/*
 * Pairs an entered password with a list of user-name numbers to compare against. The setter keeps
 * the caller's list reference, so later changes to that list show here.
 */
package com.torrozo.tailbox.http.entity;

import java.util.List;

//{
//        "pwd":"用户输入的密码",
//        "userName":["此为密码对应的用户名的编号"]
//        }

public class ComparisonPwdRequestEntity {
    private String pwd;
    private List<String> userName;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserName(List<String> userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public List<String> getUserName() {
        return userName;
    }
}
