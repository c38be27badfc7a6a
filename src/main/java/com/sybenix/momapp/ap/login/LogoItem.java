/*
 * Holds one selectable logo entry: a fixed image resource id and name, plus a selection flag that
 * LogoAdapter reads and changes in place.
 */
package com.sybenix.momapp.ap.login;

public class LogoItem {

    private final int imageRid;
    private final String name;
    private boolean flag;

    public LogoItem(int imageRid, String name, boolean flag) {
        this.imageRid = imageRid;
        this.name = name;
        this.flag = flag;
    }

    public int getImageRid() {
        return imageRid;
    }

    public String getName() {
        return name;
    }

    public boolean getOnFlag() {
        return flag;
    }

    public void setOnFlag(boolean flag) {
        this.flag = flag;
    }
}
