// Stand-in for the Baidu map SDK (not served here): a dot overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {
    LatLng center;
    int color;
    int radius;

    public DotOptions center(LatLng center) { this.center = center; return this; }
    public DotOptions color(int color) { this.color = color; return this; }
    public DotOptions radius(int radius) { this.radius = radius; return this; }
}
