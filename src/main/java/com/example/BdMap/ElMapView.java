package com.example.BdMap;

import android.graphics.Point;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.sqlite.LocationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件类
 * 
 * @param mapview
 *            地图展示控件的实例
 */
public class ElMapView {
	MapView m_mapview;// 视图
	BaiduMap m_BaiduMap;// 百度地图控件

	public ElMapView(MapView mapview) {
		this.m_mapview = mapview;
		mapview.showZoomControls(true);

		m_BaiduMap = m_mapview.getMap();
		m_BaiduMap.setMyLocationEnabled(true);
		m_mapview.showScaleControl(true);
		m_mapview.setScrollBarStyle(0xFFFF0000);

		m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			public void onMapLoaded() {
				m_mapview.setScaleControlPosition(new Point(100, 250));
			}
		});

	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 *            监听器
	 */
	public void OnClick(BaiduMap.OnMapClickListener listener) {
		m_BaiduMap.setOnMapClickListener(listener);
	}

	/**
	 * 设置长按事件(标点)
	 * 
	 * @param listener
	 *            监听器
	 */
	public void OnLongClick(BaiduMap.OnMapLongClickListener listener) {
		m_BaiduMap.setOnMapLongClickListener(listener);
	}

	/**
	 * 设置卫星地图模式
	 */
	public void SetAsSatellite() {
		m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
	}

	/**
	 * 设置普通地图模式
	 */
	public void SetAsNormal() {
		m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	}

	/**
	 * 绘制轨迹线图
	 * 
	 * @param locations
	 *            轨迹点集合
	 * @param note
	 *            轨迹点标识
	 */
	public void DrawElLine(List<LocationDetail> locations, String note) {
		if (locations == null || locations.size() == 0) {
			return;
		}

		List<LatLng> points = new ArrayList<LatLng>();
		for (LocationDetail loc : locations) {// 循环添加点
			LatLng point = loc.ToPoint();
			// Radius is truncated to whole meters; 99.9 becomes 99 and gets no circle.
			int r = (int) loc.getRadius();
			// Only type 61 points join the track line; all others are drawn as separate dots.
			if (loc.getLocationType() == 61) {// 有gps的点才绘制轨迹线
				points.add(point);
				continue;
			}else{// 否则绘制圆圈和点
				DrawPoint(point);
				// Circles are drawn only for accuracy radius of 100 m or more, so small radii stay
				// as plain dots.
				if(r>=100){
					DrawCircle(point, r);
				}
			}
		}

		// The line is drawn after the loop, so it joins only type 61 points in list order and
		// skips the others.
		DrawLine(points);// 绘制轨迹线

		// Index 0 is used as the point to show and label, so list order decides which end is
		// displayed.
		LocationDetail lastAddr = locations.get(0);// 在最后一个位置（地址可能为空）
		SetLocation(lastAddr.ToPoint());// 地图移动到此方便用户查看
		MoveTo(lastAddr.ToPoint());

		// Appends the address to the caller's note; a missing address prints as text after the @.
		note += " @ " + lastAddr.getAddr();
		AddText(lastAddr.ToPoint(), note);// 添加地址文本
	}

	/**
	 * 绘制圆圈图
	 * 
	 * @param point
	 *            地图上的点
	 * @param radius
	 *            半径
	 */
	public void DrawCircle(LatLng point, int radius) {
		OverlayOptions option = new CircleOptions().fillColor(0xDDFFFF00)// 设置填充色
				.center(point)// 设置圆心
				.radius(radius)// 设置半径
				.stroke(new Stroke(1, 0xFFFF0000));// 设置绘制轮廓

		m_BaiduMap.addOverlay(option);
	}

	/**
	 * 绘制点图
	 * 
	 * @param point
	 *            地图上的点
	 */
	private void DrawPoint(LatLng point) {
		OverlayOptions option = new DotOptions().center(point).color(0xFFFF0000)
				.radius(8);
		m_BaiduMap.addOverlay(option);
	}

	/**
	 * 绘制线图
	 * 
	 * @param points
	 *            轨迹点集合
	 */
	private void DrawLine(List<LatLng> points) {
		if (points == null || points.size() == 0) {
			return;
		}

		if (points.size() == 1) {//绘制点
			DrawPoint(points.get(0));
		} else {//绘制多点图
			OverlayOptions polylineOption = new PolylineOptions().points(points)
					.color(0xFFFF0000);

			m_BaiduMap.addOverlay(polylineOption);
		}

	}

	/**
	 * 添加文本
	 * 
	 * @param point
	 *            地图上的点
	 * @param text
	 *            文本内容
	 */
	public void AddText(LatLng point, String text) {
		OverlayOptions textOption = new TextOptions().bgColor(0xFF00FF00)
				.fontSize(38).fontColor(0xFFFF0000).text(text).rotate(-30)
				.position(point);
		m_BaiduMap.addOverlay(textOption);
	}

	/**
	 * 在地图上标记圆圈图
	 * 
	 * @param point
	 *            地图上的点
	 */
	public void SetLocation(LatLng point) {
		LocationDetail loc = new LocationDetail();
		loc.setLatitude(point.latitude);
		loc.setLongitude(point.longitude);
		// Radius 0 gives a marker with no accuracy circle.
		loc.setRadius(0);
		SetLocation(loc);
	}

	/**
	 * 在地图上标记圆圈图
	 * 
	 * @param location
	 *            位置信息
	 */
	public void SetLocation(LocationDetail location) {
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy((float) location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(90).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// 设置定位数据
		m_BaiduMap.setMyLocationData(locData);
		// 移动地图
		MoveTo(location.ToPoint());
	}

	/**
	 * 移动地图至
	 * 
	 * @param loc
	 *            地图上的点
	 */
	private void MoveTo(LatLng loc) {
		MapStatus sta = new MapStatus.Builder().target(loc).zoom(18)
				.overlook(0).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(sta);
		// 改变地图状态
		m_BaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 显示一个InfoWindow
	 * 
	 * @param button
	 *            InfoWindow中显示的按钮
	 * @param point
	 *            InfoWindow的位置
	 */
	public void ShowInfoWin(Button button, LatLng point) {
		// The window sits 47 pixels above the point, by the negative y offset.
		InfoWindow mInfoWindow = new InfoWindow(button, point, -47);
		// 显示InfoWindow
		m_BaiduMap.showInfoWindow(mInfoWindow);
	}

	//销毁百度地图控件
	public void onDestroy() {
		m_mapview.onDestroy();
	}

	//恢复百度地图控件
	public void onResume() {
		m_mapview.onResume();
	}

	//停止百度地图控件
	public void onPause() {
		m_mapview.onPause();
	}

	//获取地图中点位置
	public LatLng getMapCenter()
	{
		return m_BaiduMap.getMapStatus().target;
	}
}
