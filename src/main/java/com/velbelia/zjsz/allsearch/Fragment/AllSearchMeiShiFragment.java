/*
 * Shows the food businesses passed in through the "businessInfos" argument, or a "暂无美食" message
 * when that list is empty. The list field belongs to the fragment instance and is filled only
 * while empty, so a rebuilt view does not duplicate items. Tapping a row opens
 * AllSearchMoreDetailActivity with the business's uId.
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
import com.velbelia.zjsz.allsearch.activity.AllSearchMoreDetailActivity;
import com.velbelia.zjsz.allsearch.adapter.BusinessAdapter;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllSearchMeiShiFragment extends Fragment {
	private List<BusinessInfo> businessInfoList = new ArrayList<BusinessInfo>();//美食列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.allsearch_list_fragment,
				null);

		// 传递 过来得bundle数据
		Bundle bundle = getArguments();
		// The key is checked before any view is looked up; a missing key returns a null view.
		// getArguments() must not be null.
		if (!bundle.containsKey("businessInfos")) {
			return null;
		}
		//进度条
  		LinearLayout mLinearPro = (LinearLayout)view.findViewById(R.id.linear_line_fragment_pro);
  		TextView mTextPro = (TextView)view.findViewById(R.id.text_line_fragment_pro);
  		
  		ProgressBar mProPro = (ProgressBar)view.findViewById(R.id.progress_line_fragment_pro);
  		
  		// The loading panel starts hidden and is shown only to hold the empty message.
  		mLinearPro.setVisibility(View.GONE);
  		
		ListView meiShiListView = (ListView)view.findViewById(R.id.list_line_fragment);
		final BusinessAdapter detailAdapter = new BusinessAdapter(getActivity(), businessInfoList);
		meiShiListView.setAdapter(detailAdapter);
		List<BusinessInfo> businessInfos = (List<BusinessInfo>) bundle
				.getSerializable("businessInfos");
		// 集合为空时，将传来的数据加入集合中
		if (businessInfoList.size() == 0) {
			businessInfoList.addAll(businessInfos);
			detailAdapter.notifyDataSetChanged();
		}
		// The empty check uses the passed list, so an empty argument shows the message even if the
		// field still holds earlier items.
		if(businessInfos.size() == 0){//没有数据，显示暂无美食
			mTextPro.setText("暂无美食");
	  		mLinearPro.setVisibility(View.VISIBLE);
	  		mProPro.setVisibility(View.GONE);
	  		mTextPro.setVisibility(View.VISIBLE);
		}
		meiShiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long n) {
				BusinessInfo cate = (BusinessInfo) parent
						.getItemAtPosition(position);
				// 启动商家详情界面
				Intent intent = new Intent(getActivity(),
						AllSearchMoreDetailActivity.class);
				// The detail screen receives the business's uId under the key "id".
				intent.putExtra("id", cate.uId);
				startActivity(intent);

			}
		});
		return view;
	}
	@Override
	public void onResume() {
	  super.onResume();
	  // The page name comes from the host activity's class, not from this fragment.
	  MobclickAgent.onPageStart(getActivity().getClass().getName());
	}
	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
