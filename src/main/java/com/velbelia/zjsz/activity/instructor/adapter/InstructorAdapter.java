/*
 * Renders each InstructorDataList as one list row showing its time and its per-time user and app
 * counts, with a unit character appended to each count. Rows are inflated once and then recycled,
 * with a ViewHolder kept in the view's tag.
 */
package com.velbelia.zjsz.activity.instructor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.instructor.bean.InstructorDataList;

import java.util.List;

public class InstructorAdapter extends ArrayAdapter<InstructorDataList> {

	private Context mContext;

	public InstructorAdapter(Context context, List<InstructorDataList> list) {
		// Resource and text view id 0 work only because getView is overridden, so ArrayAdapter's
		// own row inflation is never reached.
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.instructor_date_info_item, null);
			holder.text_date = (TextView) convertView
					.findViewById(R.id.text_date);
			holder.text_user = (TextView) convertView
					.findViewById(R.id.text_user);
			holder.text_install = (TextView) convertView
					.findViewById(R.id.text_install);
			// Storing the holder in the tag lets a recycled row skip the three findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InstructorDataList instructorDataList = getItem(position);
		holder.text_date.setText(instructorDataList.time);
		holder.text_user.setText(instructorDataList.userByTime + "个");
		holder.text_install.setText(instructorDataList.appByTime + "个");
		return convertView;
	}

	protected class ViewHolder {
		protected TextView text_date, text_user, text_install;
	}
}
