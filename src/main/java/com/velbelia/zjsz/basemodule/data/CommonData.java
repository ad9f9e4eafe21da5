package com.velbelia.zjsz.basemodule.data;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.esurfingbag.util.Downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据：登录用户、设备与渠道信息、页面缓存
 */
public class CommonData {
	private static CommonData mInstance = null;
	private UserInfo mLoginer;
	private String mChannel = "zjsz";
	private String mChannelNum = "0";
	private String mVersionInfo = "";
	private String mIMEI = "";
	private String mPhone = "";
	private boolean mGetPhone = false;
	private boolean mEsurfing = false;
	private String mMac = "";
	private String mIp = "";
	private String mNetworkState = "unknown";
	private String mWeiXinAppId = "YOUR_WEIXIN_APP_ID";
	private String mWeiXinAppSecret = "YOUR_WEIXIN_APP_SECRET";
	private String mUrl = ApiConfig.API_BSAE + "page/sign.html";
	private String mGold = "0";
	private String mIsShake = "0";
	private String mUpdateUser = "0";
	private String mXY = "";
	private String mJsonCache = "";
	private int mHeadHeight = 0;
	private String mPhoneModel = "";
	private String mToken;
	private String mCityName = "";
	private Map<String, String> mTempData = new HashMap<String, String>();
	private Map<String, String> mAppId = new HashMap<String, String>();
	private Map<String, String> mEsurfingBagId = new HashMap<String, String>();
	private Map<String, Downloader> mDownloaders = new HashMap<String, Downloader>();
	private Map<String, ProgressBar> mProgressBars = new HashMap<String, ProgressBar>();
	private Map<String, ImageView> mImgViewMaps = new HashMap<String, ImageView>();
	private Map<String, Boolean> mCheckBoxMap = new HashMap<String, Boolean>();
	private Map<String, byte[]> mGifDrawable = new HashMap<String, byte[]>();

	private CommonData() {
	}

	public synchronized static CommonData getInstance() {
		if (mInstance == null) {
			mInstance = new CommonData();
		}
		return mInstance;
	}

	public UserInfo getLoginer() {
		return mLoginer;
	}

	public void setLoginer(UserInfo loginer) {
		this.mLoginer = loginer;
	}

	public boolean isLogined() {
		return mLoginer != null;
	}

	public String getChannel() {
		return mChannel;
	}

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public String getChannelNum() {
		return mChannelNum;
	}

	public void setChannelNum(String channelNum) {
		this.mChannelNum = channelNum;
	}

	public String getVersionInfo() {
		return mVersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.mVersionInfo = versionInfo;
	}

	public String getIMEI() {
		return mIMEI;
	}

	public void setIMEI(String imei) {
		this.mIMEI = imei;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public boolean isGetPhone() {
		return mGetPhone;
	}

	public void setGetPhone(boolean getPhone) {
		this.mGetPhone = getPhone;
	}

	public boolean isEsurfing() {
		return mEsurfing;
	}

	public void setEsurfing(boolean esurfing) {
		this.mEsurfing = esurfing;
	}

	public String getMac() {
		return mMac;
	}

	public void setMac(String mac) {
		this.mMac = mac;
	}

	public String getIp() {
		return mIp;
	}

	public void setIp(String ip) {
		this.mIp = ip;
	}

	public String getNetworkState() {
		return mNetworkState;
	}

	public void setNetworkState(String networkState) {
		this.mNetworkState = networkState;
	}

	public String getWeiXinAppId() {
		return mWeiXinAppId;
	}

	public String getWeiXinAppSecret() {
		return mWeiXinAppSecret;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getGold() {
		return mGold;
	}

	public void setGold(String gold) {
		this.mGold = gold;
	}

	public String getIsShake() {
		return mIsShake;
	}

	public void setIsShake(String isShake) {
		this.mIsShake = isShake;
	}

	public String getUpdateUser() {
		return mUpdateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.mUpdateUser = updateUser;
	}

	public String getXY() {
		return mXY;
	}

	public void setXY(String xy) {
		this.mXY = xy;
	}

	public String getJsonCache() {
		return mJsonCache;
	}

	public void setJsonCache(String jsonCache) {
		this.mJsonCache = jsonCache;
	}

	public String getTempData(String key) {
		return mTempData.get(key);
	}

	public void setTempData(String key, String value) {
		mTempData.put(key, value);
	}

	public int getHeadHeight() {
		return mHeadHeight;
	}

	public void setHeadHeight(int headHeight) {
		this.mHeadHeight = headHeight;
	}

	public String getPhoneModel() {
		return mPhoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.mPhoneModel = phoneModel;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		this.mCityName = cityName;
	}

	public Map<String, String> getAppId() {
		return mAppId;
	}

	public Map<String, String> getEsurfingBagId() {
		return mEsurfingBagId;
	}

	public Map<String, Downloader> getDownloaders() {
		return mDownloaders;
	}

	public Map<String, ProgressBar> getProgressBars() {
		return mProgressBars;
	}

	public Map<String, ImageView> getImgViewMaps() {
		return mImgViewMaps;
	}

	public Map<String, Boolean> getCheckBoxMap() {
		return mCheckBoxMap;
	}

	public Map<String, byte[]> getGifDrawable() {
		return mGifDrawable;
	}
}
