// Stand-in for the Baidu map SDK (not served here): no tiles are rendered; the map keeps
// what it is given (overlays, type, status, my-location data, info window) and calls its listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0);
    private InfoWindow infoWindow;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    public void addOverlay(OverlayOptions options) { overlays.add(options); }
    public List<OverlayOptions> getOverlays() { return overlays; }
    public void setMapType(int type) { this.mapType = type; }
    public int getMapType() { return mapType; }
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            this.locationData = data;
        }
    }

    public MyLocationData getLocationData() { return locationData; }
    public void setMapStatus(MapStatusUpdate update) { this.status = update.status; }
    public MapStatus getMapStatus() { return status; }
    public void showInfoWindow(InfoWindow window) { this.infoWindow = window; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { this.loadedCallback = callback; }
    public void setOnMapClickListener(OnMapClickListener listener) { this.clickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { this.longClickListener = listener; }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void click() {
        if (clickListener != null) {
            // The map's centre is passed; the Baidu SDK passes the touched point.
            clickListener.onMapClick(status.target);
        }
    }

    void longClick() {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(status.target);
        }
    }
}
