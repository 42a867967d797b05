/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix, with the address
 * and the place description when they were asked for and could be found.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    String addrStr;
    String locationDescribe;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
