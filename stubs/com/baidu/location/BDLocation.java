package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result (not served): a position and, when
 * known, its address.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null when no address is known for the position. */
    public Address getAddress() {
        return address;
    }

    public static class Address {
        public final String province;
        public final String city;

        public Address(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }
}
