/*
 * Shows selectable Passenger rows with a check box, name, card number and an edit icon. User
 * actions go to three optional listeners: join when a passenger is checked, remove when unchecked,
 * and modify when the edit icon is tapped. Rows are reused through a ViewHolder tag, and the
 * listeners are reattached on every bind so they refer to the passenger now shown. The adapter
 * sets the check box from item.isChecked but never writes that field back. Listeners must update
 * it for a check to survive rebinding.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.Passenger;

import java.util.List;

public class PassengerAdapter extends ArrayAdapter<Passenger> {

	private Context mContext;

	private JoinPassengerListener mJoinPassengerListener;
	private RemovePassengerListener mRemovePassengerListener;
	private ModifPassengerListener ModifPassengerListener;

	public PassengerAdapter(Context context, List<Passenger> objects) {
		super(context, 0, 0, objects);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_coach_passenger_choose_list_item, null);
			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.linear_check);
			holder.isCheck = (CheckBox) convertView
					.findViewById(R.id.checkbox_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.code = (TextView) convertView.findViewById(R.id.text_code);
			holder.modif = (ImageView) convertView
					.findViewById(R.id.image_modif);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Passenger item = getItem(position);

		holder.name.setText(item.passenger_name);
		holder.code.setText(item.passenger_cardno);

		// The state comes from the bean, so a reused row does not keep the previous passenger's
		// check mark.
		if (item.isChecked) {
			holder.isCheck.setChecked(true);
		} else {
			holder.isCheck.setChecked(false);
		}
		// Final copy so the anonymous listeners can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tap on the row area reads the state before toggling: unchecked joins and
				// checked removes. The box is then flipped by hand.
				if (!holder1.isCheck.isChecked()) {
					if (mJoinPassengerListener != null) {
						mJoinPassengerListener.onClick(item);
					}
					holder1.isCheck.setChecked(true);
				} else {
					if (mRemovePassengerListener != null) {
						mRemovePassengerListener.onClick(item);
					}
					holder1.isCheck.setChecked(false);
				}

			}
		});

		// A CheckBox has already toggled itself when onClick runs, so the new state decides the
		// action: checked joins and unchecked removes.
		holder.isCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (holder1.isCheck.isChecked()) {
					if (mJoinPassengerListener != null) {
						mJoinPassengerListener.onClick(item);
					}

				} else {
					if (mRemovePassengerListener != null) {
						mRemovePassengerListener.onClick(item);
					}
				}

			}
		});

		// With no modify listener set, taps on the edit icon do nothing.
		holder.modif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ModifPassengerListener != null) {
					ModifPassengerListener.onClick(item);
				}

			}
		});

		return convertView;
	}

	protected class ViewHolder {
		protected LinearLayout linear;
		protected CheckBox isCheck;
		protected TextView name;
		protected TextView code;
		protected ImageView modif;

	}

	public void setOnJoinPassengerListener(JoinPassengerListener listener) {
		this.mJoinPassengerListener = listener;
	}

	/**
	 * Called with the newly selected passenger, whether the row area or the check box was tapped.
	 */
	public interface JoinPassengerListener {
		void onClick(Passenger passenger);
	}

	public void setOnRemovePassengerListener(RemovePassengerListener listener) {
		this.mRemovePassengerListener = listener;
	}

	public interface RemovePassengerListener {
		void onClick(Passenger passenger);
	}

	public void setOnModifPassengerListener(ModifPassengerListener listener) {
		this.ModifPassengerListener = listener;
	}

	public interface ModifPassengerListener {
		void onClick(Passenger passenger);
	}

}
