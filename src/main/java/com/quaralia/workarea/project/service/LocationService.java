/*
 * Turns one system location fix into a BDLocation for the registered listeners. start picks a
 * provider and asks for a single update on the main thread; the system listener hands the fix to
 * deliver, which reverse-geocodes it and calls every listener. Any failure along the way still
 * reaches the listeners as a failed location: no provider, a SecurityException, or a geocoder that
 * returns nothing or throws.
 */
package com.quaralia.workarea.project.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is, once per start: the position from the system location service, the
 * place (address, city, district, and the area code that the geocoder gives in the address's
 * extras under "adcode") from the geocoder. Listeners get a location of type 167 when nothing
 * could be found.
 */
public class LocationService {

    public static final int LOC_TYPE_FOUND = 161;
    public static final int LOC_TYPE_FAILED = 167;

    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    /**
     * Set by start and cleared only by stop. The arrival of the single update does not clear it,
     * so isStart stays true until stop is called.
     */
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        // The application context is kept so the service does not hold on to the Activity that
        // created it.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStart() {
        return started;
    }

    /**
     * Asks for one position. The caller holds the location permission.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        started = true;
        // Network is preferred over GPS. The result is null when there is no LocationManager or
        // both providers are off.
        String provider = locationManager == null ? null
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            deliver(null);
            return;
        }
        try {
            locationManager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // A missing location permission ends here, and the listeners still get the failed
            // result.
            deliver(null);
        }
    }

    public void stop() {
        started = false;
        if (locationManager != null) {
            // Also cancels a single update that is still pending, so no callback arrives after
            // stop.
            locationManager.removeUpdates(systemListener);
        }
    }

    private void deliver(Location location) {
        // Starts as the failed result with empty strings, and is replaced only when the geocoder
        // returns at least one address.
        BDLocation result = new BDLocation(LOC_TYPE_FAILED, "", "", "", "", "");
        if (location != null) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // getMaxAddressLineIndex is -1 when the address has no lines; in that case the
                    // address text is empty.
                    result = new BDLocation(LOC_TYPE_FOUND, address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                            address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                            address.getExtras() == null ? "" : address.getExtras().getString("adcode", ""));
                }
            } catch (Exception e) {
                // Geocoder errors, such as an IOException when no service answers, are only
                // printed, and the failed result stands.
                e.printStackTrace();
            }
        }
        // Iterates over a copy so a listener may unregister itself inside onReceiveLocation
        // without a ConcurrentModificationException.
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }
}
