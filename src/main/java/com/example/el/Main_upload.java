/*
 * Runs a manual upload from a button. The click asks the Baidu client for one upload, disables the
 * button, and sends stored points not yet uploaded on a worker thread; the button is restored and
 * the result shown when the returned Promise resolves.
 */
package com.example.el;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidLib.Promise;

import com.example.BdMap.BaiduClient;
import com.example.sqlite.LocationDetail;
import com.example.sqlite.SqliteUtil;
import com.example.upload.Uploader;

import java.util.ArrayList;

public class Main_upload implements View.OnClickListener {
	BaiduClient m_client;
	Uploader m_uploader;
	public Main_upload(BaiduClient client, Uploader uploader){
		m_client = client;
		m_uploader = uploader;
	}

	public void onClick(View view) {
		final Button btn = (Button) view;
		final String origText = btn.getText().toString();
				
		m_client.UploadOnce(m_uploader);
		btn.setText("上传中...");
		btn.setEnabled(false);
		Promise ps = getDataUpload(m_uploader);
		ps.then = new Handler() {
			public void handleMessage(Message msg) {
				btn.setText(origText);
				btn.setEnabled(true);
				CommonActivity.alert(view.getContext(), msg.getData().getString("data"));
			}
		};
	}

	
	Promise getDataUpload(final Uploader uploader){
		final Promise p = new Promise();
		new Thread(){
			public void run(){
				SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
				ArrayList<LocationDetail> ls = sqlite.getUploadedDetails(false);
				int i = ls.size();

				String rs = "无新数据";
				if (i > 0){
					rs = "";
					try{
						rs = rs + uploader.UploadListSync(ls);
					}catch(Exception ex){
						rs = rs+ex.toString()+"#"+ex.getMessage();
					}
					// Only a reply equal to "ok" in any case marks the rows uploaded; an
					// exception's text lands in rs and so counts as a failure. E.g. 12 rows and
					// "OK" give "OK # 已上传最新的12条记录。".
					if(rs.equalsIgnoreCase("ok")){
						sqlite.setUploadStatus(ls);
						rs = rs+" # 已上传最新的"+i+"条记录。";
					}else{
						rs = rs+" # 上传失败"+i+"条记录。";	
					}
				}
				
				p.resolve(rs);
			}
		}.start();
		
		return p;
	}
}
