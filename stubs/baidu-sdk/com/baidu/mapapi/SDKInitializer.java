// Stand-in for the Baidu map SDK (not served here): there is no key and nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) { }
}
