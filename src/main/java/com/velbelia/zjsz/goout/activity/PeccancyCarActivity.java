/*
 * Looks up traffic violation records for one vehicle, whose plate code and frame code arrive as
 * the intent extras "carcode" and "framecode", and lists them under a header showing the plate
 * code and the record count. onCreate binds the views, builds an adapter over a list the activity
 * owns, registers a GooutApi listener and then sends the request. The listener's callbacks either
 * fill that list or turn the progress area into a message line. The codes are written to the
 * "zjsz" preferences only when the reply holds at least one record, and onResume/onPause report
 * page start and end to Umeng analytics.
 */
package com.velbelia.zjsz.goout.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.PeccancyCarAdapter;
import com.velbelia.zjsz.goout.api.GooutApi;
import com.velbelia.zjsz.goout.bean.PeccancyCar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  机动车违章
 *
 */
public class PeccancyCarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_peccancy_car);
		
		// Private preferences file, written only on the non-empty success path, so the stored
		// codes are always a pair that returned records.
		final SharedPreferences sh = getSharedPreferences("zjsz",Context.MODE_PRIVATE);
		final String  carCode = getIntent().getStringExtra("carcode");
		final String  frameCode = getIntent().getStringExtra("framecode");
		// Both extras are required; if either is null the screen shows a toast and finishes
		// without sending a request.
		if(carCode != null && frameCode != null){
			final LinearLayout linearPro = (LinearLayout) findViewById(R.id.linear_peccancycar_pro);
			final ProgressBar proPro = (ProgressBar) findViewById(R.id.progress_peccancycar_pro);
			final  TextView textPro =  (TextView) findViewById(R.id.text_peccancycar_pro);
			final ImageView advertImage = (ImageView) findViewById(R.id.img_peccancycar_advert);

			
			final ListView listPeccancyCar = (ListView) findViewById(R.id.list_peccancycar);
			// The header is inflated without a parent and added before setAdapter, which older
			// ListView versions require for header views.
			final View headView = View.inflate(this, R.layout.goout_peccancy_car_itemhead, null);
			final TextView textCarCode = (TextView) headView.findViewById(R.id.text_peccancycarhead_code);
			final TextView textCarNum = (TextView) headView.findViewById(R.id.text_peccancycarhead_num);
			textCarCode.setText(carCode);
			listPeccancyCar.addHeaderView(headView);
			
			// The adapter shares this list, so the callback changes it in place and then calls
			// notifyDataSetChanged instead of creating a new adapter.
			final List<PeccancyCar> peccancyCars = new ArrayList<PeccancyCar>();
			final PeccancyCarAdapter adapter = new PeccancyCarAdapter(PeccancyCarActivity.this,peccancyCars);
			listPeccancyCar.setAdapter(adapter);
			

			
			GooutApi api = new GooutApi();
			api.setOnGetPeccancyCarsListener(new OnListListener<PeccancyCar>() {
				@Override
				public void onList(boolean isSuccess, List<PeccancyCar> list,int errorCode, String errorReason) {
					if(isSuccess){
						if(list != null && list.size() >0){
							// Each put runs in its own editor and commit, so the two keys are
							// written synchronously, one after the other.
							sh.edit().putString("carcode", carCode).commit();
							sh.edit().putString("carframe", frameCode).commit();
							// Clearing first makes a repeated callback replace the rows rather
							// than append to them.
							peccancyCars.clear();
							peccancyCars.addAll(list);
							adapter.notifyDataSetChanged();
							linearPro.setVisibility(View.GONE);
							// The header count is the size of the reply, e.g. three records show
							// "3".
							textCarNum.setText(String.valueOf(list.size()));
						}else{
							ToastUtil.showToast(PeccancyCarActivity.this,"没有相关的违章信息").show();
							textPro.setText("没有相关的违章信息");
							linearPro.setVisibility(View.VISIBLE);
							proPro.setVisibility(View.GONE);
							textPro.setVisibility(View.VISIBLE);
						}
					}else{
						// Only error code 8 removes the header and shows the server's own reason
						// text; every other failure shows the same generic message.
						if(errorCode == 8){
							listPeccancyCar.removeHeaderView(headView);
							ToastUtil.showToast(PeccancyCarActivity.this,errorReason).show();
							textPro.setText(errorReason);
							linearPro.setVisibility(View.VISIBLE);
							proPro.setVisibility(View.GONE);
							textPro.setVisibility(View.VISIBLE);
						}else{
							ToastUtil.showToast(PeccancyCarActivity.this,"获取数据失败").show();
							textPro.setText("获取数据失败");
							linearPro.setVisibility(View.VISIBLE);
							proPro.setVisibility(View.GONE);
							textPro.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// A request-level error gets the same message and view changes as a non-8 failure.
				@Override
				public void onError(ErrorCode code) {
					ToastUtil.showToast(PeccancyCarActivity.this,"获取数据失败").show();
					textPro.setText("获取数据失败");
					linearPro.setVisibility(View.VISIBLE);
					proPro.setVisibility(View.GONE);
					textPro.setVisibility(View.VISIBLE);
				}
			});
			// The listener is registered before this call so that the reply has somewhere to go.
			api.getPeccancyCars(carCode, frameCode);
			
			findViewById(R.id.text_peccancycar_menuback).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					finish();
				}
			});

		}else{
			ToastUtil.showToast(this,"获取信息失败").show();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page is named by the class name, and onPause ends the page under the same name.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
}
