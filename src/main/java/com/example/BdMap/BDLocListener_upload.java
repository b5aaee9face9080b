package com.example.BdMap;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.sqlite.LocationDetail;
import com.example.upload.Uploader;

import java.util.Calendar;
import java.util.UUID;

/**
 * 将获得的位置上传给服务器的监听器
 * 
 * @param uploader
 *            上传工具
 * @param interval
 *            上传间隔
 */
public class BDLocListener_upload implements BDLocationListener {

	Calendar m_lastTime = null;// 最后一次上传时间
	Uploader m_uploader;// 上传工具
	public Handler uploaded_handler;// 完成上传后的操作
	LocationDetail m_lastLocation;//末位置
	int m_interval;//时间间隔
	
	public BDLocListener_upload(Uploader uploader, int interval) {
		this.m_uploader = uploader;
		this.m_interval=interval;
	}

	public void onReceiveLocation(BDLocation arrvieLocation) {
		if (m_lastTime!=null) {// 首次收到位置时直接上传
			// Throttles by wall clock; with interval 30, fixes arriving within 30000 ms of the
			// previous upload are dropped.
			long miliSec = Calendar.getInstance().getTimeInMillis() - m_lastTime.getTimeInMillis();
			if (miliSec < (m_interval * 1000)) {// 判断：满足间隔时间
				return;
			}
		}
		// Set before the save check, so a skipped point still restarts the interval.
		m_lastTime = Calendar.getInstance();
		if (MapUtil.needSaveData(arrvieLocation, m_lastLocation)) {// 需要存储数据
			// Upload points carry an all-zero id and zero distances since they belong to no stored
			// record.
			UUID id =UUID.fromString("00000000-0000-0000-0000-000000000000");
			LocationDetail detail = MapUtil.convertToLocationDetail(
					arrvieLocation,id,0,0);
			detail.setOther("uploader");
			try {
				m_uploader.Upload(detail);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Signals completion after the upload attempt, even when Upload threw.
			if (uploaded_handler != null) {
				uploaded_handler.sendEmptyMessage(0);// 发送空的信息
			}
			
			m_lastLocation = detail;
		} else {
			try {
				// When the point is not worth sending, Upload is still called with null.
				m_uploader.Upload(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
