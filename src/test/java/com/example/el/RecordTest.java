package com.example.el;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.example.BdMap.BDLocListener_sqlite;
import com.example.sqlite.LocationDetail;
import com.example.sqlite.Recorder;
import com.example.sqlite.SqliteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.UUID;

public class RecordTest extends AppFixture {
    // About 33 m and 11 m of latitude.
    static final double MOVE = 0.0003;
    static final double STEP = 0.0001;

    @Test
    public void recordSavesMovesAndResumesTheNewestRecord() {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        Button button = activity.findViewById(R.id.btnRecord);
        setFix(30.0, 120.0, 10);

        click(activity, R.id.btnRecord);
        assertEquals("继续上一次记录？", shadowOf(dialog()).getMessage().toString());
        // Negative starts a new record instead of continuing the last one.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("记录中...(再按停止)", button.getText().toString());
        runFor(0.1);
        setFix(30.0 + MOVE, 120.0, 10);
        // The 11 m step that follows stays under the 20 m threshold, so only the start and the 33
        // m move are stored.
        runFor(1);
        setFix(30.0 + MOVE + STEP, 120.0, 10);
        runFor(1);

        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        List<Recorder> records = sqlite.getRecorders(10);
        assertEquals(1, records.size());
        List<LocationDetail> points = sqlite.getLocationDetails(records.get(0).getId());
        assertEquals(2, points.size());
        assertEquals(30.0 + MOVE, points.get(0).getLatitude(), 1e-9);
        // 0.0003 degrees of latitude times about 111.2 km per degree gives about 33.4 m.
        assertEquals(33.4, points.get(0).getMoveDistance(), 0.5);
        assertEquals(33.4, records.get(0).getRealDistance(), 0.5);

        click(activity, R.id.btnRecord);
        assertEquals("开始记录", button.getText().toString());
        // After stopping, a further move is not recorded.
        setFix(30.0 + 2 * MOVE, 120.0, 10);
        runFor(1);
        assertEquals(2, sqlite.getLocationDetails(records.get(0).getId()).size());

        click(activity, R.id.btnRecord);
        // Positive continues the same record, so no record is added and the next 33.4 m move is
        // appended.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        runFor(0.1);
        assertEquals(1, sqlite.getRecorders(10).size());
        assertEquals(3, sqlite.getLocationDetails(records.get(0).getId()).size());
        // Two moves of 0.0003 degrees: 2 x 33.4 gives about 66.7 m.
        assertEquals(66.7, sqlite.getRecorders(1).get(0).getRealDistance(), 0.5);
    }

    @Test
    public void onlyPreciseGpsOrNetworkMovesOfTwentyMetresAreSaved() {
        elConfig.Instance("");
        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        UUID id = record(sqlite, "", 1000);
        BDLocListener_sqlite listener = new BDLocListener_sqlite(id, sqlite);

        // The first fix becomes the start point and is saved.
        listener.onReceiveLocation(fix(61, 30.0, 10));
        listener.onReceiveLocation(fix(61, 30.0 + STEP, 10));   // 11 m
        listener.onReceiveLocation(fix(61, 30.0 + MOVE, 150));  // too coarse to count as a move
        listener.onReceiveLocation(fix(66, 30.0 + MOVE, 10));   // offline fix
        assertEquals(1, sqlite.getLocationDetails(id).size());
        listener.onReceiveLocation(fix(161, 30.0 + MOVE, 10));  // network fix
        assertEquals(2, sqlite.getLocationDetails(id).size());

        // A listener on a stored record goes on from its first and last points.
        BDLocListener_sqlite resumed = new BDLocListener_sqlite(id, sqlite);
        // Move distance is measured from the stored last point (30.0 + MOVE) and line distance
        // from the first (30.0).
        resumed.onReceiveLocation(fix(61, 30.0 + 2 * MOVE, 10));
        LocationDetail last = sqlite.GetLastDetail(id);
        assertEquals(33.4, last.getMoveDistance(), 0.5);
        assertEquals(66.7, last.getLineDistance(), 0.5);
        assertEquals(66.7, sqlite.getRecorders(1).get(0).getRealDistance(), 0.5);
    }

    /**
     * Longitude stays at 120.0, so only latitude changes count. setRadius also marks the fix as
     * having a radius.
     */
    static BDLocation fix(int type, double latitude, float radius) {
        BDLocation fix = new BDLocation();
        fix.setLocType(type);
        fix.setLatitude(latitude);
        fix.setLongitude(120.0);
        fix.setRadius(radius);
        return fix;
    }
}
