package com.example.BdMap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.upload.Uploader;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 百度地图客户端 使用一个枚举记录共享的监听器。
 */
public class BaiduClient {
	// 用于同时使用多个监听器
	Hashtable<String, BDLocationListener> m_listeners;
	/**
	 * One client is shared by all listeners; it runs while at least one listener is registered.
	 */
	LocationClient m_baiduClient;

	/**
	 * 初始化一个百度客户端
	 * 
	 * @param context
	 * @param interval在上传信息和记录位置时使用的触发间隔（秒）
	 */
	public BaiduClient(Context context, int interval) {
		m_listeners = new Hashtable<String, BDLocationListener>();
		m_baiduClient = new LocationClient(context);
		setClientOption(interval);
	}

	/**
	 * 表示是否正在录制状态
	 */
	public Boolean recording() {
		// Recording means a local-save listener is registered under the record key.
		return m_listeners.containsKey(enum_listener.record.name());
	}

	/**
	 * 结束监听 尽量放在onDestory函数中
	 */
	public void Destroy() {
		if (m_baiduClient != null) {
			Enumeration<BDLocationListener> els = m_listeners.elements();
			while (els.hasMoreElements()) {
				BDLocationListener listener = els.nextElement();
				m_baiduClient.unRegisterLocationListener(listener);
			}

			// Clearing the table afterwards keeps recording() false and lets listeners be added
			// again.
			m_listeners.clear();
			if (m_baiduClient.isStarted()) {
				m_baiduClient.stop();
			}
		}
	}

	/**
	 * 立刻上传数据 执行一次后自动结束
	 * 
	 * @param uploader
	 */
	public void UploadOnce(Uploader uploader) {
		final String key = enum_listener.uploadonce.name();
		BDLocListener_upload l = new BDLocListener_upload(uploader, 0);
		// Interval 0 makes the first fix upload at once; the handler then removes this listener,
		// and the client stops if none remain.
		l.uploaded_handler = new Handler() {// 完成后清除监听器
			public void handleMessage(Message msg) {
				removeListener(key);
			}
		};
		addListener(key, l);
	}

	/**
	 * 自动上传数据
	 * 
	 * @param uploader
	 *            上传工具
	 * @param interval
	 *            时间间隔
	 */
	public void AutoUpload(Uploader uploader, int interval) {
		String key = enum_listener.aotoupload.name();
		BDLocListener_upload l = new BDLocListener_upload(uploader, interval);
		addListener(key, l);
	}

	/**
	 * 停止自动上传数据
	 */
	public void EndAutoUpload() {
		String key = enum_listener.aotoupload.name();
		removeListener(key);
	}

	/**
	 * 存储位置数据到本地
	 * 
	 * @param listener
	 *            监听器
	 */
	public void SaveLocal(BDLocListener_sqlite listener) {
		String key = enum_listener.record.name();
		addListener(key, listener);
	}

	/**
	 * 停止存储位置数据到本地
	 */
	public void StopSaveLocal() {
		String key = enum_listener.record.name();
		removeListener(key);
	}

	/**
	 * 添加监听器 尽量使用synchronized
	 * 
	 * @param key
	 *            监听器名称
	 * @param listener
	 *            监听器
	 */
	private void addListener(String key, BDLocationListener listener) {
		// Each key holds at most one listener; a second add under the same key is ignored, so a
		// new uploader or interval is not applied until the old one is removed.
		if (!m_listeners.containsKey(key)) {
			m_baiduClient.registerLocationListener(listener);// 注册监听函数
			m_listeners.put(key, listener);
			// Starting also asks for a fix at once so the new listener does not wait a full scan
			// span.
			if (!m_baiduClient.isStarted()) {
				m_baiduClient.start();
				m_baiduClient.requestLocation();
			}
		}
	}

	/**
	 * 删除监听器 尽量使用synchronized
	 * 
	 * @param key
	 *            监听器名称
	 */
	private void removeListener(String key) {
		if (m_listeners.containsKey(key)) {
			BDLocationListener l = m_listeners.get(key);
			m_baiduClient.unRegisterLocationListener(l);
			m_listeners.remove(key);
		}
		// Runs even when the key was absent, so removing an unknown key still stops an idle
		// client.
		if (m_listeners.isEmpty()) {
			m_baiduClient.stop();
		}
	}

	/**
	 * 获取上一次的LocationData
	 */
	public BDLocation GetLastData() {
		return m_baiduClient.getLastKnownLocation();
	}

	/*
	 * 设置定位选项
	 */
	private void setClientOption(int interval) {
		if (m_baiduClient != null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setAddrType("all");// 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
			option.setCoorType("bd09ll");// 设置坐标类型
			// Seconds to milliseconds; interval 5 gives 5000 ms between fixes.
			option.setScanSpan(interval * 1000);// 设置定位间隔,单位毫秒
			option.setLocationNotify(true);// GPS有效时按固定频率输出GPS结果
			option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址

			m_baiduClient.setLocOption(option);
		}
	}

	enum enum_listener {
		record,// 正在存储
		aotoupload,// 正在自动上传
		uploadonce// 正在立刻上传
	}

}
