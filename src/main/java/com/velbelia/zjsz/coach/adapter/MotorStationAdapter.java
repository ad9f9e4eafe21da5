/*
 * Lists MotorStation entries grouped by area, showing an area header only on the first station of
 * each run of equal areaName values. Each getView call inflates a fresh row and rescans the whole
 * list to find where those runs begin.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.MotorStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MotorStationAdapter extends ArrayAdapter<MotorStation> {

	private Context mContext;
	/**
	 * Holds the previous station's area name during the scan. It is reset from index 0 on each
	 * call.
	 */
	private String median;
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private List<MotorStation> mMotorStations = new ArrayList<MotorStation>();

	public MotorStationAdapter(Context context,List<MotorStation> objects) {
		super(context, 0, 0,objects);
		this.mContext = context;
		this.mMotorStations =objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are never reused, so hiding the header with GONE never has to be undone for a later
		// item.
		View inflate = View.inflate(mContext,
				R.layout.layout_motor_station_list_item, null);
		LinearLayout linearlayout = (LinearLayout) inflate
				.findViewById(R.id.linear_areaname);
		TextView textAreaName = (TextView) inflate
				.findViewById(R.id.text_areaname);
		TextView textStationName = (TextView) inflate
				.findViewById(R.id.text_station_name);

		MotorStation item = getItem(position);

		// Mark the first station of each area so its area header is shown
		map.clear();
		// For example, areas [A, A, B, A] give keys {0, 2, 3}. Row 1 hides its header, while row 3
		// shows A again, because only the preceding station is compared.
		for (int i = 0; i < mMotorStations.size(); i++) {

			if (i == 0) {
				median = mMotorStations.get(0).areaName;
				map.put(i, position);

			}

			else if (!mMotorStations.get(i).areaName.equals(median)) {

				median = mMotorStations.get(i).areaName;
				map.put(i, position);
			}

		}

		if (map.containsKey(position)) {

			textAreaName.setText(item.areaName);

		} else {

			linearlayout.setVisibility(View.GONE);

		}

		textStationName.setText(item.statioName);
		return inflate;
	}

}
