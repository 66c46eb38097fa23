/*
 * Holds one position as two strings, stored longitude first and latitude second, in the order the
 * constructor gets them.
 */
package com.dalsator.reborn.wxb.entity;

/**
 * The requestLocation answer: jingdu is the longitude, weidu the latitude.
 */
public class LocationData {
    private String longitude;
    private String latitude;

    public LocationData(String jingdu, String weidu) {
        this.longitude = jingdu;
        this.latitude = weidu;
    }
}
