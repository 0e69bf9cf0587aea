package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (not served). start() reports the platform's
 * last known position, with its address from the Geocoder when one is wanted and found; with
 * no known position (or no permission) nothing is reported.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (!started || location == null) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // With no known position nothing is reported, whereas Baidu's SDK calls back with a
            // BDLocation whose type code tells the failure.
            if (last == null) {
                return null;
            }
            BDLocation.Address address = null;
            if (option.needAddress && Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = new BDLocation.Address(found.get(0).getAdminArea(), found.get(0).getLocality());
                }
            }
            // Coordinates stay as the platform gives them, WGS84, with no conversion to the
            // coordinate type set on the option as Baidu's SDK makes.
            return new BDLocation(last.getLatitude(), last.getLongitude(), address);
        } catch (Exception e) {
            // no permission or no location service
            return null;
        }
    }
}
