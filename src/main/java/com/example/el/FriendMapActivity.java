/*
 * Reuses the history map screen to draw a friend's track. The track is parsed from a
 * LocationDetail JSON list in the launching intent and labelled with the friend's name.
 */
package com.example.el;

import com.example.sqlite.LocationDetail;

public class FriendMapActivity extends HistoryMapActivity {
    @Override
    protected void Run() {
        // Only the "mongoDatas" extra makes it draw anything; without it nothing is shown.
        if (getIntent().hasExtra("mongoDatas")) {
            String json = getIntent().getExtras().getString("mongoDatas");
            lineDetails = LocationDetail.FromJson(json);
            String friendName = getIntent().getExtras().getString("friendName");
            // A null and an empty parse result both count as no uploaded route.
            if (lineDetails == null || lineDetails.size() == 0) {
                alert("该好友未上传路线");
            } else {
                alert("取得最近" + lineDetails.size() + "条记录");
                m_map.DrawElLine(lineDetails, friendName);
            }
        }
    }
}
