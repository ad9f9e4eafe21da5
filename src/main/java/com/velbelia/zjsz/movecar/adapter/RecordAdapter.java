package com.velbelia.zjsz.movecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.movecar.bean.Record;

import java.util.List;

/**
 * 挪车记录适配器
 */
public class RecordAdapter extends ArrayAdapter<Record> {

	private Context mContext;

	public RecordAdapter(Context context, List<Record> objects) {
		super(context, 0, 0, objects);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.layout_movecar_record_item, null);
			hold.textMark = (TextView) convertView.findViewById(R.id.text_record_mark);
			hold.textAddress = (TextView) convertView.findViewById(R.id.text_record_address);
			hold.textTime = (TextView) convertView.findViewById(R.id.text_record_time);
			hold.textWin = (TextView) convertView.findViewById(R.id.text_record_win);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		Record record = getItem(position);
		hold.textMark.setText(record.mark);
		hold.textAddress.setText(record.address);
		hold.textTime.setText(record.requestTime);
		// 0处理中 1成功 2失败, as RecordDetailActivity shows it
		if ("0".equals(record.requestWin)) {
			hold.textWin.setText("处理中");
		} else if ("1".equals(record.requestWin)) {
			hold.textWin.setText("处理成功");
		} else if ("2".equals(record.requestWin)) {
			hold.textWin.setText("处理失败");
		} else {
			hold.textWin.setText("");
		}
		return convertView;
	}

	protected class ViewHold {
		protected TextView textMark;
		protected TextView textAddress;
		protected TextView textTime;
		protected TextView textWin;
	}
}
