/*
 * Supplies one row per name/value pair of a measurement result, using result_row_layout, with the
 * name in the title column and the value in the value column. The list passed in backs both
 * ArrayAdapter's row count and the lookups in getView.
 */
package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnorel.perfectshoot.R;
import com.ixnorel.perfectshoot.util.NameValuePair;

import java.util.List;

/**
 * Array adaptor for result of measurement
 */
public class ResultViewAdaptor extends ArrayAdapter<NameValuePair> {
    private final Context context;
    private final List<NameValuePair> infos;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated anew for each call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.result_row_layout, parent, false);
        TextView titleCol = rowView.findViewById(R.id.col_title);
        TextView valueCol = rowView.findViewById(R.id.col_value);

        // Position must be within the list, which holds as long as the list does not change after
        // the adapter counted it.
        NameValuePair info = infos.get(position);
        titleCol.setText(info.getName());
        valueCol.setText(info.getValue());

        return rowView;
    }

    public ResultViewAdaptor(Context context, List<NameValuePair> infos) {
        super(context, R.layout.result_row_layout, infos);
        this.context = context;
        this.infos = infos;
    }
}
