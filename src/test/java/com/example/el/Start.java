package com.example.el;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command, not a test: the host (Robolectric) launches the manifest's launcher activity
 * as Android would and prints what the screen shows. An optional argument is a settings file
 * (el.properties) that is put into the app's folder first, as one would push it to a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            // JUnit calls the test with no arguments, so the path reaches launch() through a
            // system property.
            System.setProperty("el.settings", new File(args[0]).getAbsolutePath());
        }
        boolean ok = JUnitCore.runClasses(Start.class).wasSuccessful();
        // Exit code 1 on failure lets a shell tell that the launch failed.
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String settings = System.getProperty("el.settings");
        if (settings != null) {
            // The file is copied before the activity is built, so the app reads it at start-up.
            File folder = new File(Environment.getExternalStorageDirectory(), "el");
            folder.mkdirs();
            Files.copy(new File(settings).toPath(), new File(folder, "el.properties").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher decides which activity starts, so this follows any change to it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("== " + activity.getTitle() + " (" + cls.getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CheckBox is a TextView, so it has to be tested first or it would print as plain text.
        if (view instanceof CheckBox) {
            CheckBox box = (CheckBox) view;
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses; a null hint prints as "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
