/*
 * Lists the phone's contacts and, when one is tapped, asks the server whether that person has
 * uploaded a track; if so, opens the server's track page for that friend in a browser. A tap first
 * pushes this device's own points, shows a loading dialog, then waits on the Promise from
 * Uploader.checkUser. That Promise's handler parses the reply, builds the URL from the
 * configuration and closes the dialog at the end.
 */
package com.example.el;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidLib.Promise;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_friends);
        ListView listview = this.findViewById(R.id.friendList);
        // The same list backs the adapter and the click handler, so a clicked position maps
        // straight to its contact.
        final List<Map<String, String>> ls = this.getContacts();
        FriendItemAdapter adapter = new FriendItemAdapter(this, ls);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View view, int position,
                    long id) {

                final String phone = ls.get(position).get("phone");
                final String name = ls.get(position).get("name");

                //获取轨迹前优先上传点数据
                m_baiduClient.UploadOnce(m_uploader);

                //显示加载对话框
                final AlertDialog dlg=showLoading(view.getContext());
                Promise ps;

                try {
                    // If checkUser throws, the loading dialog is closed here and no handler is
                    // attached.
                    ps = m_uploader.checkUser(phone, name);
                } catch (Exception e) {
                    alert(e.toString() + "#" + e.getMessage());
                    hideLoading(dlg);
                    return;
                }

                ps.then = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String data = msg.getData().getString("data");
                        // A what of 0 is the success path; any other value carries a message in
                        // data that is shown as a toast.
                        if (msg.what == 0) {
                            // A success reply is read as "count,token". For example "3,ab" gives
                            // count 3 and token ab, which is sent as rdm. An unparsable count
                            // stays 0, and a reply not split into exactly two parts counts as no
                            // data.
                            String[] arr = data.split(",");
                            Integer count = 0;
                            try {
                                count = Integer.parseInt(arr[0]);
                            } catch (Exception e) {
                            }
                            //判断是否有匹配的好友且已经在服务器上传过轨迹
                            if (arr.length == 2 && count > 0) {
                                try {
                                    // Phone and name are URL-encoded as UTF-8 because contact
                                    // names can hold spaces or non-ASCII characters. The request
                                    // also carries the user's own phone, the gzip flag and the
                                    // IMEI.
                                    String friendID = URLEncoder.encode(phone,
                                            "UTF-8");
                                    String friendName = URLEncoder.encode(name,
                                            "UTF-8");
                                    String url = m_elconfig.getServer()
                                            + "gps/lines/"
                                            + m_elconfig.getPhone() + "?fid="
                                            + friendID + "&gzip="
                                            + m_elconfig.isGzip() + "&fname="
                                            + friendName + "&dvid="
                                            + m_elconfig.getImei() + "&rdm="
                                            + arr[1];
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else {
                                alert("该联系人没有上传数据。");
                            }
                        } else {
                            alert(data);
                        }
                        hideLoading(dlg);
                    }
                };
            }
        });
    }

    /**
     * Queries phone-number data rows, so a contact with several numbers yields one map per number.
     * Cursor indices 0, 1 and 2 follow the order of columns. A null cursor gives an empty list.
     */
    private List<Map<String, String>> getContacts() {
        List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();

        ContentResolver contentResolver = this.getContentResolver();

        String[] columns = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, };

        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null,
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(2);
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("name", name);
                map.put("phone", phone);
                mylist.add(map);
            }
            cursor.close();
            return mylist;
        }
        return mylist;
    }

}
