// Stand-in for the Baidu map SDK (not served here): a text overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    String text;
    LatLng position;
    int bgColor;
    int fontColor;
    int fontSize;
    float rotate;

    public TextOptions text(String text) { this.text = text; return this; }
    public TextOptions position(LatLng position) { this.position = position; return this; }
    public TextOptions bgColor(int color) { this.bgColor = color; return this; }
    public TextOptions fontColor(int color) { this.fontColor = color; return this; }
    public TextOptions fontSize(int size) { this.fontSize = size; return this; }
    public TextOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public String getText() { return text; }
}
