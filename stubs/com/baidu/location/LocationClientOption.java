package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (not served). The stand-in client reads
 * only whether an address is wanted.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored here, so positions stay as the platform gives them, unlike Baidu's client, which
     * converts them to this type.
     */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
