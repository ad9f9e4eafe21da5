/*
 * Builds the shopping home screen from several independent sections: account summary, special
 * offers, shop features, advert image, guessed likes and collected shops. onCreate registers a
 * result listener on the shared shop API object for each section and fires the requests; the
 * listeners fill lists that adapters already hold, or toggle panel visibility. The login and
 * account-opening screens are started for a result, and onActivityResult asks for account info
 * again when either returns OK. A click record is saved in onCreate and updated on every stop.
 * Both calls use the token read from a private file, and the update also uses the identifier
 * returned by the save.
 */
package com.velbelia.zjsz.wingshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.image.ImageLoader;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnImageListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.activity.EsurfingGridView;
import com.velbelia.zjsz.wingshop.adapter.FeatureAdapter;
import com.velbelia.zjsz.wingshop.adapter.LikeAdapter;
import com.velbelia.zjsz.wingshop.adapter.OfferAdapter;
import com.velbelia.zjsz.wingshop.api.WingApi;
import com.velbelia.zjsz.wingshop.bean.BestPay;
import com.velbelia.zjsz.wingshop.bean.UnifyFilters;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 购物广场主界面
 * 
 */
public class EShopHomeActivity extends Activity {

	/**
	 * Shop API shared by onCreate's section requests and onActivityResult's account refresh;
	 * listeners set on it in onCreate stay attached for the activity's life.
	 */
	private WingApi mApi ; 
	/**
	 * Request codes passed to startActivityForResult; onActivityResult refreshes account info when
	 * either one comes back with RESULT_OK.
	 */
	private int LOGIN_PAGE = 100 ;
	private int OPEN_ACCOUNT = 101 ;
	/**
	 * Recharge prompt dialog, built once in onCreate and reused on every tap of the top-up text.
	 */
	private Dialog mDialog ;
	private TextView mTitle ;
	private TextView mHint ;
	private ScrollView mScrllMain ;
	/**
	 * Identifier returned by saveModelClickRecord; it stays null until that callback succeeds with
	 * non-null data, and onStop passes it to updateModelClickRecord.
	 */
	private String serinum;
	/**
	 * Token read from tokenInfo.json; it is set only when the asynchronous file read calls back.
	 */
	private String mToken;
	private OtherApi otherApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eshop_home);
		
		
		mScrllMain = (ScrollView) findViewById(R.id.scroll_main) ;
		// One toast is shared by every error handler below; each handler changes its text and
		// shows it again rather than creating a new toast per error.
		final Toast toast = ToastUtil.showToast(this, "");
	    findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mApi = new WingApi() ;
		
		final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading) ;
		
		final LinearLayout linear_no_login = (LinearLayout) findViewById(R.id.linear_no_login) ;
		final TextView loginText = (TextView) findViewById(R.id.text_login) ;
		findViewById(R.id.text_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EShopHomeActivity.this ,LoginActivity.class) ;
				startActivityForResult(intent, LOGIN_PAGE) ;
			}
		});
		
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title) ;
		DensityUtil.headHeight(this, title) ;
		
		final LinearLayout linear_is_login = (LinearLayout) findViewById(R.id.linear_is_login) ;
		final TextView eAccount = (TextView) findViewById(R.id.text_account) ;
		final TextView eType = (TextView) findViewById(R.id.text_type) ;
		final TextView eBalance = (TextView) findViewById(R.id.text_balance) ;
		final LinearLayout linear_no_open = (LinearLayout) findViewById(R.id.linear_no_open) ;
		final TextView no_open_phone = (TextView) findViewById(R.id.text_phone) ;
		
		findViewById(R.id.text_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EShopHomeActivity.this ,FoundAccountActivity.class) ;
				startActivityForResult(intent, OPEN_ACCOUNT) ;
			}
		});
		
		
		// Account info is requested only for a logged-in user, because the query needs the login's
		// phone number; the login text is disabled so it can no longer be clicked.
		if(CommonData.getInstance().isLogined()){
			loginText.setEnabled(false) ;
			mApi.getAccountInfo(CommonData.getInstance().getLoginer().tel,CommonData.getInstance().getChannelNum()) ;
		}
		
		// A success with data shows the account panel and hides the others; error code 8 shows the
		// not-opened panel with the user's phone instead; any other failure changes no panel here.
		mApi.setOnGetAccountInfoListener(new OnDataListener<BestPay>() {
			@Override
			public void onData(boolean result, BestPay data, int errorCode, String errorReason) {
				if(result && data != null){
					linear_no_login.setVisibility(View.GONE) ;
					linear_no_open.setVisibility(View.GONE) ;
					linear_is_login.setVisibility(View.VISIBLE) ;
					
					eAccount.setText(CommonData.getInstance().getLoginer().tel) ;
					// Amounts are divided by 100 by moving the decimal point two places, so 1234
					// is shown as 12.34元; the type text shows accountbalance and the balance text
					// shows availablecash.
					eType.setText(new java.math.BigDecimal(data.accountbalance).movePointLeft(2)+"元") ;
					eBalance.setText(new java.math.BigDecimal(data.availablecash).movePointLeft(2)+"元") ;
					linear_loading.setVisibility(View.GONE) ;
				}else if(errorCode  == 8){
					linear_no_login.setVisibility(View.GONE) ;
					linear_no_open.setVisibility(View.VISIBLE) ;
					no_open_phone.setText(CommonData.getInstance().getLoginer().tel) ;
					linear_loading.setVisibility(View.GONE) ;
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				// Only these three ErrorCode values produce a toast; any other value is ignored
				// silently.
				if(errorCode.equals(ErrorCode.DataError)){					
					toast.setText("数据错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		
		
		/**
		 * 获取特惠商家
		 */
		final LinearLayout linear_offer = (LinearLayout) findViewById(R.id.linear_offer) ;
		// The adapter keeps this list, so the callback refills the same instance with clear and
		// addAll before notifying; assigning a new list would leave the adapter showing the old
		// one.
		List<WingShop> offers = new ArrayList<WingShop>() ;
		final OfferAdapter offerAdapter = new OfferAdapter(getApplicationContext() , offers) ;
		EsurfingGridView offerView = (EsurfingGridView) findViewById(R.id.offer_gridView) ;
		offerView.setAdapter(offerAdapter);
		
		mApi.setOnGetSpecialOfferListener(new OnListListener<WingShop>() {
			@Override
			public void onList(boolean result, List<WingShop> list, int errorCode, String errorReason) {
				// A failed or empty offer result hides the whole offers section.
				if(result && list.size() != 0){
					offers.clear() ;
					offers.addAll(list) ;
					offerAdapter.notifyDataSetChanged() ;
				}else{
					linear_offer.setVisibility(View.GONE) ;
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				if(errorCode.equals(ErrorCode.DataError)){					
					toast.setText("数据错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		mApi.getSpecialOffer(CommonData.getInstance().getChannelNum()) ;
		
		offerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The shop comes from the adapter at the tapped position and is sent as the
				// "wingShop" extra to the detail screen.
				WingShop wingShop = (WingShop) parent.getItemAtPosition(position);
				Intent intent = new Intent(EShopHomeActivity.this, EShopDetailActivity.class);
				intent.putExtra("wingShop", wingShop);
				startActivity(intent);
			}
		});
		
		/**
		 * 获取 商家特色
		 */
		List<UnifyFilters> features = new ArrayList<UnifyFilters>() ;
		final FeatureAdapter featureAdapter = new FeatureAdapter(getApplicationContext() , features) ;
		EsurfingGridView featureView = (EsurfingGridView) findViewById(R.id.feature_gridview) ;
		featureView.setAdapter(featureAdapter);
		
		mApi.setOnGetFeatureShopListener(new OnListListener<UnifyFilters>() {
			@Override
			public void onList(boolean result, List<UnifyFilters> list, int errorCode, String errorReason) {
				// Unlike offers, a failed or empty feature result keeps the section visible with
				// no items.
				if(result && list.size() != 0){
					features.clear() ;
					features.addAll(list) ;
					featureAdapter.notifyDataSetChanged() ;
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				if(errorCode.equals(ErrorCode.DataError)){					
					toast.setText("数据错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		mApi.getFeatureShop(CommonData.getInstance().getChannelNum()) ;
		
		featureView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UnifyFilters item = (UnifyFilters) parent.getItemAtPosition(position) ;
				Intent intent = new Intent(EShopHomeActivity.this ,EShopFragmentActivity.class) ;
				// The filter's name and id reach the list screen under the keys "name" and
				// "classifyId".
				intent.putExtra("name", item.name) ;
				intent.putExtra("classifyId", item.id) ;
				startActivity(intent);
			}
		});
		
		/**
		 * 获取 广告图
		 */
		final ImageView image = (ImageView) findViewById(R.id.imgae_slide);
		// FinalBitmap loads each collected shop's image into its row's ImageView.
		FinalBitmap finalBitmap = FinalBitmap.create(this); 
		Api api = new  Api() ;
		final List<Advert> adverts = new ArrayList<Advert>() ;
		// Only the first advert is displayed: its image is queued on ImageLoader at position 0,
		// and the loading overlay is hidden when that bitmap arrives. The list is kept so the
		// click handler reads the same first entry.
		api.setOnGetAdvertsListener(new OnListListener<Advert>() {
			@Override
			public void onList(boolean result, List<Advert> advert, int errorCode,String errorReason) {
				if(result && advert.size()!=0){
					adverts.clear() ;
					adverts.addAll(advert) ;
					ImageLoader.getInstance(EShopHomeActivity.this).addTask(0, adverts.get(0).imgUrl, image, new OnImageListener() {
						@Override
						public void onImage(int position, String topUrl, Bitmap topBitmap) {
							image.setImageBitmap(topBitmap) ;
							linear_loading.setVisibility(View.GONE) ;
						}
					});
					
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {}	
		});
		api.getAdverts("8");
		
		/**
		 * 广告图点击事件
		 */
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before adverts arrive, or when the first advert has a null or empty link,
				// does nothing.
				if(!adverts.isEmpty() && adverts.get(0).linkUrl != null && adverts.get(0).linkUrl.length() > 0){
					Intent intent = new Intent(EShopHomeActivity.this ,WebModelActivity.class) ;
					intent.putExtra("linkUrl", adverts.get(0).linkUrl) ;
					startActivity(intent);
				}
			}
		});
		
		
		/**
		 * 获取猜你喜欢
		 */
		List<WingShop> likes = new ArrayList<WingShop>() ;
		EsurfingGridView likeView = (EsurfingGridView) findViewById(R.id.like_gridview) ;
		final LikeAdapter likeAdapter = new LikeAdapter(getApplicationContext() , likes) ;
		likeView.setAdapter(likeAdapter);
		
		mApi.setOnGetLikeShopListener(new OnListListener<WingShop>() {
			@Override
			public void onList(boolean result, List<WingShop> list, int errorCode,String errorReason) {
				if(result && list.size() != 0){
					likes.clear() ;
					likes.addAll(list) ;
					likeAdapter.notifyDataSetChanged() ;
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				if(errorCode.equals(ErrorCode.DataError)){					
					toast.setText("数据错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		mApi.getLikeShop(CommonData.getInstance().getChannelNum()) ;
		
		likeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WingShop wingShop = (WingShop) parent.getItemAtPosition(position);
				Intent intent = new Intent(EShopHomeActivity.this, EShopDetailActivity.class);
				intent.putExtra("wingShop", wingShop);
				startActivity(intent);
			}
		});
		
		/**
		 * 获取藏家
		 */
		final LinearLayout linear_collect = (LinearLayout) findViewById(R.id.linear_collect) ;
		final LinearLayout collectLayout = (LinearLayout) findViewById(R.id.collect_list);
		// Collected shops are added as inflated rows rather than through an adapter; each row
		// stores its WingShop as the view tag, so the click handler reads the shop from the
		// clicked view.
		mApi.setOnGetCollectShopListener(new OnListListener<WingShop>() {
			@Override
			public void onList(boolean result, List<WingShop> list, int errorCode,String errorReason) {
				if(result && list.size() != 0){
					for(int i=0 ;i<list.size() ;i++){
						View view = View.inflate(EShopHomeActivity.this ,R.layout.nearby_scene_list_item, null);
						ImageView shopImg = (ImageView) view.findViewById(R.id.scene_img);
						TextView shopName = (TextView) view.findViewById(R.id.scene_name);
						WingShop wingShop = list.get(i) ;
						finalBitmap.display(shopImg, wingShop.imageUrl);
						shopName.setText(wingShop.name);
						collectLayout.addView(view) ;
						view.setTag(wingShop) ;
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								WingShop wingShop = (WingShop) v.getTag() ;
								Intent intent = new Intent(EShopHomeActivity.this, EShopDetailActivity.class);
								intent.putExtra("wingShop", wingShop);
								startActivity(intent);
							}
						});
					}
				}else{
					linear_collect.setVisibility(View.GONE) ;
				}
			}
			@Override
			public void onError(ErrorCode errorCode) {
				if(errorCode.equals(ErrorCode.DataError)){					
					toast.setText("数据错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.NetworkError)) {
					toast.setText("网络错误");
					toast.show();
				}else if (errorCode.equals(ErrorCode.ServerError)) {
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});
		// Logged-out users never request collected shops; the section is hidden straight away
		// instead.
		if(CommonData.getInstance().isLogined()){
			mApi.getCollectShop(CommonData.getInstance().getLoginer().tel, "3",CommonData.getInstance().getChannelNum()) ;
		}else{
			linear_collect.setVisibility(View.GONE) ;
		}
		
		// 对话框
	    mDialog = new Dialog(EShopHomeActivity.this, R.style.CustomDialog);
	    mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.text_title); 
		mHint = (TextView) mDialog.findViewById(R.id.text_hint);
		mTitle.setText("温馨提示") ;
		mHint.setText("立即前往翼支付客户端充值么") ;
		
		/**
		 * 立即充值点击事件
		 */
		findViewById(R.id.text_top_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show() ;
				// The button with the cancel id launches the package checked below if it is
				// installed, otherwise it opens a web page through an ACTION_VIEW intent; either
				// way it then closes the dialog. The ok-id button only closes it.
				mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isAppInstalled("com.chinatelecom.bestpayclient")){
							Intent intent = getPackageManager().getLaunchIntentForPackage("com.chinatelecom.bestpayclient");
							startActivity(intent); 
						}else{
							Intent intent = new Intent();       
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse("http://m.galtaria.com.cn");   
							intent.setData(content_url);  
							startActivity(intent);
						}
						mDialog.cancel() ;
					}
				}) ;
				mDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel() ;
					}
				}) ;
			}
		});
		
		/**
		 * 交易限额点击事件
		 */
		findViewById(R.id.text_trading_limit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EShopHomeActivity.this ,EShopTradingLimitActivity.class) ;
				startActivity(intent);
			}
		});
		//登录信息
		String filename2 = FileUtils.getPrivatePath(this, "tokenInfo.json");
		// The token arrives in a callback; a failed read leaves mToken as it was, initially null.
		AsyncFileAccessor.read(filename2, String.class, false, new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String token, int errorCode,	String errorReason) {
				mToken = token;
			}
			@Override
			public void onError(ErrorCode errorCode) {
			}
		});
		otherApi = new OtherApi();
		//记录点击详情
		otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>(){

				@Override
				public void onData(boolean isSuccess, String data,int errorCode, String errorReason) {
					if(isSuccess && data != null){
						serinum = data;//记录的标识码
						Log.i("---------EShopHomeActivity:标识码---------", serinum);
					}
				}
				@Override
				public void onError(ErrorCode errorCode) {
				}
			});
		// Saves a click record with the token, version info, IMEI and channel number; the
		// identifier from its callback is kept in serinum for the update in onStop.
		otherApi.saveModelClickRecord(mToken,CommonData.getInstance().getVersionInfo()
				 ,"0"
				 ,"11"
				 ,CommonData.getInstance().getIMEI()
				 ,CommonData.getInstance().getChannelNum());    // 渠道号
	}
	/**
	 * 判断是否安装翼支付客户端
	 * @param packagename
	 * @return
	 */
	private  boolean  isAppInstalled(String packagename){
		 PackageManager pm = getPackageManager();
		 boolean installed = false;   
		
		 try {
		      pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		      installed = true;
		 } catch(PackageManager.NameNotFoundException e){
		       installed = false;
		 }
	     return installed;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ;
		// A cancelled login or account-opening screen refreshes nothing; an OK result from either
		// re-requests account info with the current login's phone.
		if(resultCode == RESULT_OK){
			if(requestCode == LOGIN_PAGE || requestCode == OPEN_ACCOUNT){
				mApi.getAccountInfo(CommonData.getInstance().getLoginer().tel,CommonData.getInstance().getChannelNum()) ;
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Resets the scroll to the top every time the screen resumes, both on first display and on
		// return from another screen.
		mScrllMain.smoothScrollTo(0, 0) ;
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Runs on every stop, so the record created in onCreate is updated each time the user
		// leaves the screen, always with the serinum stored by the save callback.
		super.onStop();
		otherApi.updateModelClickRecord(mToken,CommonData.getInstance().getVersionInfo()
				 ,"0"
				 ,"11"
				 ,serinum         //记录的标识码
				 ,CommonData.getInstance().getChannelNum());    // 渠道号
	}
}
