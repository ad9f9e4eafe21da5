/*
 * Shows a list of activities passed in through the "activBusinessInfos" argument, or a "暂无活动"
 * message when that list is empty. The list field belongs to the fragment instance, so it is
 * filled only while empty and is not duplicated when the view is rebuilt. Tapping a row opens
 * CityActivDetailActivity with the whole CityActiv object.
 */
package com.velbelia.zjsz.allsearch.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.CityActivDetailActivity;
import com.velbelia.zjsz.activ.adapter.CityActivAdapter;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllSearchAcitvFragment extends Fragment {
	/**
	 * Lives as long as the fragment instance, so it keeps its items across repeated onCreateView
	 * calls.
	 */
	private  List<CityActiv> activBusinessInfoList = new ArrayList<CityActiv>();//活动列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.allsearch_list_fragment,
				null);
	
		//进度条
  		LinearLayout mLinearPro = (LinearLayout)view.findViewById(R.id.linear_line_fragment_pro);
  		TextView mTextPro = (TextView)view.findViewById(R.id.text_line_fragment_pro);
  		
  		ProgressBar mProPro = (ProgressBar)view.findViewById(R.id.progress_line_fragment_pro);
  		
  		// The loading panel starts hidden because the data already comes in the arguments; it is
  		// shown only for the empty message.
  		mLinearPro.setVisibility(View.GONE);

  		
		ListView activListView = (ListView)view.findViewById(R.id.list_line_fragment);
		
		
		// 传递 过来得bundle数据
		Bundle bundle = getArguments();
		// A missing key returns a null view, so the fragment shows nothing. getArguments() must
		// not be null here.
		if (!bundle.containsKey("activBusinessInfos")) {
			return null;
		}
		List<CityActiv> activBusinessInfos = (List<CityActiv>) bundle
				.getSerializable("activBusinessInfos");
		// Emptiness is judged on the passed list, not on the field.
		if(activBusinessInfos.size() == 0){ //没有数据，显示暂无活动
			mTextPro.setText("暂无活动");
	  		mLinearPro.setVisibility(View.VISIBLE);
	  		mProPro.setVisibility(View.GONE);
	  		mTextPro.setVisibility(View.VISIBLE);
		}
		final CityActivAdapter detailAdapter = new CityActivAdapter(getActivity(), activBusinessInfoList);
		activListView.setAdapter(detailAdapter);
		// 集合为空时，将传来的数据加入集合中
		if (activBusinessInfoList.size() == 0) {
			activBusinessInfoList.addAll(activBusinessInfos);
			detailAdapter.notifyDataSetChanged();
		}
		
		activListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long n) {
				CityActiv activ = (CityActiv) adapterView
						.getItemAtPosition(position);
				// 启动活动详情界面
				Intent intent = new Intent(getActivity(),
						CityActivDetailActivity.class);
				// The whole object is put in the Intent, so CityActiv must be Serializable or
				// Parcelable.
				intent.putExtra("cityactiv", activ);
				startActivity(intent);
			}
		});
		return view;
	}
	@Override
	public void onResume() {
	  super.onResume();
	  // The page name uses the host activity's class, so every fragment in that activity reports
	  // the same page name.
	  MobclickAgent.onPageStart(getActivity().getClass().getName());
	}
	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
  
}
