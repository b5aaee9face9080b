package com.example.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.sqlite.LocationDetail;
import com.example.sqlite.SqliteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.UUID;

public class HistoryTest extends AppFixture {

    @Test
    public void historyListsRenamesAndOpensTheRecordsMap() {
        // Called only to set elConfig.dbfile.
        elConfig.Instance("");
        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        UUID older = record(sqlite, "walk", 1000);
        UUID newer = record(sqlite, "", 2000);
        // 2500 m travelled must show as 2.5 in the first row.
        sqlite.SetDistance(newer, 2000, 2500);
        track(sqlite, older, 30.0, 30.001);

        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = activity.findViewById(R.id.historyList);
        // Row 0 is the newer record, since getRecorders sorts by startDate, newest first. Its
        // empty name is shown as a prefix plus the id.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("记录" + newer, text(row, R.id.name));
        assertEquals("2.5千米", text(row, R.id.realDistance));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("walk", text(second, R.id.name));

        second.findViewById(R.id.renameHistory).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("park");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Index 1 is the older record, by the same order.
        assertEquals("park", sqlite.getRecorders(2).get(1).getName());

        // Position 1 taps the older record, whose UUID the intent must carry.
        list.performItemClick(second, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older, intent.getSerializableExtra("recordID"));

        HistoryMapActivity map = Robolectric.buildActivity(HistoryMapActivity.class, intent).setup().get();
        assertEquals("显示最新2条记录", toast());
        click(map, R.id.btnLocation);
        // The location button must go to the last point (30.001) and the distance button to the
        // first (30.0).
        assertEquals(30.001, map(map).getMapStatus().target.latitude, 1e-9);
        assertTrue(toast(), toast().startsWith("结束时间："));
        click(map, R.id.btnDistanceDetail);
        assertEquals(30.0, map(map).getMapStatus().target.latitude, 1e-9);
        assertTrue(toast(), toast().startsWith("开始时间："));

        // Opened with no record at all: an empty map, not a crash.
        Robolectric.buildActivity(HistoryMapActivity.class, new Intent()).setup();
        assertEquals("显示最新0条记录", toast());
    }

    @Test
    public void mapTakesTypedCoordinatesTapsAndLongPresses() {
        elConfig.Instance("");
        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        UUID id = record(sqlite, "", 1000);
        Intent intent = new Intent().putExtra("recordID", id);
        HistoryMapActivity activity = Robolectric.buildActivity(HistoryMapActivity.class, intent).setup().get();
        EditText latitude = activity.findViewById(R.id.editLatitude);
        EditText longitude = activity.findViewById(R.id.editLognitude);

        // Degrees, minutes and seconds: 30 + 15/60 + 36/3600 = 30.26.
        latitude.setText("30#15#36");
        longitude.setText("120.5");
        click(activity, R.id.btnGoPoint);
        LatLng target = map(activity).getMapStatus().target;
        assertEquals(30.26, target.latitude, 1e-9);
        assertEquals(120.5, target.longitude, 1e-9);

        latitude.setText("north");
        click(activity, R.id.btnGoPoint);
        // Text that is not a number must show as a toast naming the exception, not crash the
        // screen.
        assertTrue(toast(), toast().startsWith("java.lang.NumberFormatException"));

        latitude.setText("");
        longitude.setText("");
        // A tap fills the fields from the map's current target, 30.26 and 120.5; the failed entry
        // above left the map where it was.
        activity.findViewById(R.id.bmapsView).performClick();
        assertEquals("30.26", latitude.getText().toString());
        assertEquals("120.5", longitude.getText().toString());

        // Each long press toggles between the satellite and the normal map.
        activity.findViewById(R.id.bmapsView).performLongClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        assertEquals("已切换到卫星图", toast());
        activity.findViewById(R.id.bmapsView).performLongClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(activity).getMapType());
    }

    static BaiduMap map(HistoryMapActivity activity) {
        return ((MapView) activity.findViewById(R.id.bmapsView)).getMap();
    }

    static void track(SqliteUtil sqlite, UUID id, double... latitudes) {
        for (double latitude : latitudes) {
            LocationDetail point = point(latitude, 120.0);
            point.setRecorderId(id);
            sqlite.InsertLocationDetail(point);
        }
    }
}
