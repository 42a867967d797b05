/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry here
 * serves. The GPS is the device's: while started, every scan span, it reports the platform's last
 * known location (LocationManager, newest fix of the enabled providers) with the address Android's
 * Geocoder gives for it, on the main thread. Coordinates are reported as the platform gives them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
        if (last == null) {
            return null;
        }
        BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    if (option.needAddress) {
                        location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                                : join(address.getCountryName(), address.getAdminArea(), address.getLocality(),
                                address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare());
                    }
                    if (option.needLocationDescribe && address.getFeatureName() != null) {
                        location.locationDescribe = "在" + address.getFeatureName() + "附近";
                    }
                }
            } catch (IOException e) {
                // no address service reachable: the fix goes out without an address
            }
        }
        return location;
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
