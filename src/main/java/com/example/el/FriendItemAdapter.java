/*
 * Shows each contact map, built by FriendsActivity from the phone's contacts, as one row with its
 * "name" and "phone" values.
 */
package com.example.el;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class FriendItemAdapter extends BaseAdapter {
    private List<Map<String, String>> mListData;
    private Context                   mContext;

    public FriendItemAdapter(Context context, List<Map<String, String>> ls) {
        mListData = ls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return this.mListData.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mListData.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        Map<String, String> item = (Map<String, String>) getItem(i);
        // A fresh row is inflated on every call rather than reusing convertView.
        View rowview = View.inflate(this.mContext, R.layout.friends_item, null);
        TextView contactName = rowview.findViewById(R.id.textName);
        TextView phone = rowview.findViewById(R.id.textPhone);
        contactName.setText(item.get("name"));
        phone.setText(item.get("phone"));
        return rowview;
    }

}
