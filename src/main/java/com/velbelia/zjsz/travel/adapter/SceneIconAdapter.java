package com.velbelia.zjsz.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.travel.bean.Scene;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 景点列表的行：图片、名称、星级、主题、门票、距离
 */
public class SceneIconAdapter extends ArrayAdapter<Scene> {

	private Context mContext;
	private FinalBitmap mFinalBitmap;

	public SceneIconAdapter(Context context, List<Scene> list) {
		super(context, 0, 0, list);
		mContext = context;
		mFinalBitmap = FinalBitmap.create(context).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.travel_scene_list_item, null);
		}
		Scene scene = getItem(position);
		((TextView) convertView.findViewById(R.id.text_scene_name)).setText(scene.name);
		((TextView) convertView.findViewById(R.id.text_scene_star)).setText(scene.star);
		((TextView) convertView.findViewById(R.id.text_scene_theme)).setText(scene.theme);
		// 门票为"0.00"时表示免费
		boolean free = scene.ticket == null || "0.00".equals(scene.ticket);
		((TextView) convertView.findViewById(R.id.text_scene_ticket)).setText(free ? "免费" : "￥" + scene.ticket);
		((TextView) convertView.findViewById(R.id.text_scene_distance)).setText(scene.distance);
		mFinalBitmap.display((ImageView) convertView.findViewById(R.id.img_scene), scene.imageUrl);
		return convertView;
	}
}
