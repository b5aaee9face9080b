package com.example.BdMap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.sqlite.LocationDetail;
import com.example.sqlite.SqliteUtil;

import java.util.UUID;

/**
 * Keeps first and last saved points of one record so each new fix gets both distances; both are
 * loaded from the database, so a resumed record continues where it stopped.
 */
public class BDLocListener_sqlite implements BDLocationListener {
	UUID recorderID=null;//记录id
	SqliteUtil m_sqlite;
	LocationDetail m_firstLocation;//首位置
	LocationDetail m_lastLocation;//末位置
	
	public BDLocListener_sqlite(UUID recordID, SqliteUtil sqlite) {
		this.recorderID = recordID;
		this.m_sqlite = sqlite;
		m_firstLocation = sqlite.GetFirstDetail(recorderID);
		m_lastLocation = sqlite.GetLastDetail(recorderID);
	}

	public void onReceiveLocation(BDLocation arrvieLocation) {
		if (arrvieLocation != null) {
			// The end date moves on every non-null fix, even one that is not saved.
			m_sqlite.SetRecorderEndDate(recorderID);
			if (MapUtil.needSaveData(arrvieLocation, m_lastLocation)) {// 需要存储数据
				// 计算距离：与上一个数据点的距离和与首数据点的直线距离
				double lastDistance = MapUtil.CalDistance(arrvieLocation, m_lastLocation);
				double lineDistance = MapUtil.CalDistance(arrvieLocation, m_firstLocation);
				
				// 存储位置数据
				LocationDetail detail = MapUtil.convertToLocationDetail(
						arrvieLocation, this.recorderID,lastDistance,lineDistance);
				m_sqlite.InsertLocationDetail(detail);
				//重新设置distance
				m_sqlite.SetDistance(recorderID, lineDistance, lastDistance);
				
				//如果首位置为null，则将其赋值，否则只赋值尾位置
				if(m_firstLocation==null)
				{
					m_firstLocation=detail;
				}
				
				// Updated only after a save, so needSaveData always compares against the last
				// stored point.
				m_lastLocation=detail;
			}
		}
	}

}
