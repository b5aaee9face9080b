/*
 * Lists saved recordings, showing each Recorder's start time, name and distance in kilometres with
 * a rename button. Renaming opens a dialog whose OK button writes the new name to the SQLite
 * database and updates the in-memory Recorder. It then refreshes the list through
 * notifyDataSetChanged.
 */
package com.example.el;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sqlite.Recorder;
import com.example.sqlite.SqliteUtil;
import com.example.util.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemDataAdapter extends BaseAdapter
{

    /**
     * The list passed to the constructor is the one displayed, so outside changes to it show on
     * the next refresh.
     */
    public List<Recorder> recorders;

    Context               mContext;

    public HistoryItemDataAdapter(ArrayList<Recorder> tracks, Context context)
    {
        this.recorders = tracks;
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        return this.recorders.size();
    }

    @Override
    public Object getItem(int index)
    {
        return this.recorders.get(index);
    }

    @Override
    public long getItemId(int id)
    {
        // The position itself serves as the id.
        return id;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup vg)
    {
        final Recorder recorder = (Recorder) getItem(index);
        View rowview = View.inflate(this.mContext, R.layout.history_list_item,
                null);

        TextView startDate = rowview.findViewById(R.id.startDate);
        TextView name = rowview.findViewById(R.id.name);
        TextView realDistance = rowview
                .findViewById(R.id.realDistance);
        Button btnRename = rowview.findViewById(R.id.renameHistory);
        startDate.setText(CommonMethods.FormatTime(recorder.getStartDate(),
                "yyyyMMdd HH:mm"));
        String strName = recorder.getName();
        // A missing or empty name falls back to 记录 plus the recorder id, so id 7 shows 记录7.
        // Renaming to an empty string therefore also shows this fallback.
        if (strName == null || strName.isEmpty())
            strName = "记录" + recorder.getId();
        name.setText(strName);
        // Distance is held in metres and divided by 1000: 2534 becomes 2.534 before FormatDouble
        // formats it.
        realDistance.setText(CommonMethods
                .FormatDouble(recorder.getRealDistance() / 1000.0) + "千米");
        final HistoryItemDataAdapter ada = this;
        btnRename.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                promptRename(recorder, ada);

            }
        });

        return rowview;
    }

    private void promptRename(final Recorder recorder,
            final HistoryItemDataAdapter ada)
    {
        final EditText input = new EditText(mContext);
        input.setText(recorder.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle("重命名").setIcon(android.R.drawable.ic_dialog_info)
                .setView(input);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String name = input.getText().toString();
                // Each rename opens a new SqliteUtil on the shared database file. The Recorder is
                // updated after the database, so the redrawn row matches what was stored.
                SqliteUtil sqlite = new SqliteUtil(elConfig.dbfile);
                sqlite.SetRecorderName(recorder.getId(), name);
                recorder.setName(name);
                dialog.dismiss();
                ada.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
