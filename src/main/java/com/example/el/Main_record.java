/*
 * Toggles background location recording from a button. When the Baidu client is already recording,
 * a click stops it. Otherwise a dialog asks whether to continue the last record or start a new
 * one. saveCurrentPositionAsync then picks the record id and hands the client a listener that
 * stores fixes under it. Each change is reported through the optional started Handler, with what 1
 * for started and 0 for stopped.
 */
package com.example.el;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.example.BdMap.BDLocListener_sqlite;
import com.example.BdMap.BaiduClient;
import com.example.sqlite.Recorder;
import com.example.sqlite.SqliteUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Main_record implements View.OnClickListener {
	public Handler started;
	
	BaiduClient baiduClient;
	SqliteUtil m_sqlite;
	public Main_record(BaiduClient client, SqliteUtil sqlite){
		baiduClient = client;
		m_sqlite = sqlite;
	}

	public void onClick(View view) {
		if (baiduClient.recording()) {
			baiduClient.StopSaveLocal();

			if(started!=null)
			{
				started.sendEmptyMessage(0);
			}
		}
		else {
			Context ctx = view.getContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("继续上一次记录？");
			builder.setTitle("提示");
			builder.setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					saveCurrentPositionAsync(true);

					if(started!=null)
					{
						started.sendEmptyMessage(1);
					}

					dialog.dismiss();
				}
			});
			builder.setNegativeButton("新建", new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					saveCurrentPositionAsync(false);

					if(started!=null)
					{
						started.sendEmptyMessage(1);
					}

					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			// Outside taps are ignored, so a stray touch does not close the dialog without a
			// choice.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}


	private boolean saveCurrentPositionAsync(boolean continueLast) {
		UUID recorderID = UUID.fromString("00000000-0000-0000-0000-000000000000");
		// When continuing, the first recorder from getRecorders(1) supplies the id; if none
		// exists, the id keeps its initial value and the branch below creates a new recorder just
		// as for a new record.
		if(continueLast){
			ArrayList<Recorder> rs = m_sqlite.getRecorders(1);
			if(rs!=null && rs.size()>0){
				recorderID = rs.get(0).getId();
			}
		}
		
		if(recorderID.toString().equals("00000000-0000-0000-0000-000000000000")){
			
			recorderID = UUID.randomUUID();
			Recorder recorder = new Recorder();
			recorder.setId(recorderID);
			recorder.setName("");
			recorder.setStartDate(new Date());
			recorder.setNote("");
			
			m_sqlite.InsertRecorder(recorder);
		}
		
		BDLocListener_sqlite listener = new BDLocListener_sqlite(recorderID, m_sqlite);
		baiduClient.SaveLocal(listener);
		
		return true;
	}
}
