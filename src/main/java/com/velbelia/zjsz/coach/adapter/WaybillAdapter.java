/*
 * Lists Passenger rows with a name, card number and a two-step delete. Tapping the chose image
 * reveals a hidden delete icon. Tapping that icon passes the passenger to an optional
 * DeletePassengerListener and hides the icon again. Rows are reused through a ViewHolder tag, and
 * every listener is reattached on each bind so it acts on the passenger now shown.
 */
package com.velbelia.zjsz.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.coach.bean.Passenger;

import java.util.List;

public class WaybillAdapter extends ArrayAdapter<Passenger> {

	private Context mContext;

	private DeletePassengerListener mDeletePassengerListener;

	public WaybillAdapter(Context context, List<Passenger> objects) {
		super(context, 0, 0, objects);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_coach_waybill_list_item, null);

			holder.chose = (ImageView) convertView.findViewById(R.id.image_chose);
			holder.name = (TextView) convertView.findViewById(R.id.text_name);
			holder.code = (TextView) convertView.findViewById(R.id.text_code);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.image_delete);

			// 保存视图与标签

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		final Passenger passenger = getItem(position);
		// Final alias for the anonymous listeners; it refers to the same holder.
		final ViewHolder mHolder = holder;
		mHolder.chose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mHolder.delete.setVisibility(View.VISIBLE);
			}
		});

		mHolder.name.setText(passenger.passenger_name);
		mHolder.code.setText(passenger.passenger_cardno);
		// Reset on every bind so a reused row never shows a delete icon that was revealed for
		// another passenger.
		mHolder.delete.setVisibility(View.INVISIBLE);
		mHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDeletePassengerListener != null) {
					mDeletePassengerListener.onClick(passenger);
				}
				// Hidden even when no listener is set, so the row goes back to its starting state.
				mHolder.delete.setVisibility(View.INVISIBLE);
			}
		});

		return convertView;
	}

	protected class ViewHolder {
		protected ImageView chose;
		protected TextView name;
		protected TextView code;
		protected ImageView delete;
	}

	public interface DeletePassengerListener {
		void onClick(Passenger passenger);
	}

	public void setOnDeletePassengerListener(DeletePassengerListener listener) {
		this.mDeletePassengerListener = listener;
	}
}
