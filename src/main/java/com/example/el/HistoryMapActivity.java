/*
 * Shows a stored track on a Baidu map and lets the user move around it. onCreate wraps the
 * layout's MapView in an ElMapView and wires the buttons and map gestures. Run then loads the
 * points for the record id passed in the intent and draws them as one line. The loaded list stays
 * in lineDetails for the jump buttons, and the map wrapper gets pause, resume and destroy so its
 * view follows the activity lifecycle. A map tap writes decimal degrees into the coordinate
 * fields, and the go button parses them back and recentres the map.
 */
package com.example.el;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.BdMap.ElMapView;
import com.example.sqlite.LocationDetail;
import com.example.util.CommonMethods;

import java.util.List;
import java.util.UUID;

public class HistoryMapActivity extends CommonActivity {
	ElMapView m_map;
	/**
	 * Tracks which map type is shown, starting with the normal map; each long press flips it.
	 */
	boolean m_showSatellite = false;
	
	/**
	 * Points of the track drawn by Run; the start and end buttons read it on tap, and Run fills it
	 * during onCreate before any tap can arrive.
	 */
	List<LocationDetail> lineDetails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		MapView mapview = findViewById(R.id.bmapsView);
		m_map = new ElMapView(mapview);
		
		
		
		InitButtons();
		
		Run();
	}
	
	protected void Run()
	{
		UUID recorderId = null;
		// getExtras() returns null when the intent carries no extras; the id then stays null.
		if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0)
		{
			// Only the "recordID" extra is read; without it the id stays null and is passed to
			// getLocationDetails as null, which gives no points.
			recorderId = (UUID) getIntent().getExtras().get("recordID");
		}
		
		lineDetails = m_sqlite.getLocationDetails(recorderId);
		m_map.DrawElLine(lineDetails, "");
		
		alert("显示最新"+lineDetails.size()+"条记录");
	}
	
	protected void InitButtons()
	{
		Button btnGo = findViewById(R.id.btnGoPoint);
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				EditText editLatitude = findViewById(R.id.editLatitude);
				EditText editLongitude = findViewById(R.id.editLognitude);
				
				try{
					String str_latitude = editLatitude.getText().toString();
					double latitude;
					// A value with at least three '#'-separated parts is read as degrees, minutes
					// and seconds, e.g. "30#15#36" gives 30 + 15/60 + 36/3600 = 30.26; parts past
					// the third are ignored.
					String[] temp_latitude = str_latitude.split("#");
					if(temp_latitude.length>=3){
						latitude = Double.parseDouble(temp_latitude[0])+
								Double.parseDouble(temp_latitude[1])/60+
								Double.parseDouble(temp_latitude[2])/3600;
					}
					else{
						// Otherwise the whole text must be a plain decimal, so "30#15" fails to
						// parse and the catch below shows the exception instead of moving the map.
						latitude = Double.parseDouble(str_latitude);
					}

					String str_longitude = editLongitude.getText().toString();
					double longitude;
					String[] temp_longitude = str_longitude.split("#");
					if(temp_longitude.length>=3){
						longitude = Double.parseDouble(temp_longitude[0])+
								Double.parseDouble(temp_longitude[1])/60+
								Double.parseDouble(temp_longitude[2])/3600;
					}
					else{
						longitude = Double.parseDouble(str_longitude);
					}
					
					LatLng p = new LatLng(latitude, longitude);
					m_map.SetLocation(p);

				}catch(Exception ex){
					alert(ex.toString());
				}
			}
		});
		
		Button btnLocation = findViewById(R.id.btnLocation);
		btnLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View button) {
				LocationDetail lastDetail = null;
				if(lineDetails.size()>0){
					// Index 0 is reported as the end time and the last index as the start time, so
					// these handlers take the list to be ordered newest first.
					lastDetail = lineDetails.get(0);
				}
				
				if(lastDetail!=null){
					LatLng p = lastDetail.ToPoint();
					m_map.SetLocation(p);
					alert("结束时间："+CommonMethods.FormatTime(lastDetail.getRecordTime())+
							"\r\n"+lastDetail.getAddr()+
							"\r\n纬度："+lastDetail.getLatitude()+
							"\r\n经度："+lastDetail.getLongitude()+
							"\r\n精度："+lastDetail.getRadius());
				}else{
					alert("暂无数据……");
				}
			}
		});
		
		Button btnDistanceDetail = findViewById(R.id.btnDistanceDetail);
		btnDistanceDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				LocationDetail lastDetail = null;
				if(lineDetails.size()>0){
					lastDetail = lineDetails.get(lineDetails.size()-1);
				}
				if(lastDetail!=null){
					LatLng p = lastDetail.ToPoint();
					m_map.SetLocation(p);
					alert("开始时间："+CommonMethods.FormatTime(lastDetail.getRecordTime())+
							"\r\n"+lastDetail.getAddr()+
							"\r\n纬度："+lastDetail.getLatitude()+
							"\r\n经度："+lastDetail.getLongitude()+
							"\r\n精度："+lastDetail.getRadius());
				}else{
					alert("暂无数据...");
				}
			}
		});
		
		
		m_map.OnClick(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng point) {
				EditText editLatitude = findViewById(R.id.editLatitude);
				EditText editLongitude = findViewById(R.id.editLognitude);
				// Written as plain decimals, which the go button's single-value branch parses back
				// unchanged.
				editLatitude.setText(point.latitude+"");
				editLongitude.setText(point.longitude+"");
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
		
		m_map.OnLongClick(new BaiduMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng arg0) {
				m_showSatellite = !m_showSatellite;
				if(m_showSatellite){
					m_map.SetAsSatellite();
					alert("已切换到卫星图");
				}else{
					m_map.SetAsNormal();
					alert("已切换到普通地图");
				}
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		// Each lifecycle call is forwarded to the map wrapper before the activity's own handling.
		m_map.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		m_map.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		m_map.onResume();
		super.onResume();
	}

}
