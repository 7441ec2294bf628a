/*
 * Data holder for a user creation request: device id, employee id, password, phone number, real
 * name and username as strings, plus integer role and verification type codes.
 */
package com.torrozo.tailbox.http.entity;

public class AddUserInfoRequestEntity {

    /**
     * The devId accessors come before the field declarations; Java field order does not matter for
     * access.
     */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    private String devId;
    private String empId;
    private String password;
    private String phoneNum;
    /**
     * roleType and verifyType are primitive ints, so they read as 0 when never set.
     */
    private int roleType;
    private int verifyType;
    private String realname;
    private String username;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmpId() {
        return empId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        // Lists all eight fields, the password among them, with string fields in single quotes;
        // unset strings print as null.
        return "AddUserInfoRequestEntity{" +
                "devId='" + devId + '\'' +
                ", empId='" + empId + '\'' +
                ", password='" + password + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", roleType=" + roleType +
                ", verifyType=" + verifyType +
                ", realname='" + realname + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
