/*
 * Runnable posted with a delay by MylocationManager that unregisters the given listener from that
 * manager's LocationManager, ending the location updates it started.
 */
package com.dalsator.reborn.wxb.utils;

import android.location.LocationListener;

class RemoveUpdatesTask implements Runnable {
    public final MylocationManager manager;
    public final LocationListener listener;

    public RemoveUpdatesTask(MylocationManager manager, LocationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Removing a listener that has already been removed raises no error, so a late run does no
        // harm.
        MylocationManager.getLocationManager(manager).removeUpdates(listener);
    }
}
