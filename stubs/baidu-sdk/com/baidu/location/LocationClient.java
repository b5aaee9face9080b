// Stand-in for the Baidu location SDK (not served here). The device is Android's LocationManager:
// while started, the listeners get its last known GPS location on the main thread, once at
// requestLocation() and then every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    private final Runnable scan = new Runnable() {
        public void run() {
            deliver();
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        public void run() {
            deliver();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
    public boolean isStarted() { return started; }
    public BDLocation getLastKnownLocation() { return last; }

    public void start() {
        if (!started) {
            started = true;
            if (option.scanSpan > 0) {
                handler.postDelayed(scan, option.scanSpan);
            }
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    public void requestLocation() {
        if (started) {
            handler.post(once);
        }
    }

    private void deliver() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation();
        // Every fix here is type 61, from GPS; the Baidu client also delivers network fixes such
        // as 161.
        location.setLocType(61);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        if (fix.hasAccuracy()) {
            location.setRadius(fix.getAccuracy());
        }
        location.setSpeed(fix.getSpeed());
        if (fix.getExtras() != null) {
            location.setSatelliteNumber(fix.getExtras().getInt("satellites"));
        }
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime())));
        last = location;
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
