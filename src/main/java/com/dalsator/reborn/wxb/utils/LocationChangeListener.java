/*
 * Forwards each location fix to a MyLocationInterface callback as two strings, longitude first and
 * then latitude; provider status and enable or disable events are ignored.
 */
package com.dalsator.reborn.wxb.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationChangeListener implements LocationListener {
    public final MylocationManager manager;
    public final MyLocationInterface locationCallback;

    public LocationChangeListener(MylocationManager manager, MyLocationInterface locationCallback) {
        this.manager = manager;
        this.locationCallback = locationCallback;
    }

    @Override
    public void onLocationChanged(Location location) {
        MLog.d("------location is 经纬度度度度"+location.getLongitude() +location.getLatitude());
        // String concatenation turns each double into its Double.toString form, so 116.4 becomes
        // "116.4", matching the order MylocationManager uses for cached fixes.
        locationCallback.getLocation(""+location.getLongitude(),""+location.getLatitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {


    }
}
