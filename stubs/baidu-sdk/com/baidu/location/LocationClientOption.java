// Stand-in for the Baidu location SDK (not served here): the options of a LocationClient. Only the
// scan span changes what the stand-in does; the device always gives GPS fixes in WGS-84.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;

    public void setScanSpan(int milliseconds) { this.scanSpan = milliseconds; }
    public void setOpenGps(boolean open) { }
    public void setLocationMode(LocationMode mode) { }
    public void setAddrType(String type) { }
    /**
     * Ignored here; the Baidu SDK converts to this coordinate type.
     */
    public void setCoorType(String type) { }
    public void setLocationNotify(boolean notify) { }
    public void setIsNeedAddress(boolean need) { }
}
