package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.meishi.adapter.MeiShiImageAdapter;
import com.velbelia.zjsz.meishi.api.MeiShiApi;
import com.velbelia.zjsz.meishi.bean.MeiShiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅图片：extra "id" 为餐厅编号
 */
public class MeiShiImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meishi_images);
		findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView hint = (TextView) findViewById(R.id.text_images_hint);
		final List<MeiShiImage> images = new ArrayList<MeiShiImage>();
		final MeiShiImageAdapter adapter = new MeiShiImageAdapter(this, images);
		((GridView) findViewById(R.id.grid_meishi_images)).setAdapter(adapter);
		MeiShiApi api = new MeiShiApi();
		api.setOnGetCateImagesListener(new OnListListener<MeiShiImage>() {
			@Override
			public void onList(boolean isSuccess, List<MeiShiImage> data, int errorCode, String errorReason) {
				if (isSuccess) {
					images.addAll(data);
					adapter.notifyDataSetChanged();
					hint.setText(data.isEmpty() ? "暂无图片" : "共" + data.size() + "张图片");
				} else {
					hint.setText(errorReason);
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				hint.setText("获取数据失败");
			}
		});
		api.getCateImages(getIntent().getStringExtra("id"));
	}
}
