package com.example.sqlite;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * One point of a track. id is its row in the database, 0 until it is stored.
 */
public class LocationDetail {
    private long id;
    private UUID recorderId;
    private Date recordTime;
    private String other;
    private double moveDistance;
    private double lineDistance;
    private int locationType;
    private double latitude;
    private double longitude;
    private double radius;
    private int satelliteNumber;
    private float speed;
    private String addr;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public UUID getRecorderId() { return recorderId; }
    public void setRecorderId(UUID recorderId) { this.recorderId = recorderId; }
    public Date getRecordTime() { return recordTime; }
    public void setRecordTime(Date recordTime) { this.recordTime = recordTime; }
    public String getOther() { return other; }
    public void setOther(String other) { this.other = other; }
    public double getMoveDistance() { return moveDistance; }
    public void setMoveDistance(double moveDistance) { this.moveDistance = moveDistance; }
    public double getLineDistance() { return lineDistance; }
    public void setLineDistance(double lineDistance) { this.lineDistance = lineDistance; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public void setSatelliteNumber(int satelliteNumber) { this.satelliteNumber = satelliteNumber; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }

    public LatLng ToPoint() {
        return new LatLng(latitude, longitude);
    }

    /**
     * The point as the Uploader sends it; the record time in milliseconds.
     */
    public JSONObject ToJson() throws JSONException {
        JSONObject o = new JSONObject();
        // String.valueOf turns a null recorderId into "null". FromJson's UUID.fromString rejects
        // that and returns null for the whole array.
        o.put("recorderId", String.valueOf(recorderId));
        // recordTime must be set; a null here throws.
        o.put("recordTime", recordTime.getTime());
        // JSONObject.put with a null value removes the key. That is why FromJson reads other and
        // addr with optString and a null fallback.
        o.put("other", other);
        o.put("moveDistance", moveDistance);
        o.put("lineDistance", lineDistance);
        o.put("locationType", locationType);
        o.put("latitude", latitude);
        o.put("longitude", longitude);
        o.put("radius", radius);
        o.put("satelliteNumber", satelliteNumber);
        // The float is widened to double for the JSON. FromJson narrows it back, which gives the
        // same float.
        o.put("speed", (double) speed);
        o.put("addr", addr);
        return o;
    }

    /**
     * Reads a JSON array of points as ToJson writes them; null when the text is no such array.
     */
    public static ArrayList<LocationDetail> FromJson(String json) {
        // One bad element fails the whole array, not just that point: a missing key, a wrong type
        // or a bad UUID. id stays 0, since the JSON carries none.
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<LocationDetail> ls = new ArrayList<LocationDetail>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                LocationDetail d = new LocationDetail();
                d.setRecorderId(UUID.fromString(o.getString("recorderId")));
                d.setRecordTime(new Date(o.getLong("recordTime")));
                d.setOther(o.optString("other", null));
                d.setMoveDistance(o.getDouble("moveDistance"));
                d.setLineDistance(o.getDouble("lineDistance"));
                d.setLocationType(o.getInt("locationType"));
                d.setLatitude(o.getDouble("latitude"));
                d.setLongitude(o.getDouble("longitude"));
                d.setRadius(o.getDouble("radius"));
                d.setSatelliteNumber(o.getInt("satelliteNumber"));
                d.setSpeed((float) o.getDouble("speed"));
                d.setAddr(o.optString("addr", null));
                ls.add(d);
            }
            return ls;
        } catch (Exception e) {
            return null;
        }
    }
}
