/*
 * Shows the detailed view of one route plan passed in through the intent's "route_plan" extra. It
 * draws a vertical list of stop rows and leg rows, a one-line icon summary and a start/end header.
 * Each bus or subway leg can expand to list the stops passed, which a PassedStationTask fetches in
 * the background on first expansion. A LoadStationTask fills a name-to-station map in the
 * background, and the map-icon taps read it. Tapping a stop opens StationInfoActivity, and the
 * share action sends a plain-text description of every leg.
 */
package com.mirito.szjt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.Route;
import com.mirito.szjt.bean.RoutePlan;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.StationInfo;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlanDetailActivity extends BackActivity {

	public static final String TAG = PlanDetailActivity.class.getSimpleName();

	/**
	 * Only set from the intent in onCreate; if the extra is missing it stays null, and the
	 * content, background loading and sharing are all skipped.
	 */
	private RoutePlan mPlan = null;

	/**
	 * Keyed by station name, so a name shared by several legs keeps only the last station put.
	 * Written by LoadStationTask off the UI thread and read by goToStationMap; until that task
	 * finishes, map taps find nothing and do nothing.
	 */
	private Map<String, SubStation> mStationMap = null;

	private LinearLayout mRouteLayout;

	private TextView mText;
	
	private TextView mTvLine;

	/**
	 * Points at the dialog of the most recently created PassedStationTask, so onDestroy can
	 * dismiss one still showing.
	 */
	private ProgressDialog mLoadingDialog = null;

	/**
	 * Resolves the img tags that loadContent writes into the summary, whose src is a decimal
	 * drawable resource id such as R.drawable.route_bus.
	 */
	private Html.ImageGetter mImageGetter = new Html.ImageGetter() {  
		  
	    @Override  
	    public Drawable getDrawable(String source) {  
	        // Throws NumberFormatException for any src that is not an integer, so only ids
	        // produced by String.format("%d") may appear in the summary HTML.
	        int id = Integer.parseInt(source);  
	          
	        //根据id从资源文件中获取图片对象  
	        Drawable draw = getResources().getDrawable(id);
	        // Html needs explicit bounds; without them the drawable has an empty rectangle and
	        // nothing is drawn.
	        draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight()); 
	        return draw;  
	    }  
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plandetail_activity);
		setTitle(R.string.title_route);
		
		mPlan = (RoutePlan) getIntent().getSerializableExtra("route_plan");
		
		initViews();
		// Views are bound first so loadContent can fill them; with no plan the screen stays empty.
		if (mPlan != null) {
			loadContent();
			new LoadStationTask(mPlan.getRouteList()).execute();
		}
	}

	@Override
	protected void onDestroy() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		mText = (TextView) findViewById(R.id.plandetail_startend_text);
		mTvLine = (TextView) findViewById(R.id.plandetail_line_text);
		mRouteLayout = (LinearLayout) findViewById(R.id.plandetail_route_layout);
	}
	
	private void loadContent() {
		if (mPlan != null) {
			Station start = mPlan.getStartStation();
			Station end = mPlan.getEndStation();
			// Both end stations of the plan are assumed non-null here.
			String startend = String.format(Locale.CHINA, "起点：%s\n终点：%s", start.getName(), end.getName());
			mText.setText(startend);
			
			List<Route> routeList = mPlan.getRouteList();
			
			boolean kwEnd = false;
			
			int soffset = 0;
			
			// The color string comes back with an opaque alpha prefix, e.g. "#ff33aa33". Stripping
			// "#ff" leaves "#33aa33", a six-digit color the HTML font tag accepts.
			String colorGreen = getString(R.color.green_text).replace("#ff", "#");
			
			// Collects the one-line summary as HTML: an icon per leg, followed by the green line
			// name for bus and subway legs, with legs joined by " > ".
			StringBuilder builder = new StringBuilder();
			
			// Each leg adds a stop row and a leg row, and the last leg adds a closing stop row, so
			// three legs give seven rows. Clearing first keeps a second call from duplicating
			// them.
			mRouteLayout.removeAllViews();
			for (int i = 0; i < routeList.size(); i++) {
				Route route = routeList.get(i);
				
				View routeItem1 = View.inflate(this, R.layout.route_item1, null);
				TextView text1 = (TextView)routeItem1.findViewById(R.id.route_item1_text);
				ImageView map = (ImageView)routeItem1.findViewById(R.id.route_item1_map);
				final SubStation station = route.getStartStation();
				text1.setText(station.getName());
				if (showMapIcon(station)) {
					map.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							goToStationMap(station.getName());
						}
					});
				} else {
					map.setVisibility(View.INVISIBLE);
				}
				int drawable_station;
				// The dot color follows the leg index. Index 0 gets red, even indexes yellow and
				// odd ones green, so legs 0, 1, 2 give red, green, yellow. The small variant is
				// kept for the passed-stop rows of this leg.
				if ((i + soffset) == 0) {
					text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_red, 0, 0, 0);
					drawable_station = R.drawable.dot_red_small;
				} else {
					if ((i + soffset) % 2 == 0) {
						text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_yellow, 0, 0, 0);
						drawable_station = R.drawable.dot_yellow_small;
					} else {
						text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_green, 0, 0, 0);
						drawable_station = R.drawable.dot_green_small;
					}
				}
				text1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (station != null) {
							seeStationInfo(station.getId());
						}
					}
				});
				mRouteLayout.addView(routeItem1);
				
				View routeView = View.inflate(this, R.layout.route_item2, null);
				final ViewGroup lineContainer = (ViewGroup) routeView.findViewById(R.id.route_item_line_container);
				// Copied into a final local so the click listener below can hand it to
				// PassedStationTask.
				final int icon_station = drawable_station;
				final TextView mBtnExpand = (TextView) routeView.findViewById(R.id.route_expand);
				ImageView icon = ((ImageView) routeView.findViewById(R.id.route_item_icon));
				TextView text2 = (TextView) routeView.findViewById(R.id.route_item_text2);
				TextView tvCount = (TextView) routeView.findViewById(R.id.route_item_counts);
				
				String lineName;
				// Category 50 is bus, 1 is subway and 2 is walking. Any other value adds nothing
				// to the summary and leaves the default icon.
				switch (route.getCategory()) {
				case 50: // bus
					lineName = String.format("<font color=\"%s\">%s</font>", colorGreen, route.getNames(this));
					builder.append(String.format("<img src=\"%d\"/>%s", R.drawable.route_bus, lineName));
					icon.setImageResource(R.drawable.route_bus);
					break;
				case 1: // subway
					lineName = String.format("<font color=\"%s\">%s</font>", colorGreen, route.getNames(this));
					builder.append(String.format("<img src=\"%d\"/>%s", R.drawable.route_metro, lineName));
					icon.setImageResource(R.drawable.route_metro);
					break;
				case 2: // walk
					builder.append(String.format("<img src=\"%d\"/>", R.drawable.route_walk));
					icon.setImageResource(R.drawable.route_walk);
					break;
				default:
					break;
				}
				
				// Walking legs, and legs with a station count of 1 or less, hide the expand button
				// because there are no in-between stops to show.
				if (2 != route.getCategory() && route.getStationNum() > 1) {
					// The route rides on the button's tag, so the listener reads the leg from the
					// clicked view rather than from the loop variable.
					mBtnExpand.setTag(route);
					mBtnExpand.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								int count = lineContainer.getChildCount();
								// The first tap with an empty container starts a load, and
								// PassedStationTask fills the container. Later taps only toggle
								// its visibility and swap the button label between expand and
								// collapse.
								if (count != 0) {
									if (lineContainer.getVisibility() == View.VISIBLE) {
										lineContainer.setVisibility(View.GONE);
										mBtnExpand.setText(getString(R.string.btn_expand));
									} else {
										lineContainer.setVisibility(View.VISIBLE);
										mBtnExpand.setText(getString(R.string.btn_expand_false));
									}
								} else {
									Route route = (Route)v.getTag();
									new PassedStationTask(route, lineContainer, mBtnExpand, icon_station).execute();
								}
							} catch (Exception e) {
								Logger.e(TAG, "", e);
							}
						}
					});
				} else {
					mBtnExpand.setVisibility(View.GONE);
					mBtnExpand.setOnClickListener(null);
				}
				
				String desc = "";
				switch (route.getCategory()) {
				case 50:
				case 1:
					StringBuilder sb = new StringBuilder();
					List<SubLine> lines = route.getLines(this);
					if (lines != null) {
						for (int j = 0; j < lines.size(); j++) {
			    			// Each line goes through the plan_route string with its name and
			    			// direction, and lines are separated by <br/>, which Html.fromHtml
			    			// later renders as line breaks.
			    			sb.append(getString(R.string.plan_route, lines.get(j).getName(), lines.get(j).getDirection()));
			    			if (j != lines.size() - 1) {
			    				sb.append("<br/>");
			    			}
			    		}
					}
					desc = sb.toString();
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText(String.format("%d站", route.getStationNum()));
					break;
				case 2:
					desc = "步行";
					tvCount.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				text2.setText(Html.fromHtml(desc));
				mRouteLayout.addView(routeView);
				
				// Only after the last leg is the closing stop row added, using that leg's end
				// station. Earlier legs end where the next one's start row begins, so a separator
				// is added to the summary instead.
				if (i == routeList.size() - 1) {
					routeItem1 = View.inflate(this, R.layout.route_item1, null);
					text1 = (TextView)routeItem1.findViewById(R.id.route_item1_text);
					map = (ImageView)routeItem1.findViewById(R.id.route_item1_map);
					final SubStation endStation = route.getEndStation();
					
					if (showMapIcon(endStation)) {
						map.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								goToStationMap(endStation.getName());
							}
						});
					} else {
						map.setVisibility(View.INVISIBLE);
					}
					
					text1.setText(endStation.getName());
					if (!kwEnd) {
						text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_red, 0, 0, 0);
					} else {
						if ((i + soffset) % 2 == 0) {
							text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_green, 0, 0, 0);
						} else {
							text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_yellow, 0, 0, 0);
						}
					}
					text1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (endStation != null) {
								seeStationInfo(endStation.getId());
							}
						}
					});
					mRouteLayout.addView(routeItem1);
				} else {
					builder.append(" > ");
				}
			}
			// mImageGetter turns each img tag into the matching drawable.
			mTvLine.setText(Html.fromHtml(builder.toString(), mImageGetter, null));
		}
	}

	/**
	 * The map icon is shown only when the station has a non-empty ename and both coordinates are
	 * non-zero.
	 */
	private boolean showMapIcon(SubStation station) {
		return !StringKit.isEmpty(station.getEname()) && station.getLat() != 0 && station.getLon() != 0;
	}

	private void seeStationInfo(String sid) {
		try {
			Intent intent = new Intent(this, StationInfoActivity.class);
			intent.putExtra("id", sid);
            startActivity(intent);
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
	}

	/**
	 * Looks the station up by display name in the background-built map. If the map is not ready or
	 * the name is absent, the tap is ignored.
	 */
	private void goToStationMap(String name) {
		if (mStationMap != null) {
			SubStation station = mStationMap.get(name);
			if (station != null) {
				Intent intent = new Intent(this, StationMapActivity.class);
				intent.putExtra("station", station);
	            startActivity(intent);
			}
		}
	}
	
	public void onShareClick(View v) {
		if (mPlan != null) {
			String text = getShareText(getResources(), mPlan);
			Intent intent = new Intent();
	        intent.setAction(android.content.Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
	        startActivity(Intent.createChooser(intent, getString(R.string.title_plan_share)));
		}
	}
	
	/**
	 * Each leg becomes one clause naming its start, travel mode and end, and clauses are joined
	 * with a full-width comma. The clauses are then placed into plan_share_text after the plan's
	 * start and end names.
	 */
	private String getShareText(Resources resources, RoutePlan plan) {
		StringBuilder sb = new StringBuilder();
		String type = "";
		for (int i = 0; i < plan.getRouteList().size(); i++) {
			Route route = plan.getRouteList().get(i);
			switch (route.getCategory()) {
			case 50:
				type = String.format("乘坐公交%s", route.getNames(this));
				break;
			case 1:
				type = String.format("乘坐%s", route.getNames(this));
				break;
			case 2:
				type = "步行";
				break;
			default:
				break;
			}
			sb.append(String.format("从【%s】%s至【%s】", route.getStartStation().getName(), type, route.getEndStation().getName()));
			if (i != plan.getRouteList().size() - 1) {
				sb.append("，");
			}
		}
		return resources.getString(R.string.plan_share_text, plan.getStartStation().getName(), plan.getEndStation().getName(), sb.toString());
	}
	
	/**
	 * Loads the stops between a leg's start and end for one expandable leg row and adds them to
	 * that row's container. A progress dialog shows for the duration of the load.
	 */
	class PassedStationTask extends AsyncTask<Void, Void, List<StationInfo>> {
		Route route;
		ViewGroup mContainer;
		TextView mExpandHandler;
		ProgressDialog mDialog;
		int drawable;
		
		public PassedStationTask(Route route, ViewGroup group, TextView button, int drawable) {
			this.route = route;
			this.mContainer = group;
			this.mExpandHandler = button;
			this.drawable = drawable;
			mDialog = new ProgressDialog(PlanDetailActivity.this);
			mLoadingDialog = mDialog;
			mDialog.setMessage(getResources().getString(R.string.message_loading_data));
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}
		
		@Override
		protected List<StationInfo> doInBackground(Void... params) {
			// Only the first line of the leg is used to look up its station sequence.
			if (route != null && route.getLines(PlanDetailActivity.this) != null && route.getLines(PlanDetailActivity.this).size() != 0) {
				// on failure while collecting, the stations gathered so far are returned
				List<StationInfo> result = null;
				try {
					String lineId = route.getLines(PlanDetailActivity.this).get(0).getId();
					List<StationInfo> stastionList = ServiceCenter.getLineInfo(lineId);
					if (stastionList == null) {
						return null;
					}
					result = new ArrayList<StationInfo>();
					String name = "";
					boolean startRecord = false;
					// Records only stations listed after the start name and before the end name,
					// excluding both ends. For a line A, B, C, D, E with start B and end E, the
					// result is C, D.
					for (int i = 0; i < stastionList.size(); i++) {
						StationInfo temp = stastionList.get(i);
						name = temp.getName();
						if (name == null) name = "";
						if (startRecord && !name.equals(route.getStartStation().getName()) && !name.equals(route.getEndStation().getName())) {
							result.add(temp);
						}
						if (name.equals(route.getStartStation().getName())) {
							startRecord = true;
						} else if (name.equals(route.getEndStation().getName())) {
							startRecord = false;
						}
					}
					return result;
				} catch (Exception e) {
					Logger.e(TAG, "", e);
				}
				return result;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List<StationInfo> result) {
			super.onPostExecute(result);
			
			if (result != null) {
				// Stops are added only when the container is still empty, so a result arriving
				// after the container was filled does not add duplicate rows. A null result just
				// closes the dialog.
				int count = mContainer.getChildCount();
				if (count == 0) {
					for (int j = 0; j < result.size(); j++) {
						StationInfo info = result.get(j);
						TextView tv = new TextView(PlanDetailActivity.this);
						tv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
						int px = PlanDetailActivity.dip2px(PlanDetailActivity.this, 4);
						tv.setPadding(0, px, 0, px);
						tv.setCompoundDrawablePadding(px);
						tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						tv.setText(info.getName());
						final String id = info.getId();
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								seeStationInfo(id);
							}
						});
						mContainer.addView(tv);
					}
					mExpandHandler.setText(getString(R.string.btn_expand_false));
				} 
			}
			mDialog.dismiss();
		}
		
	}

	/**
	 * Converts dp to whole pixels using the screen density, for example 4dp at density 2.0 gives
	 * 8px.
	 */
	public static int dip2px(Context mContext, float dpValue) {
		float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, mContext.getResources().getDisplayMetrics());
		return Math.round(fPx);
	}

	/**
	 * Builds mStationMap for the plan's legs in the background, with each leg's start and end
	 * stations keyed by name.
	 */
	class LoadStationTask extends AsyncTask<Void, Void, Void> {

		private List<Route> routeList;
		
		public LoadStationTask(List<Route> routeList) {
			this.routeList = routeList;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (routeList != null) {
				if (mStationMap == null) {
					mStationMap = new HashMap<String, SubStation>();
				}
				// Clearing first means a later run replaces the earlier map's entries instead of
				// mixing them.
				mStationMap.clear();
				for (Route route : routeList) {
					putRealStation(route, route.getStartStation());
					putRealStation(route, route.getEndStation());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
		}
		
		private void putRealStation(Route route, SubStation station) {
			if (route != null && station != null) {
				String name = station.getName();
				// Walking legs and subway stations are stored as given. Other stations get an
				// entry only if the line lookup below finds a matching name.
				if (route.getCategory() == 2 || station.getCategory() == ServiceCenter.Kind.STATION_SUBWAY) {
					mStationMap.put(name, station);
				}
				List<SubLine> lines = route.getLines(PlanDetailActivity.this);
				if (lines != null && lines.size() != 0) {
					SubLine line = lines.get(0);
					String lineId = line.getId();
					// If a station with the same name appears on the leg's first line, the entry
					// is replaced by the station that OffLineDataCenter finds for that info id.
					// Only the first matching name is used.
					List<StationInfo> stationInfos = ServiceCenter.getLineInfo(lineId);
					if (stationInfos == null) return;
					for (StationInfo info : stationInfos) {
						if (info.getName() != null && info.getName().equals(name)) {
							SubStation realStation = OffLineDataCenter.findStationById(info.getId(), PlanDetailActivity.this);
							mStationMap.put(name, realStation);
							break;
						}
					}
				}
			}
		}
		
	}
	
}
