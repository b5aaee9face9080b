package com.example.el;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.example.BdMap.MapUtil;
import com.example.sqlite.LocationDetail;
import com.example.sqlite.Recorder;
import com.example.sqlite.SqliteUtil;
import com.example.util.CommonMethods;

import gpsserver.GpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Main_Activity sets it up: its folder on external storage, with a settings file
 * that points it at a GPS server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    /**
     * Passes isMobileNO: 1, then 3, then nine digits.
     */
    static final String PHONE = "13800138000";

    GpsServer server;
    final Properties settings = new Properties();

    @Before
    public void startServer() throws IOException {
        // Port 0 takes a free port; serverUrl reads the one given back.
        server = new GpsServer(0);
        CommonMethods.InitialFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/el/");
        settings.setProperty("server", serverUrl());
        settings.setProperty("phone", PHONE);
        // Intervals of 1 s for recording and 3 s for upload keep runFor spans short.
        settings.setProperty("recordInternal", "1");
        settings.setProperty("autoUploadInternal", "3");
        // Written before any activity starts, since elConfig reads the file only when Instance is
        // called.
        saveSettings();
    }

    @After
    public void stopServer() {
        server.stop();
        // Main_Activity's handler would end the test JVM on any stray exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    String serverUrl() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    void saveSettings() throws IOException {
        try (FileWriter out = new FileWriter(new File(CommonMethods.getFilePath(), "el.properties"))) {
            settings.store(out, null);
        }
    }

    /** Makes the device's last GPS fix the given place. */
    static void setFix(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Lets the main thread run for the given seconds of app time. */
    static void runFor(double seconds) {
        // Advances the paused main looper's clock and runs the posts that fall due; 1.5 runs 1500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms make the ten seconds. Results that background threads post, such as
        // Promise's, run only when the looper is idled here.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs what the final round posted. A timeout does not fail here; the
        // caller's assert does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS point as the location listeners make it. */
    static LocationDetail point(double latitude, double longitude) {
        BDLocation fix = new BDLocation();
        fix.setLocType(61);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setRadius(10);
        return MapUtil.convertToLocationDetail(fix, UUID.randomUUID(), 0, 0);
    }

    /**
     * The record is stored with note "" and no points, and its endDate equals startDate.
     */
    static UUID record(SqliteUtil sqlite, String name, long startDate) {
        Recorder recorder = new Recorder();
        recorder.setId(UUID.randomUUID());
        recorder.setName(name);
        recorder.setStartDate(new Date(startDate));
        recorder.setNote("");
        sqlite.InsertRecorder(recorder);
        return recorder.getId();
    }

    /** The number of points that the phone has uploaded, as the server tells a contact. */
    int uploadedBy(String phone) {
        try {
            String answer = get("gps/check?fid=" + phone);
            // The answer is "count,token"; the count is the text before the first comma. With no
            // comma, substring throws.
            return Integer.parseInt(answer.substring(0, answer.indexOf(',')));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    String get(String path) throws IOException {
        return new String(new URL(serverUrl() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
