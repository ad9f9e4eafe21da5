/*
 * Shows the ticket-purchase notices as four swipeable fragment pages kept in step with a row of
 * radio buttons. onCreate builds the fragment list, hands it to NoticeTabAdapter, and wires two
 * listeners. A checked button moves the pager to that button's position among the group's
 * children, and a selected page checks the matching button. The pairing holds only while the
 * buttons sit in the group in the same order as the fragments are added.
 */
package com.velbelia.zjsz.coach.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.coach.Fragment.BuyNoticeFragment;
import com.velbelia.zjsz.coach.Fragment.FlowDemonstrationFragment;
import com.velbelia.zjsz.coach.Fragment.GetWayFragment;
import com.velbelia.zjsz.coach.Fragment.RefundInstructionsFragment;
import com.velbelia.zjsz.coach.adapter.NoticeTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyTicketNoticeActivity extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coach_buy_ticket_notice);
		
		//返回按钮
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//头部高度自适应
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		
		final ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager_notice);
		// A limit of 3 keeps every other page of the four alive around the current one, so no
		// notice fragment is torn down and rebuilt when the user jumps between tabs.
		viewPager.setOffscreenPageLimit(3);
		
		//单选公告按钮组
		final RadioGroup radioGroup=(RadioGroup)findViewById(R.id.radiogroup_coach);

		//viewpager适配器使用
		final List<Fragment>tabFragments=new ArrayList<Fragment>();
		BuyNoticeFragment fragment1=new BuyNoticeFragment();
		GetWayFragment fragment2=new GetWayFragment();
		RefundInstructionsFragment fragment3=new RefundInstructionsFragment();
		FlowDemonstrationFragment fragment4=new FlowDemonstrationFragment();
		// The order of adding fixes each page's position, from BuyNoticeFragment at 0 to
		// FlowDemonstrationFragment at 3, and must match the radio buttons' child order and the
		// switch in onPageSelected.
		tabFragments.add(fragment1);
		tabFragments.add(fragment2);
		tabFragments.add(fragment3);
		tabFragments.add(fragment4);
		NoticeTabAdapter tabAdapter=new NoticeTabAdapter(getSupportFragmentManager(),tabFragments);
		viewPager.setAdapter(tabAdapter);   //viewpager设置适配器
		viewPager.setCurrentItem(0); 
		
		//单选按钮组监听事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {


				// The button's position among the group's children, not its view id, picks the
				// page: the third button gives index 2 and the refund page, and any other child
				// placed before the buttons would shift this.
				int index=group.indexOfChild(group.findViewById(checkedId));  //得到当前选择按钮
				viewPager.setCurrentItem(index);
			}
		});

		//viewpage监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int id) {
				// Checking a button that is already checked does not raise the group's change
				// event again, so a tap and the page it selects stop after one round instead of
				// looping; positions outside 0 to 3 match no case and change nothing.
				switch (id) {
				case 0:
					((RadioButton)findViewById(R.id.radiobutton_buy)).setChecked(true);
					break;
				case 1:
					((RadioButton)findViewById(R.id.radiobutton_get)).setChecked(true);
					break;
				case 2:
					((RadioButton)findViewById(R.id.radiobutton_refund)).setChecked(true);
					break;
				case 3:
					((RadioButton)findViewById(R.id.radiobutton_flow)).setChecked(true);
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}
	
}
