/*
 * Binds a list of Module entries to grid cells: each cell is inflated once, and a MenuHolder is
 * kept in its tag and refilled by setData on every bind. A click checks the module's lastUpdateBy
 * together with the stored token and login info, and opens LoginActivity when that check fails.
 * Otherwise, if the cell has a link and the network is reachable, the click reports the visit
 * through HttpUtil.insertModule and hides the new-marker. It clears the persisted isNew flag
 * through resetLogininfo and then opens WebSiteActivity with the link and title.
 */
package com.elrenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.WebSiteActivity;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.MenuHolder;
import com.elrenor.bean.Module;
import com.elrenor.util.ContentUtil;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.ImageLoaderUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.velbelia.zjsz.R;

import java.util.List;

/**
 * 
 * @description 主界面详情
 */
public class MainModuleAdapter extends BaseAdapter {

	Context mContext;
	List<Module> mData;

	public MainModuleAdapter(Context context, List<Module> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Module getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the module's own modId, not its list position.
		return mData.get(position).getModId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuHolder holder = null;
		if (convertView == null) {
			holder = new MenuHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_miangrid, null);
			holder.img = (ImageView) convertView.findViewById(R.id.maingrid_img);
			holder.point = (ImageView) convertView.findViewById(R.id.maingrid_isnew);
			holder.title = (TextView) convertView.findViewById(R.id.maingrid_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.maingrid_content);
			convertView.setTag(holder);

		} else {
			// Recycled cells already carry the holder created for them above.
			holder = (MenuHolder) convertView.getTag();
		}
		// Runs for both fresh and recycled cells, so a reused cell never keeps the previous
		// module's text, icon or link.
		setData(holder, position);
		// The listener is replaced on every bind, so the captured position always matches the
		// module currently shown in this cell.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is convertView, so its tag is the holder that setData just filled for this
				// position.
				MenuHolder h = (MenuHolder) v.getTag();

				// 判断栏目是否需要登陆
				String memberId = SharedPreferencesUtil.getToken(mContext);
				LoginInfo loginInfo = SharedPreferencesUtil
						.getLoginInfo(mContext);
				// LoginActivity opens only when lastUpdateBy is exactly "0" and the login is
				// incomplete: an empty token, no stored LoginInfo, or LoginInfo whose getM() is
				// null. Every other case goes on to the link.
				if (TextUtils.equals(mData.get(position).getLastUpdateBy(),
						"0")
						&& (TextUtils.isEmpty(memberId) || loginInfo == null || (loginInfo != null && loginInfo.getM() == null))) {
					// 未登录
					Intent it = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(it);
				} else {

					Intent intent = new Intent(mContext,
							WebSiteActivity.class);
					// A module with an empty or null link makes the click do nothing at all.
					if (!TextUtils.isEmpty(h.linkurl)) {
						intent.putExtra("url", h.linkurl);
						intent.putExtra("title", h.titlename);
						// A network type of -1 only shows a toast, and nothing is recorded or
						// opened.
						if (FunctionUtil.getNetworkType(mContext) == -1) {
							ContentUtil.showToast(
									"网络不通，请检查网络");
						} else {
							// Without member info the visit is still reported, with an empty
							// member id.
							String memberid = "";
							if (loginInfo != null&&loginInfo.getM()!=null) {
								memberid = loginInfo.getM().getMemberId()
										+ "";
							}
							HttpUtil.insertModule(memberid,h.modToken,HttpUtil.
									newAsyncHttpResponseHandler);
							h.point.setVisibility(View.GONE);
							if(h.isNew==1){
								// The stored login info is rewritten only when the module was
								// flagged new, which saves a preferences write on other clicks.
								resetLogininfo(h.modToken);
							}
								
							mContext.startActivity(intent);
						}
					}
				}

			}
		});
		return convertView;
	}

	/**
	 * Loads the stored LoginInfo, sets isNew to 0 on every module whose token matches, and saves
	 * the whole object back. Returns without writing when there is no info or no module list.
	 */
	private void resetLogininfo(String modToken) {
		LoginInfo info = SharedPreferencesUtil.getLoginInfo(mContext);
		if(info==null||info.getModuleList()==null){
			return;
		}
		for (int i = 0; i < info.getModuleList().size(); i++) {
			if(info.getModuleList().get(i).getModToken().equals(modToken)){
				info.getModuleList().get(i).setIsNew(0);
			}
		}
		SharedPreferencesUtil.setLoginInfo(mContext, info);
	}

	@SuppressLint("InlinedApi")
	private void setData(MenuHolder holder, int position) {

		Module m = mData.get(position);

		ImageLoaderUtil.loadImg(m.getIcon(), holder.img);

		holder.title.setText(m.getModName());
		holder.content.setText(m.getModDesc());
		holder.linkurl = m.getUrl();
		holder.titlename = m.getModName();
		holder.modToken = m.getModToken();
		holder.isNew = m.getIsNew();
		if (m.getIsNew() == 1) {// 是否为最新栏目
			holder.point.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not
			// shift between new and old modules.
			holder.point.setVisibility(View.INVISIBLE);
		}
		// An isNewActive of 1 turns the description red. Any other value uses the theme's normal
		// color.
		if (m.getIsNewActive() == 1) {// 是否有更新内容
			holder.content.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
		} else {
			
			holder.content.setTextColor(mContext.getResources().getColor(R.color.theme_normal));
		}

	}
}
