package com.example.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.util.CommonMethods;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;

public class MainActivityTest extends AppFixture {

    @Test
    public void startShowsSevenControlsAndAsksForAMissingPhone() throws Exception {
        // An empty phone makes start-up ask for a number.
        settings.setProperty("phone", "");
        saveSettings();
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);

        // The record button's row must hold exactly seven children, so adding or removing a
        // control there breaks this count.
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.btnRecord).getParent()).getChildCount());
        assertEquals("开始记录", ((Button) activity.findViewById(R.id.btnRecord)).getText().toString());

        AlertDialog prompt = dialog();
        EditText input = (EditText) shadowOf(prompt).getView();
        input.setText("12345");
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // A malformed number gives a toast and leaves the prompt open; only an accepted number
        // closes it.
        assertEquals("手机号码不正确", toast());
        assertTrue(prompt.isShowing());

        input.setText("13912345678");
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // The number reaches elConfig after the click returns, so the checks below wait for it
        // first.
        waitFor(() -> "13912345678".equals(elConfig.Instance("").getPhone()));
        assertFalse(prompt.isShowing());
        assertEquals("13912345678", elConfig.Instance("").getPhone());

        // The uploader now sends under the new number.
        activity.m_uploader.UploadListSync(Collections.singletonList(point(30.0, 120.0)));
        assertEquals(1, uploadedBy("13912345678"));
    }

    @Test
    public void savedAutoUploadIsRestoredAtTheNextStart() throws Exception {
        Main_Activity first = Robolectric.setupActivity(Main_Activity.class);
        ((CheckBox) first.findViewById(R.id.checkBoxAutoupload)).setChecked(true);
        // The first activity's client is destroyed so that the single upload counted below comes
        // from the next start.
        first.m_baiduClient.Destroy();

        // The fix is set before the restart, so the restored auto-upload has a location to send at
        // once.
        setFix(30.0, 120.0, 10);
        Main_Activity next = Robolectric.setupActivity(Main_Activity.class);
        assertTrue(((CheckBox) next.findViewById(R.id.checkBoxAutoupload)).isChecked());
        waitFor(() -> uploadedBy(PHONE) == 1);
        assertEquals(1, uploadedBy(PHONE));
    }

    @Test
    public void offlineMapOpensThePageInAViewer() {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        click(activity, R.id.btnOfflineMap);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://maps.example/static/offlinemap.html", intent.getDataString());
    }

    @Test
    public void exitSavesTheSettingsAndCancelKeepsTheApp() {
        Main_Activity activity = Robolectric.setupActivity(Main_Activity.class);
        File file = new File(CommonMethods.getFilePath(), "el.properties");
        // Deleting the file first shows that pressing exit writes it before any confirmation.
        file.delete();

        click(activity, R.id.btnExist);
        assertTrue(file.exists());
        AlertDialog confirm = dialog();
        assertTrue(confirm.isShowing());
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        // Back opens a new confirm dialog instead of reusing the cancelled one.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog() != confirm && dialog().isShowing());
    }
}
