package com.example.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The records and their points, in the SQLite database file given to the constructor.
 */
public class SqliteUtil {
    private final SQLiteDatabase m_db;

    public SqliteUtil(String dbfile) {
        m_db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        // IF NOT EXISTS leaves an existing file's tables as they are, so columns added to these
        // statements never reach an old database.
        m_db.execSQL("CREATE TABLE IF NOT EXISTS Recorder (id TEXT PRIMARY KEY, name TEXT,"
                + " startDate INTEGER, endDate INTEGER, note TEXT,"
                + " lineDistance REAL NOT NULL DEFAULT 0, realDistance REAL NOT NULL DEFAULT 0)");
        // AUTOINCREMENT never reuses the id of a deleted point. uploaded starts at 0 for every new
        // point.
        m_db.execSQL("CREATE TABLE IF NOT EXISTS LocationDetail (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " recorderId TEXT, recordTime INTEGER, other TEXT, moveDistance REAL,"
                + " lineDistance REAL, locationType INTEGER, latitude REAL, longitude REAL,"
                + " radius REAL, satelliteNumber INTEGER, speed REAL, addr TEXT,"
                + " uploaded INTEGER NOT NULL DEFAULT 0)");
    }

    public void InsertRecorder(Recorder recorder) {
        ContentValues v = new ContentValues();
        v.put("id", recorder.getId().toString());
        v.put("name", recorder.getName());
        // Dates are stored as epoch milliseconds.
        v.put("startDate", recorder.getStartDate().getTime());
        // endDate starts equal to startDate; SetRecorderEndDate later moves it to the current
        // time.
        v.put("endDate", recorder.getStartDate().getTime());
        v.put("note", recorder.getNote());
        // id is the primary key, so a duplicate UUID throws SQLException.
        m_db.insertOrThrow("Recorder", null, v);
    }

    /**
     * The newest n records by start date.
     */
    public ArrayList<Recorder> getRecorders(int n) {
        ArrayList<Recorder> ls = new ArrayList<Recorder>();
        Cursor c = m_db.query("Recorder", new String[] {"id", "name", "startDate", "note", "realDistance"},
                null, null, null, null, "startDate DESC", String.valueOf(n));
        while (c.moveToNext()) {
            Recorder r = new Recorder();
            r.setId(UUID.fromString(c.getString(0)));
            r.setName(c.getString(1));
            r.setStartDate(new Date(c.getLong(2)));
            r.setNote(c.getString(3));
            r.setRealDistance(c.getDouble(4));
            ls.add(r);
        }
        c.close();
        return ls;
    }

    public void SetRecorderName(UUID id, String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        m_db.update("Recorder", v, "id = ?", new String[] {id.toString()});
    }

    public void SetRecorderEndDate(UUID id) {
        ContentValues v = new ContentValues();
        v.put("endDate", new Date().getTime());
        m_db.update("Recorder", v, "id = ?", new String[] {id.toString()});
    }

    /**
     * Sets the straight-line distance from the first point and adds the last move to the
     * travelled distance; the -1 of a record's first point counts as 0.
     */
    public void SetDistance(UUID id, double lineDistance, double lastDistance) {
        // The addition happens in SQL, so it reads the stored sum. lineDistance is replaced,
        // realDistance grows. Example: a sum of 100 stays 100 with lastDistance -1 and becomes 125
        // with 25.
        m_db.execSQL("UPDATE Recorder SET lineDistance = ?, realDistance = realDistance + ? WHERE id = ?",
                new Object[] {Math.max(lineDistance, 0), Math.max(lastDistance, 0), id.toString()});
    }

    public void InsertLocationDetail(LocationDetail d) {
        ContentValues v = new ContentValues();
        v.put("recorderId", d.getRecorderId().toString());
        v.put("recordTime", d.getRecordTime().getTime());
        v.put("other", d.getOther());
        v.put("moveDistance", d.getMoveDistance());
        v.put("lineDistance", d.getLineDistance());
        v.put("locationType", d.getLocationType());
        v.put("latitude", d.getLatitude());
        v.put("longitude", d.getLongitude());
        v.put("radius", d.getRadius());
        v.put("satelliteNumber", d.getSatelliteNumber());
        v.put("speed", d.getSpeed());
        v.put("addr", d.getAddr());
        // The row id is written back so that setUploadStatus can later find this point.
        d.setId(m_db.insertOrThrow("LocationDetail", null, v));
    }

    /** The record's earliest point, or null. */
    public LocationDetail GetFirstDetail(UUID id) {
        // The limit "1" keeps only the first row of the ascending order.
        List<LocationDetail> ls = queryDetails("recorderId = ?", id.toString(), "ASC", "1");
        return ls.isEmpty() ? null : ls.get(0);
    }

    /** The record's latest point, or null. */
    public LocationDetail GetLastDetail(UUID id) {
        List<LocationDetail> ls = queryDetails("recorderId = ?", id.toString(), "DESC", "1");
        return ls.isEmpty() ? null : ls.get(0);
    }

    /** The record's points, newest first; none for a null id. */
    public ArrayList<LocationDetail> getLocationDetails(UUID id) {
        if (id == null) {
            return new ArrayList<LocationDetail>();
        }
        return queryDetails("recorderId = ?", id.toString(), "DESC", null);
    }

    /** The points whose uploaded flag is the one given, oldest first. */
    public ArrayList<LocationDetail> getUploadedDetails(boolean uploaded) {
        // Oldest first, so uploads go in recording order.
        return queryDetails("uploaded = ?", uploaded ? "1" : "0", "ASC", null);
    }

    public void setUploadStatus(List<LocationDetail> ls) {
        // One transaction: if any update throws, endTransaction rolls back and no point is marked.
        m_db.beginTransaction();
        try {
            for (LocationDetail d : ls) {
                // A point never stored keeps id 0 and matches no row, so it is skipped without
                // error.
                m_db.execSQL("UPDATE LocationDetail SET uploaded = 1 WHERE id = ?", new Object[] {d.getId()});
            }
            m_db.setTransactionSuccessful();
        } finally {
            m_db.endTransaction();
        }
    }

    private ArrayList<LocationDetail> queryDetails(String where, String arg, String order, String limit) {
        ArrayList<LocationDetail> ls = new ArrayList<LocationDetail>();
        // The indexes in the getX calls below follow this column order.
        Cursor c = m_db.query("LocationDetail", new String[] {"id", "recorderId", "recordTime", "other",
                "moveDistance", "lineDistance", "locationType", "latitude", "longitude", "radius",
                "satelliteNumber", "speed", "addr"}, where, new String[] {arg}, null, null,
                "recordTime " + order + ", id " + order, limit);
        while (c.moveToNext()) {
            LocationDetail d = new LocationDetail();
            d.setId(c.getLong(0));
            d.setRecorderId(UUID.fromString(c.getString(1)));
            d.setRecordTime(new Date(c.getLong(2)));
            d.setOther(c.getString(3));
            d.setMoveDistance(c.getDouble(4));
            d.setLineDistance(c.getDouble(5));
            d.setLocationType(c.getInt(6));
            d.setLatitude(c.getDouble(7));
            d.setLongitude(c.getDouble(8));
            d.setRadius(c.getDouble(9));
            d.setSatelliteNumber(c.getInt(10));
            d.setSpeed(c.getFloat(11));
            d.setAddr(c.getString(12));
            ls.add(d);
        }
        c.close();
        return ls;
    }
}
