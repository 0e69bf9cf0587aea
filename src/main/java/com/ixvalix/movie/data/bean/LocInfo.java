/*
 * Holds a city name with longitude and latitude as floats. Unset coordinates read as 0.0, so a
 * point at 0/0 cannot be told apart from no position.
 */
package com.ixvalix.movie.data.bean;

/**
 * 用户位置信息
 */
public class LocInfo extends BaseInfo {
    private String city;//城市名称
    private float lng;//经度
    private float lat;//纬度
    
    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }
    public void setLng(float lng) {
        this.lng = lng;
    }
    public float getLng() {
        return lng;
    }
    public void setLat(float lat) {
        this.lat = lat;
    }
    public float getLat() {
        return lat;
    }
    
}
