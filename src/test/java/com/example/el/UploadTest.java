package com.example.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.example.sqlite.SqliteUtil;
import com.example.upload.Uploader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;


public class UploadTest extends AppFixture {

    @Test
    public void uploadNowSendsPendingPointsOnce() throws Exception {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        // Two points are stored as pending. With the fix set below, the server counts three while
        // the toast reports the two stored ones.
        sqlite.InsertLocationDetail(point(30.0, 120.0));
        sqlite.InsertLocationDetail(point(30.001, 120.0));
        Button button = activity.findViewById(R.id.btnUpload);
        setFix(31.0, 121.0, 10);

        button.performClick();
        // The button stays disabled while the upload runs, so its re-enabling marks the end.
        waitFor(() -> button.isEnabled() && uploadedBy(PHONE) == 3);
        assertEquals("ok # 已上传最新的2条记录。", toast());
        assertEquals(3, uploadedBy(PHONE));
        // Nothing is left pending, so the second press reports no new data.
        assertEquals(0, sqlite.getUploadedDetails(false).size());

        button.performClick();
        waitFor(button::isEnabled);
        assertEquals("无新数据", toast());
    }

    @Test
    public void uploadNowKeepsPointsPendingWhenTheServerIsDown() throws Exception {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
        sqlite.InsertLocationDetail(point(30.0, 120.0));
        // The server stops after start-up, so the upload fails with a connection error.
        server.stop();
        Button button = activity.findViewById(R.id.btnUpload);

        button.performClick();
        waitFor(button::isEnabled);
        assertTrue(toast(), toast().startsWith("java.net.ConnectException"));
        assertTrue(toast(), toast().endsWith(" # 上传失败1条记录。"));
        // A failed upload leaves the point pending.
        assertEquals(1, sqlite.getUploadedDetails(false).size());
    }

    @Test
    public void autoUploadSendsOneFixPerInterval() throws Exception {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        setFix(30.0, 120.0, 10);
        click(activity, R.id.checkBoxAutoupload);
        // Ticking the box sends the current fix once.
        waitFor(() -> uploadedBy(PHONE) == 1);
        assertEquals(1, uploadedBy(PHONE));

        setFix(30.001, 120.0, 10);
        runFor(1);
        // A new fix inside the interval is not sent. The sleep gives a wrong upload time to show
        // up.
        Thread.sleep(300);
        assertEquals(1, uploadedBy(PHONE));

        // Once the 3 s wait has passed the interval, the next fix is sent.
        Thread.sleep(3000);
        runFor(1);
        waitFor(() -> uploadedBy(PHONE) == 2);
        assertEquals(2, uploadedBy(PHONE));

        click(activity, R.id.checkBoxAutoupload);
        // Unticking is saved to the settings.
        assertFalse(elConfig.Instance("").isAutoUpload());
    }

    @Test
    public void friendWithPointsOpensTheirTrackAndOneWithoutIsTold() throws Exception {
        String friend = "13700137000";
        // The rows are name, number and contact id. Only the first friend has uploaded points.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(
                new Object[] {"Li", friend, "1"}, new Object[] {"Wang", "13600136000", "2"}));
        new Uploader(serverUrl(), friend, "1", false)
                .UploadListSync(Arrays.asList(point(30.0, 120.0), point(30.001, 120.0)));
        FriendsActivity activity = Robolectric.setupActivity(FriendsActivity.class);
        ListView list = activity.findViewById(R.id.friendList);
        assertEquals("Li", text(list.getAdapter().getView(0, null, list), R.id.textName));

        // The second contact has nothing on the server, so a toast is shown instead of a track.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        waitFor(() -> toast() != null);
        assertEquals("该联系人没有上传数据。", toast());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        // The link carries the user's own number in the path and the friend's as fid.
        assertTrue(url, url.startsWith(serverUrl() + "gps/lines/" + PHONE + "?fid=" + friend + "&"));

        // The track is fetched while the server is still up; it is reused below after the server
        // stops.
        String json = get(url.substring(serverUrl().length()));

        // With the server down, the error is shown.
        server.stop();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> toast().startsWith("java.net.ConnectException"));
        assertTrue(toast(), toast().startsWith("java.net.ConnectException"));

        // The friend's track, as the server gave it, drawn on the map.
        Intent track = new Intent(activity, FriendMapActivity.class)
                .putExtra("mongoDatas", json)
                .putExtra("friendName", "Li");
        FriendMapActivity map = Robolectric.buildActivity(FriendMapActivity.class, track).setup().get();
        // The toast counts the two points, and they are drawn as one polyline.
        assertEquals("取得最近2条记录", toast());
        PolylineOptions line = (PolylineOptions) ((MapView) map.findViewById(R.id.bmapsView)).getMap().getOverlays().get(0);
        assertEquals(2, line.getPoints().size());
    }

    @Test
    public void friendWithoutTrackIsTold() {
        Intent track = new Intent(Intent.ACTION_VIEW).putExtra("mongoDatas", "[]").putExtra("friendName", "Li");
        Robolectric.buildActivity(FriendMapActivity.class, track).setup();
        assertEquals("该好友未上传路线", toast());
        // An intent with no extras only has to start without throwing.
        Robolectric.buildActivity(FriendMapActivity.class, new Intent()).setup();
    }

    /** The phone's contacts: name, number and contact id of each phone row. */
    static class Contacts extends ContentProvider {
        final Object[][] rows;

        Contacts(Object[]... rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Values go into the columns the caller asks for, so each row must list them in that
            // same order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                // Selection, arguments and sort order are ignored: every query returns all rows.
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
