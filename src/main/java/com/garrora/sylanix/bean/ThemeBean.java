/*
 * Bundles four int values for a theme: font color, primary color, background resource and settings
 * resource. All four are set by one constructor and can be changed through setters.
 */
package com.garrora.sylanix.bean;

public class ThemeBean {
    int bgResource;
    int settingsRes;
    int fontColor;
    int primaryColor;

    /**
     * The arguments run fontColor, primaryColor, bgResource, settingsRes, which is not the field
     * declaration order. All four are ints, so swapped arguments still compile. There is no
     * no-argument constructor.
     */
    public ThemeBean(int fontColor, int primaryColor, int bgResource, int settingsRes) {
        this.fontColor = fontColor;
        this.primaryColor = primaryColor;
        this.bgResource = bgResource;
        this.settingsRes = settingsRes;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getBgResource() {
        return bgResource;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }


    public int getSettingsRes() {
        return settingsRes;
    }

    public void setSettingsRes(int settingsRes) {
        this.settingsRes = settingsRes;
    }
}
