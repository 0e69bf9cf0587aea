/*
 * Holds a list of ThemeInfo entries together with nextIndex, an int stored alongside the list. It
 * extends BaseInfoGroup and adds nothing beyond field access.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class ThemeInfoGroup extends BaseInfoGroup{

    private int nextIndex;

    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this object.
     */
    private List<ThemeInfo> themeInfoList;

    public ThemeInfoGroup() {
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public List<ThemeInfo> getThemeInfoList() {
        return themeInfoList;
    }

    public void setThemeInfoList(List<ThemeInfo> themeInfoList) {
        this.themeInfoList = themeInfoList;
    }
}
