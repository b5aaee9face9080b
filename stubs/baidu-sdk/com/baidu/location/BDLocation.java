// Stand-in for the Baidu location SDK (not served here): one location fix.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private boolean hasRadius;
    private float speed;
    private int satelliteNumber;
    private String time;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public boolean hasRadius() { return hasRadius; }

    public void setRadius(float radius) {
        this.radius = radius;
        this.hasRadius = true;
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public void setSatelliteNumber(int satelliteNumber) { this.satelliteNumber = satelliteNumber; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    /** The device gives no address. */
    public String getAddrStr() { return null; }
}
