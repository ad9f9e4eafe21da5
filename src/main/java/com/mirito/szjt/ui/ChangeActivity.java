/*
 * Lets the user pick a start and an end station and lists transfer plans between them. Until both
 * ends are set, the list shows saved start/end pairs. checkAndUpdate then moves the pair to the
 * head of a history list capped at ten, saves it under "station_history", switches the list to the
 * plan adapter and runs GetPlanTask in the background. Stations come back from
 * StationSelectActivity through onActivityResult, keyed by the id of the tapped label. Tapping a
 * plan opens PlanDetailActivity. startStation and endStation are shared by the click handlers, the
 * swap button and the task.
 */
package com.mirito.szjt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.kit.FileKit;
import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.view.MyToast;
import com.mirito.szjt.MyApplication;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.Route;
import com.mirito.szjt.bean.RoutePlan;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.NearStationDataCenter;
import com.mirito.szjt.data.ServiceCenter;
import com.mirito.szjt.data.ServiceCenter.StationKind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeActivity extends Activity {
	
	/**
	 * Turns each endpoint into a query string and a kind, then fetches plans off the UI thread. A
	 * null result, from a missing endpoint or any caught exception, shows the failure toast. An
	 * empty list shows the no-plan toast instead.
	 */
	private class GetPlanTask extends AsyncTask<Void, Void, List<RoutePlan>> {
		
		private Station start;
		private Station end;

		public GetPlanTask(Station start, Station end) {
			this.start = start;
			this.end = end;
		}

		@Override
		protected List<RoutePlan> doInBackground(Void... params) {
			List<RoutePlan> list = null;
			try {
				// Written to MyApplication's static fields before the null check, so a null
				// endpoint still overwrites them.
				MyApplication.startStation = start;
				MyApplication.endStation = end;
				if (start == null || end == null) { return null; }
				
				String start_ = null, end_ = null;
				StationKind sk = null, ek = null;
				// A station with an empty ename is queried by its display name as a KEYWORD.
				// Otherwise it is sent as a STATION, as a comma-joined list of its ename plus
				// nearby enames built by getNearbyStationList.
				if (StringKit.isEmpty(start.getEname())) {
					start_ = start.getName();
					sk = StationKind.KEYWORD;
				} else {
					start_ = getNearbyStationList(ChangeActivity.this, start);
					sk = StationKind.STATION;
				}
				if (StringKit.isEmpty(end.getEname())) {
					end_ = end.getName();
					ek = StationKind.KEYWORD;
				} else {
					end_ = getNearbyStationList(ChangeActivity.this, end);
					ek = StationKind.STATION;
				}

				list = ServiceCenter.getTransferPlans(start_, sk, end_, ek, ChangeActivity.this);
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			return list;
		}

		/**
		 * Empties the plan list so old results disappear while the new query loads.
		 */
		protected void onPreExecute() {
			mProgress.setVisibility(View.VISIBLE);
			mAdapter.setPlanList(null);
			mAdapter.notifyDataSetChanged();
		}

		protected void onPostExecute(List<RoutePlan> result) {
			mProgress.setVisibility(View.GONE);
			if(result != null) {
				mAdapter.setPlanList(result);
				mAdapter.notifyDataSetChanged();
				if (result.size() == 0) {
					MyToast.show(ChangeActivity.this, R.string.message_no_plan);
				}
			} else {
				MyToast.show(ChangeActivity.this, R.string.message_getdata_failed);
			}
		}
	};
	
	/**
	 * Both are null until chosen. Duplicate checks and history equality compare stations by
	 * getName only.
	 */
	private Station startStation = null;
	private Station endStation = null;
	private RoutePlanAdapter mAdapter;
	private HistoryAdapter mHistoryAdapter;
	private ListView mListView;
	private ImageButton mBtnSwap;
	private ProgressBar mProgress;
	private TextView sText;
	private TextView eText;
	
	private String mLineText;
	
	private Animation mSwapAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change);
		// The start may be preset from the "station" extra. The end stays null, so no search
		// starts at creation.
		startStation = (Station)getIntent().getSerializableExtra("station");
		
		initView();
		
		if (startStation != null) {
			sText.setText(startStation.getName());
		}

		// The cast assumes the stored object is the list that checkAndUpdate and the delete dialog
		// save. The adapter is handed this same list instance, so later in-place edits appear
		// after notifyDataSetChanged.
		mHistories = (List<TransferHistory>) FileKit.getObject(this, "station_history");
		if (mHistories != null) {
			mHistoryAdapter.setHistories(mHistories);
			mHistoryAdapter.notifyDataSetChanged();
		}
	}
	
	private void initView() {
		mBtnSwap = (ImageButton) findViewById(R.id.id_change);
		sText = (TextView) findViewById(R.id.id_start);
		eText = (TextView) findViewById(R.id.id_end);
		
		sText.addTextChangedListener(mStartWatcher);
		eText.addTextChangedListener(mEndWatcher);
		
		OnClickListener onClick = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ChangeActivity.this, StationSelectActivity.class);
				TextView tv = (TextView) v;
				String text = tv.getText().toString();
				// The placeholder hint text is not forwarded, so the selector only gets real
				// station text.
				if (!getString(R.string.hint_start).equals(text) && !getString(R.string.hint_end).equals(text)) {
					intent.putExtra("text", text);
				}
				// The tapped view's id doubles as the request code, which onActivityResult matches
				// against id_start and id_end.
				startActivityForResult(intent, v.getId());
			}
		};
		
		sText.setOnClickListener(onClick);
		eText.setOnClickListener(onClick);
		
		mBtnSwap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mBtnSwap.startAnimation(mSwapAnim);
				
				// Swaps the stations and the labels. A hint is swapped for the opposite hint so
				// each box keeps the right placeholder. For example, an unset end showing hint_end
				// puts hint_start into the start box.
				Station temp = startStation;
				startStation = endStation;
				endStation = temp;
				
				String aContent = sText.getText().toString();
				String bContent = eText.getText().toString();
				if (getString(R.string.hint_end).equals(bContent)) {
					bContent = getString(R.string.hint_start);
				}
				if (getString(R.string.hint_start).equals(aContent)) {
					aContent = getString(R.string.hint_end);
				}
				sText.setText(bContent);
				eText.setText(aContent);
				
				checkAndUpdate();
			}
		});
		
		mListView = (ListView) findViewById(R.id.change_listview);
		mAdapter = new RoutePlanAdapter(this);
		mHistoryAdapter = new HistoryAdapter(this);
		
		mListView.setAdapter(mHistoryAdapter);
		mListView.setOnItemClickListener(onHistoryClick);
		mListView.setOnItemLongClickListener(onHistoryLongClick);
		
		mProgress = (ProgressBar) findViewById(R.id.change_progress);
		mProgress.setVisibility(View.GONE);
		
		// Rotates 0 to 180 degrees about the button's centre. fillAfter keeps the rotated pose,
		// and each click plays again from 0.
		mSwapAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mSwapAnim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
		mSwapAnim.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.linear_interpolator));
		mSwapAnim.setFillAfter(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Assumes data is non-null whenever the result is OK. A pick whose name equals the other
		// endpoint's is rejected with a toast. checkAndUpdate still runs for every OK result.
		if (resultCode == RESULT_OK) {
			Station station = (Station) data.getSerializableExtra("station");
			if (requestCode == R.id.id_start) {
				if (endStation != null && station.getName().equals(endStation.getName())) {
					MyToast.show(this, R.string.message_duplicate);
				} else {
					startStation = station;
					sText.setText(startStation.getName());
				}
			} else if (requestCode == R.id.id_end) {
				if (startStation != null && station.getName().equals(startStation.getName())) {
					MyToast.show(this, R.string.message_duplicate);
				} else {
					endStation = station;
					eText.setText(endStation.getName());
				}
			}

			checkAndUpdate();
		}
	}

	private List<TransferHistory> mHistories = null;
	/**
	 * Does nothing unless both stations are set. A new pair is inserted at index 0, and once the
	 * size passes 10 the oldest entry is dropped: 10 entries plus one new gives 11, then the last
	 * is removed. A pair already present, matched by names, is moved to the front instead.
	 */
	private void checkAndUpdate() {
		if (startStation != null && endStation != null) {
			TransferHistory history = new TransferHistory(startStation, endStation);
			if (mHistories == null) {
				mHistories = new ArrayList<TransferHistory>();
			}
			if (!mHistories.contains(history)) {
				mHistories.add(0, history);
				if (mHistories.size() > 10) {
					mHistories.remove(mHistories.size()-1);
				}
			} else {
				// 将历史记录调到顶部
				mHistories.remove(history);
				mHistories.add(0, history);
			}
			
			// From here the list shows plans. Long-press deletion is switched off because it only
			// applies to history rows.
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(onItemClick);
			mListView.setOnItemLongClickListener(null);
			
			if (mHistories != null) {
				// The whole list is saved after every search, so reordering and trimming are
				// persisted too.
				FileKit.save(this, mHistories, "station_history");
			}
			
			new GetPlanTask(startStation, endStation).execute();
		}
	}
	
	private AdapterView.OnItemClickListener onHistoryClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Replaying an entry sets both stations and searches again, which also moves that
				// entry to the front.
				TransferHistory item = (TransferHistory) parent.getItemAtPosition(position);
				startStation = item.start;
				endStation = item.end;
				sText.setText(startStation.getName());
				eText.setText(endStation.getName());
				checkAndUpdate();
			} catch (Exception e) {
				Logger.e("", "", e);
			}
		}
	};
	
	private OnItemLongClickListener onHistoryLongClick = new OnItemLongClickListener() {
		// position is captured as final because it is used later, inside the dialog's confirm
		// handler.
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			
			new AlertDialog.Builder(ChangeActivity.this)
				.setTitle(R.string.dialog_prompt)
				.setMessage(R.string.dialog_delete_history)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The bounds check covers the list shrinking between the long-press and
						// the confirm. Removal edits the list the adapter reads, so
						// notifyDataSetChanged is enough to refresh it.
						if (mHistories != null && position < mHistories.size()) {
							mHistories.remove(position);
							FileKit.save(ChangeActivity.this, mHistories, "station_history");
							mHistoryAdapter.notifyDataSetChanged();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ignore do-nothing operation
					}
				})
				.show();
			
			return true;
		}
	};
	
	private OnItemClickListener onItemClick = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RoutePlan plan = (RoutePlan) parent.getItemAtPosition(position);
			// Copies the chosen stations onto the plan before it is serialized into the intent.
			if (startStation != null) {
				plan.setStartStation(startStation);
			}
			if (endStation != null) {
				plan.setEndStation(endStation);
			}
			Intent intent = new Intent(ChangeActivity.this, PlanDetailActivity.class);
			intent.putExtra("line", mLineText);
			intent.putExtra("route_plan", plan);
			startActivity(intent);
		}
	};
	
	private TextWatcher mStartWatcher = new TextWatcher() {
		// Grey while the text equals the start hint, black once a real station name is shown.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (getString(R.string.hint_start).equals(s.toString())) {
				sText.setTextColor(getResources().getColor(R.color.gray_text));
			} else {
				sText.setTextColor(Color.BLACK);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
	};
	private TextWatcher mEndWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same colouring rule as the start label, keyed on the end hint.
			if (getString(R.string.hint_end).equals(s.toString())) {
				eText.setTextColor(getResources().getColor(R.color.gray_text));
			} else {
				eText.setTextColor(Color.BLACK);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * Holds the caller's list by reference and renders each pair's start and end names.
	 */
	static class HistoryAdapter extends BaseAdapter {
		
		static class ViewHolder {
			TextView start;
			TextView end;
		}

		private List<TransferHistory> histories;
		private Context context;
		
		public HistoryAdapter(Context context) {
			this.context = context;
		}
		
		public void setHistories(List<TransferHistory> histories) {
			this.histories = histories;
		}

		public int getCount() {
			return histories != null ? histories.size() : 0;
		}

		public Object getItem(int position) {
			return histories != null ? histories.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates and caches the two TextViews only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.transfer_history_item, null);
				vh = new ViewHolder();
				vh.start = (TextView) convertView.findViewById(R.id.transhis_start_text);
				vh.end = (TextView) convertView.findViewById(R.id.transhis_end_text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			TransferHistory item = (TransferHistory) getItem(position);
			if (item != null) {
				vh.start.setText(item.start.getName());
				vh.end.setText(item.end.getName());
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Renders each plan as two HTML lines. The head line shows leg icons and names; the text line
	 * shows the station count and transfer points.
	 */
	static class RoutePlanAdapter extends BaseAdapter {

		private List<RoutePlan> mPlanList;
		Context mContext;

		public RoutePlanAdapter(Context context) {
			this.mContext = context;
		}

		public void setPlanList(List<RoutePlan> list) {
			this.mPlanList = list;
		}

		public int getCount() {
			return mPlanList != null ? mPlanList.size() : 0;
		}

		public Object getItem(int position) {
			return mPlanList != null ? mPlanList.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.plan_item, null);
				vh = new ViewHolder();
				vh.head = (TextView) convertView.findViewById(R.id.plan_head);
				vh.text = (TextView) convertView.findViewById(R.id.plan_text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			RoutePlan item = (RoutePlan) getItem(position);
			if (item != null) {
				List<Route> rList = item.getRouteList();
				
				// 计算全程站数
				int num = 0;
				// Sums getStationNum over every leg except walking (category 2). For example, bus
				// 5 + walk + metro 3 gives 8.
				for (Route r : rList) {
					// category 2 is walking
					if (r.getCategory() != 2) {
						num += r.getStationNum();
					}
				}
				
				// Drops an "#ff" alpha prefix so the font tag gets a six-digit colour, e.g.
				// "#ffcc0000" becomes "#cc0000".
				String colorRed = mContext.getString(R.color.red_text).replace("#ff", "#");
				String colorGreen = mContext.getString(R.color.green_text).replace("#ff", "#");
				String text = String.format("<font color=\"%s\">共%d站</font><br/>途径：", colorRed, num);
				StringBuilder sb = new StringBuilder(); // 途径车站描述
				StringBuilder head = new StringBuilder(); // 交通工具描述
				// Category 50 adds a bus icon plus green names, 1 adds a metro icon plus names,
				// and 2 adds only a walk icon. Any other category adds nothing but still gets the
				// " > " separator.
				for (int i=0 ; i<rList.size() ; i++) {
					Route r = rList.get(i);
					String str = "";
					switch (r.getCategory()) {
					case 50: // bus
						str = String.format("<font color=\"%s\">%s</font>", colorGreen, r.getNames(mContext));
						head.append(String.format("<img src=\"%d\"/>", R.drawable.route_bus)).append(str);
						break;
					case 1: // metro
						str = String.format("<font color=\"%s\">%s</font>", colorGreen, r.getNames(mContext));
						head.append(String.format("<img src=\"%d\"/>", R.drawable.route_metro)).append(str);
						break;
					case 2: // walk
						head.append(String.format("<img src=\"%d\"/>", R.drawable.route_walk));
						break;
					default:
						break;
					}
					
					// The via part lists the start station of every leg after the first, which are
					// the transfer points, joined by "，". With legs A→B, B→C, C→D it reads "B，C".
					if (rList.size() > 1 && i > 0) {
						// 换乘
						if (r.getStartStation() != null) {
							sb.append(r.getStartStation().getName());
						}
						if (i != rList.size()-1) {
							sb.append("，");
						}
					}
					
					if (i != rList.size()-1) {
						str += " > ";
						head.append(" > ");
					}
				}
				// When there are no transfer points, such as a single leg, the text reads "直达"
				// (direct).
				if (sb.toString().length() == 0) {
					sb.append("直达");
				}
				text = text + sb.toString();
				
				// imageGetter turns each img src back into a drawable, so icons render inline with
				// the text.
				vh.head.setText(Html.fromHtml(head.toString(), imageGetter, null));
				vh.text.setText(Html.fromHtml(text));
			}
			
			return convertView;
		}
		
		// resolves <img src="resId"/> to the drawable with that resource id
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // source must be a decimal resource id, as produced by the %d img tags above. Any
                // other value makes parseInt throw.
                int id = Integer.parseInt(source);
                Drawable draw = mContext.getResources().getDrawable(id);
                // Bounds must be set, or the span has no size to draw; intrinsic size keeps the
                // icon's natural dimensions.
                draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
                return draw;
            }
        };

		static class ViewHolder {
			TextView head;
			TextView text;
		}
	}
	
	/**
	 * Serializable so the history list can be saved through FileKit. Two entries are equal when
	 * both their start names and end names match, which is what contains and remove rely on.
	 */
	static class TransferHistory implements Serializable {
		private static final long serialVersionUID = 1L;
		Station start;
		Station end;
		
		public TransferHistory(Station start, Station end) {
			this.start = start;
			this.end = end;
		}
		
		public boolean equals(Object o) {
			boolean result = false;
			// An entry with a null start or end never equals anything, not even itself. Such an
			// entry can never be moved to the front.
			if (o != null && start != null && end != null && o instanceof TransferHistory) {
				TransferHistory t = (TransferHistory) o;
				if (start.getName().equals(t.start.getName()) && end.getName().equals(t.end.getName())) {
					result = true;
				}
			}
			return result;
		}
	}
	
	/**
	 * Builds a query of the station's ename followed by the enames of nearby stations. Only the
	 * first three nearby results are examined, and any with the same ename are skipped.
	 */
	private static String getNearbyStationList(Context context, Station station) {
		// Requires a non-empty sub-station list. Otherwise get(0) throws, which GetPlanTask
		// catches and reports as a failed fetch.
		SubStation subStation = station.getSubStationList().get(0);
		// GeoPoint takes integer microdegrees, so latitude and longitude are scaled by 1E6: 22.5
		// becomes 22500000.
		GeoPoint gp = new GeoPoint((int)(subStation.getLat()*1E6), (int)(subStation.getLon()*1E6));
		List<Station> list = NearStationDataCenter.getNearByStations(context, gp);
		
		StringBuilder sb = new StringBuilder(station.getEname());
		if (list != null) {
			// Only indices 0 to 2 are checked, so the result has at most three extra names. Ename
			// "X" with nearby [X, Y, Z, W] gives "X,Y,Z", and W is never reached.
			for (int i=0 ; i<list.size() && i<3 ; i++) {
				Station st = list.get(i);
				if (st.getEname().equals(station.getEname())) {// ignore equals one
					continue;
				}
				sb.append(",").append(st.getEname());
			}
		}
		
		return sb.toString();
	}
}
