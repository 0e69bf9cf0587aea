/*
 * Describes one skin package: its name, version, resource download address, and the times it
 * starts and stops applying.
 */
package com.ixvalix.movie.data.bean;

/**
 * 皮肤配置
 */

public class SkinConfigInfo extends BaseInfo {
    /**
     * 皮肤名
     */
    private String skinName;
    /**
     * 皮肤版本
     */
    private int skinVersion;
    /**
     * 皮肤包下载地址
     */
    private String resUrl;
    /**
     * 生效时间
     */
    private String startTime;
    /**
     * 失效时间
     */
    private String endTime;

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    /**
     * The version is a plain int; nothing here compares versions.
     */
    public int getSkinVersion() {
        return skinVersion;
    }

    public void setSkinVersion(int skinVersion) {
        this.skinVersion = skinVersion;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * The start and end times are stored as raw strings; this class neither parses them nor checks
     * whether the current time lies between them.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
