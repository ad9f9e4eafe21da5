/*
 * Shows each InstructorDate as a RadioButton labelled with its dateName, and passes each tap to
 * one optional IsClickedListener together with the tapped entry. Each button's checked and enabled
 * state is read from its entry on every getView call. The displayed state therefore changes only
 * when the entries change and the list redraws, since the adapter itself never writes
 * checkedBoolean.
 */
package com.velbelia.zjsz.activity.instructor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.instructor.bean.InstructorDate;

import java.util.List;

public class InstructorDateAdapter extends ArrayAdapter<InstructorDate> {
	private Context mContext;
	private IsClickedListener mIsClickedListener;

	public InstructorDateAdapter(Context context, List<InstructorDate> list) {
		super(context, 0, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.instructor_date_select_item, null);
			holder.radio_date_name = (RadioButton) convertView
					.findViewById(R.id.radio_date_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final InstructorDate instructorDataList = getItem(position);
		holder.radio_date_name.setText(instructorDataList.dateName);

		// An unusable entry is always shown unchecked and disabled, even when its checkedBoolean
		// is true.
		if (instructorDataList.usable) {
			holder.radio_date_name
					.setChecked(instructorDataList.checkedBoolean);
			holder.radio_date_name.setEnabled(instructorDataList.usable);
		} else {
			holder.radio_date_name.setChecked(false);
			holder.radio_date_name.setEnabled(instructorDataList.usable);
		}

		// The click handler is attached again on every call because a recycled row may now show a
		// different entry; the final local captures this position's entry.
		holder.radio_date_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mIsClickedListener) {
					mIsClickedListener.onClick(instructorDataList);
				}
			}
		});
		return convertView;
	}

	protected class ViewHolder {
		protected RadioButton radio_date_name;
	}

	public interface IsClickedListener {
		void onClick(InstructorDate mInstructorDate);
	}

	/**
	 * Replaces any earlier listener; with null, taps do nothing.
	 */
	public void setOnIsClickedListener(IsClickedListener mIsClickedListener) {
		this.mIsClickedListener = mIsClickedListener;
	}
}
