/*
 * Supplies one list row per name/value pair, putting the name in the title column and the value in
 * the value column. The list given to the constructor goes both to ArrayAdapter, which takes the
 * row count from it, and to the field that getView reads. Both therefore see the same entries.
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
 *  Arrayadaptor for details view
 *
 */
public class DetailViewAdaptor extends ArrayAdapter<NameValuePair> {
    private final Context context;
    private final List<NameValuePair> infos;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored. Passing parent with
        // false gives the row its layout parameters without attaching it.
        View rowView = inflater.inflate(R.layout.detail_row_layout, parent, false);
        TextView titleCol = rowView.findViewById(R.id.col_title);
        TextView valueCol = rowView.findViewById(R.id.col_value);

        // Position comes from the adapter's own count of the same list, so it stays within range
        // unless the list changes between count and lookup.
        NameValuePair info = infos.get(position);
        titleCol.setText(info.getName());
        valueCol.setText(info.getValue());

        return rowView;
    }

    public DetailViewAdaptor(Context context, List<NameValuePair> infos) {
        super(context, R.layout.detail_row_layout, infos);
        this.context = context;
        this.infos = infos;
    }
}
