/*
 * Holds the values a screen shows: text fields, int colour values, a linkage string and a list of
 * Skin image placements, read and written through plain getters and setters with no checks or side
 * effects. The private text fields start as empty strings and the colours as 0, so an unset field
 * reads as empty or 0 rather than null. globalIsolationGateLinkage is the only String field of
 * this class that starts null. Setters store whatever they are given, including null, and toString
 * reports only part of the state.
 */
package com.draratra.aland_public_module.web_entity;

import java.util.ArrayList;
import java.util.List;

public class ResultUiEntity {

     private int wrangStatus;
     private String compamyInfomation = "";
     private String compamyName = "";
     private String compamyLogo = "";
     private String deviceName = "";
     private String wrangMessage = "";
    private String bannerTitle = "";
    private int bannerTitleColor = 0;
    private int deviceNameColor = 0;
    private int wrangMessageColor = 0;
    private int compamyInfomationColor = 0;
    private int menMenuItemTextColor = 0;

    public int getMenMenuItemTextColor() {
        return menMenuItemTextColor;
    }

    public void setMenMenuItemTextColor(int menMenuItemTextColor) {
        this.menMenuItemTextColor = menMenuItemTextColor;
    }

    public int getCompamyInfomationColor() {
        return compamyInfomationColor;
    }

    public void setCompamyInfomationColor(int compamyInfomationColor) {
        this.compamyInfomationColor = compamyInfomationColor;
    }

    public int getWrangMessageColor() {
        return wrangMessageColor;
    }

    public void setWrangMessageColor(int wrangMessageColor) {
        this.wrangMessageColor = wrangMessageColor;
    }

    public int getDeviceNameColor() {
        return deviceNameColor;
    }

    public void setDeviceNameColor(int deviceNameColor) {
        this.deviceNameColor = deviceNameColor;
    }

    public int getBannerTitleColor() {
        return bannerTitleColor;
    }

    public void setBannerTitleColor(int bannerTitleColor) {
        this.bannerTitleColor = bannerTitleColor;
    }
     /**
      * These five colours and the linkage string below have no access modifier, so code in the
      * same package can read or write them directly without the setters; the colours default to 0.
      */
     int helperInfBgColor;
     int helperInfoColor;
     int infoBgColor;
     int menuBgColor;
     int waringBgColor;

    public int getHelperInfBgColor() {
        return helperInfBgColor;
    }

    public void setHelperInfBgColor(int helperInfBgColor) {
        this.helperInfBgColor = helperInfBgColor;
    }

    public int getHelperInfoColor() {
        return helperInfoColor;
    }

    public void setHelperInfoColor(int helperInfoColor) {
        this.helperInfoColor = helperInfoColor;
    }

    public int getInfoBgColor() {
        return infoBgColor;
    }

    public void setInfoBgColor(int infoBgColor) {
        this.infoBgColor = infoBgColor;
    }

    public int getMenuBgColor() {
        return menuBgColor;
    }

    public void setMenuBgColor(int menuBgColor) {
        this.menuBgColor = menuBgColor;
    }

    public int getWaringBgColor() {
        return waringBgColor;
    }

    public void setWaringBgColor(int waringBgColor) {
        this.waringBgColor = waringBgColor;
    }

    /**
     * Stays null until set, unlike the text fields above; string concatenation in toString then
     * prints it as the text null.
     */
    String globalIsolationGateLinkage;

    public String getGlobalIsolationGateLinkage() {
        return globalIsolationGateLinkage;
    }

    public void setGlobalIsolationGateLinkage(String globalIsolationGateLinkage) {
        this.globalIsolationGateLinkage = globalIsolationGateLinkage;
    }

    /**
     * Starts as an empty list, so getSkins returns a usable list before any setter call.
     */
    List<Skin> skins = new ArrayList<>();

    /**
     * Returns the held list itself, so adding to or clearing the result changes this entity.
     */
    public List<Skin> getSkins() {
        return skins;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getSkins.
     * toString reads its size, so it must not be null when toString is called.
     */
    public void setSkins(List<Skin> skins) {
        this.skins = skins;
    }

    /**
     * One image placement: location and oriention are plain ints with no range checks, and image
     * starts empty.
     */
    public static class Skin{
        private int location;
        private int oriention;
        private String image = "";
        public int getLocation() {
            return location;
        }
        public void setLocation(int location) {
            this.location = location;
        }
        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }
        public int getOriention() {
            return oriention;
        }
        public void setOriention(int oriention) {
            this.oriention = oriention;
        }

        @Override
        public String toString() {
            // Prints oriention first, then image in quotes, then location, which differs from the
            // order the fields are declared in.
            return "Skin{" +
                    "oriention=" + oriention +
                    ", image='" + image + '\'' +
                    ", location=" + location +
                    '}';
        }
    }

    public int getWrangStatus() {
        return wrangStatus;
    }

    public String getCompamyInfomation() {
        return compamyInfomation;
    }

    public String getCompamyName() {
        return compamyName;
    }

    public String getCompamyLogo() {
        return compamyLogo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Plain int with no range check; it reads 0 until set.
     */
    public void setWrangStatus(int wrangStatus) {
        this.wrangStatus = wrangStatus;
    }

    public void setCompamyInfomation(String compamyInfomation) {
        this.compamyInfomation = compamyInfomation;
    }

    public void setCompamyName(String compamyName) {
        this.compamyName = compamyName;
    }

    public void setCompamyLogo(String compamyLogo) {
        this.compamyLogo = compamyLogo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWrangMessage() {
        return wrangMessage;
    }

    public void setWrangMessage(String wrangMessage) {
        this.wrangMessage = wrangMessage;
    }

    @Override
    public String toString() {
        // Leaves out the logo, the banner title, the menu, company-information, helper, info,
        // menu-background and warning colours. Skins appear only as a count, e.g. skins=2 for a
        // two-element list.
        return "ResultUiEntity{" +
                "wrangStatus=" + wrangStatus +
                ", compamyInfomation='" + compamyInfomation + '\'' +
                ", compamyName='" + compamyName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", wrangMessage='" + wrangMessage + '\'' +
                ", bannerTitleColor=" + bannerTitleColor +
                ", deviceNameColor=" + deviceNameColor +
                ", wrangMessageColor=" + wrangMessageColor +
                ", skins=" + skins.size() +
                ", globalIsolationGateLinkage='" + globalIsolationGateLinkage + '\'' +
                '}';
    }
}
