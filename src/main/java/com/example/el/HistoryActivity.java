package com.example.el;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.sqlite.Recorder;

/**
 * Lists the stored records, newest first; a tap opens the record's map.
 */
public class HistoryActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ListView listview = findViewById(R.id.historyList);
        // Integer.MAX_VALUE as the limit lists every record. List positions follow getRecorders'
        // order, newest start date first, which onItemClick relies on.
        final HistoryItemDataAdapter adapter = new HistoryItemDataAdapter(
                m_sqlite.getRecorders(Integer.MAX_VALUE), this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                Recorder recorder = (Recorder) adapter.getItem(position);
                Intent intent = new Intent(HistoryActivity.this, HistoryMapActivity.class);
                // A UUID goes in as a Serializable extra, so the receiver must read "recordID"
                // with getSerializableExtra.
                intent.putExtra("recordID", recorder.getId());
                startActivity(intent);
            }
        });
    }
}
