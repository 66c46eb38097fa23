/*
 * Gets a single location reading for a caller through a process-wide singleton built around the
 * system LocationManager. getLocation picks an enabled provider, preferring network over GPS. It
 * answers at once from the last known fix, or it registers a LocationChangeListener and posts a
 * RemoveUpdatesTask to the main-thread handler to unregister it after ten seconds. The callback
 * always gets longitude before latitude, and gets nulls when no provider is enabled.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class MylocationManager {

    private static MylocationManager mInstance;

    private Handler mDelivery;//主线程Handler

    private LocationManager locationManager;//系统服务

    private String provider;//定位策略


    private MylocationManager(Context context) {

        locationManager = (LocationManager)context .getSystemService(Context.LOCATION_SERVICE);
        mDelivery = new Handler(Looper.getMainLooper());
    }



    /**
     * Every path ends in exactly one immediate callback, except the no-cached-fix path, which
     * leaves the answer to the listener.
     */
    private void getCanUsedProviders(MyLocationInterface locationCallback) {
        //获取可用的定位提供者列表
        List<String> posiblePrivoders = locationManager.getProviders(true);

        for(int i=0;i<posiblePrivoders.size();i++){
                        MLog.d("------location is "+posiblePrivoders.get(i));

            }

        // Network wins whenever both providers are enabled; with neither enabled, the callback
        // gets (null, null) and no listener is registered.
        if (posiblePrivoders.contains(LocationManager.NETWORK_PROVIDER)) {//有网络定位
            //使用基站定位提供者
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (posiblePrivoders.contains(LocationManager.GPS_PROVIDER)) {
            //使用GPS定位提供者
            provider = LocationManager.GPS_PROVIDER;
        } else {
            locationCallback.getLocation(null,null);
            return;
        }

        MLog.d("------location is 权限"+provider);

        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            //没有缓存的位置：下一次定位回答页面，10秒后移除监听
            LocationChangeListener listener = new LocationChangeListener(this, locationCallback);
            // With minTime and minDistance both 0, every fix in the ten-second window reaches the
            // callback on the main looper, so the callback can run more than once.
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            // The removal task runs on the main-thread handler 10000 ms later, whether or not any
            // fix arrived.
            mDelivery.postDelayed(new RemoveUpdatesTask(this, listener), 10000);
            return;
        }


        MLog.d("------location is 权限限"+location.getProvider());

        String lantitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());


        MLog.d("------location is 经纬度"+lantitude+ "    "+longitude);
        locationCallback.getLocation(longitude,lantitude);
    }


    /**
     * Only the first caller's context is used to get the system service; contexts passed on later
     * calls are ignored.
     */
    public static MylocationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MylocationManager.class) {
                if (mInstance == null) {
                    mInstance = new MylocationManager(context);
                }
            }
        }
        return mInstance;
    }

    public static void getLocation(Context  context,MyLocationInterface locationCallback){

        getInstance(context).getCanUsedProviders(locationCallback);

    }

    /**
     * Static accessor that lets RemoveUpdatesTask reach the private LocationManager.
     */
    public static LocationManager getLocationManager(MylocationManager mgr) {
        return mgr.locationManager;
    }



}
