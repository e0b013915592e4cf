/*
 * Builds one row per shooting group. The first column holds the date, the second holds firearm and
 * ammo on two lines, and the third holds the distance label and score. The same list backs both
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
import com.ixnorel.perfectshoot.util.ShootingGroup;

import java.util.List;

/**
 * ArrayAdapter for Group View
 */
public class GroupViewAdaptor extends ArrayAdapter<ShootingGroup> {
    private final Context context;
    private final List<ShootingGroup> groups;

    public GroupViewAdaptor(Context context, List<ShootingGroup> groups) {
        super(context, R.layout.row_layout, groups);
        this.context = context;
        this.groups = groups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every position and convertView is not reused.
        View rowView = inflater.inflate(R.layout.row_layout, parent, false);
        TextView dateCol = rowView.findViewById(R.id.col_date);
        TextView firearmCol = rowView.findViewById(R.id.col_firearm);
        TextView resultCol = rowView.findViewById(R.id.col_ammo);

        ShootingGroup group = groups.get(position);
        // The group's stored date, a string, fills the first column.
        dateCol.setText(group.getDateTime());
        // Firearm and ammo share one cell, separated by a line break.
        firearmCol.setText(group.getFirearm() + "\n" + group.getAmmo());
        // The view with id col_ammo receives distance and score. A label "25m" and a score "48"
        // show as "25m / 48".
        resultCol.setText(group.getDistanceLabel() + " / " + group.getScoreString());

        return rowView;
    }

}
