/*
 * Decides whether a new Baidu location fix is worth storing, and turns Baidu or Android location
 * objects into LocationDetail rows. needSaveData asks CalDistance for the distance from the last
 * stored point, and CalDistance uses the ConvertToLatlng overloads to get it. The two
 * convertToLocationDetail overloads build the entity that gets saved, stamped with the current
 * device time.
 */
package com.example.BdMap;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.sqlite.LocationDetail;

import java.util.Date;
import java.util.UUID;

public class MapUtil {
    /**
     * Returns -1 when either argument is null and 0 when the fix's radius is 100 or more.
     * Otherwise it returns the DistanceUtil distance in metres between the stored point and the
     * fix. The 0 for wide fixes makes needSaveData treat an imprecise fix as no movement.
     */
    public static double CalDistance(BDLocation current,
                                     LocationDetail lastdetail) {
        if (current == null || lastdetail == null) {
            return -1;
        }

        if (current.getRadius() >= 100) {
            return 0;
        }

        return DistanceUtil.getDistance(ConvertToLatlng(lastdetail), ConvertToLatlng(current));
    }

    /**
     * 判断当前坐标数据是否入库
     *
     * @param currentLoc 当前的百度地图坐标数据
     * @param lastdetail 最近保存的坐标数据
     * @return 是否要入库
     */
    public static boolean needSaveData(BDLocation currentLoc,
                                       LocationDetail lastdetail) {
        boolean needsave = false;
        // Only location types 61 and 161 can be saved; any other type returns false. With a prior
        // point, a fix is kept when it is at least 20 metres away. A fix with radius 150 gives
        // distance 0 and is skipped; radius 30 and 25 m apart is saved; 15 m apart is skipped.
        if (currentLoc.getLocType() == 61 || currentLoc.getLocType() == 161) {
            if (lastdetail == null) {
                needsave = true;
            } else {
                double distance = CalDistance(currentLoc, lastdetail);
                if (distance < 20) {
                    needsave = false;
                } else {
                    needsave = true;
                }
            }
        }
        return needsave;
    }

    public static LatLng ConvertToLatlng(BDLocation current) {
        return new LatLng(current.getLatitude(), current.getLongitude());
    }

    public static LatLng ConvertToLatlng(LocationDetail current) {
        return new LatLng(current.getLatitude(), current.getLongitude());
    }

    /**
     * The fix's own time string goes into the other field. A fix without a radius gets 500.0, so
     * every row carries a radius.
     */
    public static LocationDetail convertToLocationDetail(
            BDLocation location, UUID recorderID, double lastDistance,
            double lineDistance)
    {
        LocationDetail detail = new LocationDetail();
        detail.setRecorderId(recorderID);
        detail.setRecordTime(new Date());
        detail.setOther(location.getTime());
        detail.setMoveDistance(lastDistance);
        detail.setLineDistance(lineDistance);
        detail.setLocationType(location.getLocType());
        detail.setLatitude(location.getLatitude());
        detail.setLongitude(location.getLongitude());
        if (location.hasRadius())
        {
            detail.setRadius(location.getRadius());
        } else
        {
            detail.setRadius(500.0);
        }

        detail.setSatelliteNumber(location.getSatelliteNumber());
        detail.setSpeed(location.getSpeed());
        detail.setAddr(location.getAddrStr());
        return detail;
    }


    /**
     * 将Android 位置数据转变为自定义实体
     */
    public static LocationDetail convertToLocationDetail(
            Location location, UUID recorderID, double lastDistance,
            double lineDistance) {
        LocationDetail detail = new LocationDetail();
        detail.setRecorderId(recorderID);
        detail.setRecordTime(new Date());

        // The provider name fills the other field and accuracy fills radius. Location type and
        // satellite number are fixed at -888 rather than read from the Location.
        detail.setOther(location.getProvider());

        detail.setMoveDistance(lastDistance);
        detail.setLineDistance(lineDistance);
        detail.setLocationType(-888);

        detail.setLatitude(location.getLatitude());
        detail.setLongitude(location.getLongitude());

        detail.setRadius(location.getAccuracy());
        detail.setSatelliteNumber(-888);

        detail.setSpeed(location.getSpeed());
        detail.setAddr("");
        return detail;
    }

}
