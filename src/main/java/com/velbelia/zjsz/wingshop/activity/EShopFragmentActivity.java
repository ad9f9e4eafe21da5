/*
 * Hosts a ViewPager whose pages come from EShopFragmentAdapter, with the children of a RadioGroup
 * acting as tabs kept in step both ways. Selecting a page checks the radio child at the same
 * index, and clicking a child moves the pager to the index stored in its tag. The "name" and
 * "classifyId" extras are copied into one ParameterValues object that goes to the adapter together
 * with the tab views.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.wingshop.adapter.EShopFragmentAdapter;
import com.velbelia.zjsz.wingshop.bean.ParameterValues;

import java.util.ArrayList;
import java.util.List;

public class EShopFragmentActivity extends FragmentActivity {
	private ParameterValues parameters = new ParameterValues();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_fragment_page);

		// 返回
		findViewById(R.id.text_menu_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		String name = getIntent().getStringExtra("name");
		String classifyId = getIntent().getStringExtra("classifyId");
		parameters.name = name;
		parameters.classifyId = classifyId;

		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(EShopFragmentActivity.this, title);

		final ViewPager viewPager = (ViewPager) findViewById(R.id.shop_viewPager);
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.shop_title);

		// Every RadioGroup child is passed in order, so page i pairs with radio child i.
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			list.add(radioGroup.getChildAt(i));
		}

		viewPager.setAdapter(new EShopFragmentAdapter(
				getSupportFragmentManager(), list, parameters));

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			// The tag holds the child's index, so the single listener form can read which page to
			// show.
			radioButton.setTag(i);
			radioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int postion = (Integer) view.getTag();
					viewPager.setCurrentItem(postion);
				}
			});
		}
		
		// 搜索
		findViewById(R.id.text_shop_search).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The search screen opens with no extras, so it gets neither the name nor
						// the classification.
						Intent intent = new Intent(EShopFragmentActivity.this,
								EShopSearchActivity.class);
						startActivity(intent);
					}
				});
	}
}
