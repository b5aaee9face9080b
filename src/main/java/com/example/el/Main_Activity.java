/*
 * Sets up the app's start screen. onCreate sets the storage path, installs a process-wide crash
 * handler, builds the buttons, then stores the device's IMEI and phone number in the shared config
 * and uploader. iniButtons hands recording and one-off upload to Main_record and Main_upload and
 * reports their results through alerts and button labels. The auto-upload checkbox switches
 * periodic upload on the Baidu client and saves the choice. The back key and the exit button both
 * leave through exit().
 */
package com.example.el;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidLib.Promise;

import com.example.util.CommonMethods;

public class Main_Activity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonMethods.InitialFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/el/");

		// Installed before super.onCreate so failures during setup also reach this handler.
		// The error is logged and the process ends with a failure status, so the alert after
		// System.exit does not run.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("el", "uncaught exception in " + thread.getName(), ex);
					System.exit(1);
					alert(ex.toString() + "#" + ex.getMessage());
				}
		});

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		iniButtons();


		TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		if(tm!=null){
			String phone = tm.getLine1Number();
			// The IMEI is stored on every start, while the phone number replaces the saved one
			// only when the device reports one longer than five characters; otherwise the previous
			// value stays.
			String imei = tm.getDeviceId();
			m_elconfig.setImei(imei);
			if(phone!=null && phone.length()>5){
				m_elconfig.setPhone(phone);
			}
			
			// The uploader's id is rebuilt from the config rather than the raw device values, so a
			// kept phone number is still used.
			m_uploader.setUid(m_elconfig.getPhone(), m_elconfig.getImei());
			m_elconfig.save();
		}
		
		// If the stored number fails the mobile-number check, the user is asked for one; only a
		// reply with what == 0 saves it and refreshes the uploader id, and any other reply leaves
		// the config unchanged.
		if(!CommonMethods.isMobileNO(m_elconfig.getPhone())){
			Promise ps = promptSetPhone();
			ps.then = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0){
						String phone = msg.getData().getString("data");
						m_elconfig.setPhone(phone);
						m_elconfig.save();
						
						m_uploader.setUid(m_elconfig.getPhone(), m_elconfig.getImei());
					}
				}
			};
		}
	}


	private void iniButtons()
	{
		Button btnRecord = findViewById(R.id.btnRecord);
		Button btnHistory = findViewById(R.id.btnHistory);
		Button btnUpload = findViewById(R.id.btnUpload);
		Button btnViewFriends = findViewById(R.id.btdViewfriends);
		CheckBox check_autoupload = findViewById(R.id.checkBoxAutoupload);
		Button btnOfflineMap = findViewById(R.id.btnOfflineMap);
		Button btnExist = findViewById(R.id.btnExist);
		

		Main_record mainRecord = new Main_record(m_baiduClient, m_sqlite);
		// what 1 means recording started and any other value means it stopped; the label then
		// tells the user whether the next tap starts or stops.
		mainRecord.started = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					int n = m_elconfig.getRecordInterval();
					alert("每"+n+"秒记录一次位置。");
					btnRecord.setText("记录中...(再按停止)");
				}else{
					alert("后台记录已停止...");
					btnRecord.setText("开始记录");
				}
			}
		};
		btnRecord.setOnClickListener(mainRecord);
		
		
		btnHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				Intent intent = new Intent();
				intent.setClass(Main_Activity.this, HistoryActivity.class);
				startActivity(intent);
			}
		});
		
		
		btnUpload.setOnClickListener(new Main_upload(m_baiduClient, m_uploader));
		
		
		btnViewFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				Intent intent = new Intent();
				intent.setClass(Main_Activity.this, FriendsActivity.class);
				startActivity(intent);
			}
		});
		
		
		
		check_autoupload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean checked) {
				if(checked){
					int i = m_elconfig.getAutoUploadInterval();
					m_baiduClient.AutoUpload(m_uploader, i);
					alert("每"+i+"秒上传一次位置");
				}else{
					m_baiduClient.EndAutoUpload();
					alert("自动上传已关闭。");
				}
				m_elconfig.setAutoUpload(checked);
				m_elconfig.save();
				
			}
		});
		// The listener is attached first, so when the saved state differs from the box's current
		// one, restoring it through setChecked starts or stops auto-upload as a tap would.
		check_autoupload.setChecked(m_elconfig.isAutoUpload());
		
		
		btnOfflineMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				Uri uri = Uri.parse("http://maps.example/static/offlinemap.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		
		btnExist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				exit(); 
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //捕捉返回事件按钮 
		boolean f;
		// Back leaves through the same exit() as the exit button; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			exit();
			f = false;
		}else{
			f = super.onKeyDown(keyCode, event);
		}

		return f;
	}
}
