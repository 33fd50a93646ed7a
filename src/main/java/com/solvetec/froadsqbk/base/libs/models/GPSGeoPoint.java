/*
 * Mutable location value. The coordinates are fixed at construction, and the address parts are set
 * afterwards.
 */
package com.solvetec.froadsqbk.base.libs.models;

/**
 * 一个定位结果：经纬度和地址信息。
 */
public class GPSGeoPoint {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String cityCode;

    public GPSGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        // Address parts are joined with no separators, and any part still unset prints as "null".
        // Example: 30.5,114.3 with only city "Wuhan" set gives "30.5,114.3 nullWuhannullnullnull
        // null".
        return latitude + "," + longitude + " " + province + city + district + street + streetNumber + " " + cityCode;
    }
}
