/*
 * Shows LocationEntity rows in a ListView, reading straight from the list it was given, so changes
 * to that list appear after notifyDataSetChanged. Each row shows the place name, its address and a
 * mark that is visible only when isSelected is set.
 */
package com.quadebex.mtym.module.attendance.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
    private ArrayList<LocationEntity> locationList = new ArrayList<>();
    private Context context;

    public LocationAdapter(Context context, ArrayList<LocationEntity> locationList) {
        this.context = context;
        // Keeps the caller's list rather than a copy, replacing the empty default list.
        this.locationList = locationList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return locationList == null ? 0: locationList.size();
    }


    @Override
    public LocationEntity getItem(int position) {
        return locationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder mHolder = null;

        // Rows are inflated once and then reused, with the holder stored as the view tag so the
        // lookups are skipped later.
        if (convertView == null) {
            mHolder = new LocationViewHolder();
            convertView = View.inflate(context, R.layout.punch_location_nomal, null);
            mHolder.locationName = (TextView) convertView.findViewById(R.id.locationName);
            mHolder.textLocation = (TextView) convertView.findViewById(R.id.textLocation);
            mHolder.isSelected = (ImageView) convertView.findViewById(R.id.nomalSelected);

            convertView.setTag(mHolder);
        } else {
            mHolder = (LocationViewHolder) convertView.getTag();
        }

        mHolder.locationName.setText(getItem(position).locationName);
        mHolder.textLocation.setText(getItem(position).textLocation);
        // Both branches set visibility, so a reused row does not carry over an old mark.
        if (getItem(position).isSelected)
            mHolder.isSelected.setVisibility(View.VISIBLE);
        else
            mHolder.isSelected.setVisibility(View.GONE);
        return convertView;
    }

    class LocationViewHolder {
        TextView locationName;
        TextView textLocation;
        ImageView isSelected;
    }
}
