// Stand-in for the Baidu map SDK (not served here): a plain coloured view that holds a
// BaiduMap; a tap and a long press reach the map's listeners at the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                map.click();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                map.longClick();
                return true;
            }
        });
    }

    public BaiduMap getMap() { return map; }
    public void showZoomControls(boolean show) { }
    public void showScaleControl(boolean show) { }
    public void setScaleControlPosition(Point position) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            map.loaded();
        }
    }
}
