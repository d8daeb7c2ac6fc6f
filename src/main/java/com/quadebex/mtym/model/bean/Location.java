/*
 * Plain holder of a place. address is public and also has a getter and setter, while latitude and
 * longitude are float fields reached only through their accessors.
 */
package com.quadebex.mtym.model.bean;

/**
 * A picked place attached to a post: address text and coordinates.
 */
public class Location {
    public String address;
    private float latitude;
    private float longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
