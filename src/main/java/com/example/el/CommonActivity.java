/*
 * Wires up the shared services that the app's screens build on. On creation it initializes the
 * Baidu SDK and loads the configuration for the app's version name. From that configuration it
 * builds the Uploader, the BaiduClient and the SQLite helper, which subclasses reach through the
 * fields after calling super.onCreate. It also offers a confirm-to-quit dialog, a phone-number
 * prompt that returns a Promise, toast alerts and a non-cancelable loading dialog pair.
 */
package com.example.el;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidLib.Promise;

import com.baidu.mapapi.SDKInitializer;
import com.example.BdMap.BaiduClient;
import com.example.sqlite.SqliteUtil;
import com.example.upload.Uploader;
import com.example.util.CommonMethods;

import java.lang.reflect.Field;

public class CommonActivity extends Activity {

    protected BaiduClient m_baiduClient;
    protected Uploader    m_uploader = null;
    protected elConfig    m_elconfig = null;
    SqliteUtil            m_sqlite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the BaiduClient is created, as the Baidu SDK expects initialization
        // ahead of use.
        SDKInitializer.initialize(getApplicationContext());
        String version = get_APP_Version();
        // The configuration is looked up by version name. Its server, phone, IMEI and gzip flag
        // then fix how the Uploader talks to the server.
        this.m_elconfig = elConfig.Instance(version);
        String server = m_elconfig.getServer();
        String phone = m_elconfig.getPhone();
        String imei = m_elconfig.getImei();
        boolean gzip = m_elconfig.isGzip();
        this.m_uploader = new Uploader(server, phone, imei, gzip);
        Context context = getApplicationContext();

        this.m_baiduClient = new BaiduClient(context, m_elconfig
                .getRecordInterval());

        this.m_sqlite = new SqliteUtil(elConfig.dbfile);
    }

    protected void exit() {
        // Config is saved before the dialog appears, so it is kept even when the user cancels.
        this.m_elconfig.save();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming stops the Baidu client, then ends the whole process rather
                        // than only finishing this activity.
                        m_baiduClient.Destroy();
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process
                                .myPid());
                        System.exit(0);
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns the package's version name, or an empty string if the lookup throws.
     */
    private String get_APP_Version() {
        String verName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    this.getApplication().getPackageName(), 0);
            packageInfo.applicationInfo.loadLabel(
                    getPackageManager()).toString();
            verName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return verName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    protected void alert(String msg) {
        CommonActivity.alert(this.getApplicationContext(), msg);
    }

    public static void alert(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable dialog asking for a phone number and returns a Promise resolved with
     * the number once CommonMethods.isMobileNO accepts it. The dialog closes only on a valid save
     * or on the exit button, which ends the process.
     */
    protected Promise promptSetPhone() {
        final Promise ps = new Promise();
        final Context contex = CommonActivity.this.getApplicationContext();
        final EditText input = new EditText(contex);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入你的手机号码")
               .setIcon(android.R.drawable.ic_dialog_info).setView(input)
               .setCancelable(false);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String phone = input.getText().toString();
                    AlertDialog dlg = (AlertDialog) dialog;
                    // Toggling the private mShowing flag keeps the dialog open on invalid input
                    Field mShowing = dlg.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    mShowing.setAccessible(true);
                    // False makes the automatic dismissal after the button press see the dialog as
                    // already hidden, so it stays open for another try. True is restored before
                    // the explicit dismiss so that call really closes it.
                    if (CommonMethods.isMobileNO(phone)) {
                        ps.resolve(phone);
                        mShowing.set(dlg, true);
                        dlg.dismiss();
                    } else {
                        mShowing.set(dlg, false);
                        alert(contex, "手机号码不正确");
                        input.setText("");
                    }
                } catch (Exception e) {
                    // Any failure, including the reflective field lookup, is only shown as a
                    // toast, and the Promise stays unresolved.
                    alert(e.getMessage());
                }
            }

        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        return ps;
    }

    /**
     * The user can't cancel this dialog, so each showLoading needs a matching hideLoading.
     */
    public static AlertDialog showLoading(Context ctx){
        AlertDialog dlg= new AlertDialog.Builder(ctx)
                .setTitle("正在加载")
                .setMessage("请稍候...")
                .setCancelable(false)
                .create();
        dlg.show();
        return dlg;
    }

    public static void hideLoading(AlertDialog dlg){
        // The isShowing check makes hiding an already closed dialog do nothing.
        if (dlg.isShowing()){
            dlg.dismiss();
        }
    }
}
