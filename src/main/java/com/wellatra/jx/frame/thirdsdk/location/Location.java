/*
 * Plain holder for one fix's latitude and longitude, copied from the system Location, with public
 * mutable fields.
 */
package com.wellatra.jx.frame.thirdsdk.location;

/**
 * 定位结果(经纬度)
 */
public class Location {
    public double latitude;
    public double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
