package com.velbelia.zjsz.basemodule.api;

import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 用户、广告、反馈等接口
 */
public class Api extends JsonHttpHelper {

	private final static String HOST_SITE = ApiConfig.API_BSAE;

	/**
	 * 基础
	 */
	private final static int EVENT_API_BASE = 100;

	/**
	 * 根据手机号/IMEI获取Token
	 */
	private final static String URL_TOKEN_BY_PHONE = HOST_SITE
			+ "ws/usermanage/getTokenByPhone";
	private final static int EVENT_TOKEN_BY_PHONE = EVENT_API_BASE + 1;

	/**
	 * 获取用户今日签到状态
	 */
	private final static String URL_USER_SIGN = HOST_SITE
			+ "ws/usermanage/getUserSign";
	private final static int EVENT_USER_SIGN = EVENT_API_BASE + 2;

	/**
	 * 获取广告
	 */
	private final static String URL_GET_ADVERTS = HOST_SITE
			+ "ws/common/getAdverts";
	private final static int EVENT_GET_ADVERTS = EVENT_API_BASE + 3;

	/**
	 * 获取首页推荐位
	 */
	private final static String URL_GET_ADVERTISEMENT = HOST_SITE
			+ "ws/common/getAdvertisement";
	private final static int EVENT_GET_ADVERTISEMENT = EVENT_API_BASE + 4;

	/**
	 * 首页活动列表
	 */
	private final static String URL_GET_BASE_LIST = HOST_SITE
			+ "ws/activity/getBaseList";
	private final static int EVENT_GET_BASE_LIST = EVENT_API_BASE + 5;

	/**
	 * 意见反馈
	 */
	private final static String URL_SEND_FEEDBACK = HOST_SITE
			+ "ws/userother/sendFeedBack";
	private final static int EVENT_SEND_FEEDBACK = EVENT_API_BASE + 6;

	/**
	 * 提交推荐人
	 */
	private final static String URL_REFERRER = HOST_SITE
			+ "ws/userother/referrer";
	private final static int EVENT_REFERRER = EVENT_API_BASE + 7;

	/**
	 * 获取短信验证码（0注册 1找回密码 2登录）
	 */
	private final static String URL_AUTH_CODE = HOST_SITE
			+ "ws/usermanage/getAuthCode";
	private final static int EVENT_AUTH_CODE = EVENT_API_BASE + 8;

	/**
	 * 注册
	 */
	private final static String URL_REGISTER = HOST_SITE
			+ "ws/usermanage/register";
	private final static int EVENT_REGISTER = EVENT_API_BASE + 9;

	/**
	 * 用户登录（密码或短信验证码）
	 */
	private final static String URL_LOGIN_BY_USER = HOST_SITE
			+ "ws/usermanage/login";
	private final static int EVENT_LOGIN_BY_USER = EVENT_API_BASE + 10;

	/**
	 * 免密登录
	 */
	private final static String URL_PASSWORD_LESS_LOGIN = HOST_SITE
			+ "ws/usermanage/passwordLessLogin";
	private final static int EVENT_PASSWORD_LESS_LOGIN = EVENT_API_BASE + 11;

	/**
	 * 为他人注册
	 */
	private final static String URL_REGISTER_FOR_OTHER = HOST_SITE
			+ "ws/usermanage/registerForOther";
	private final static int EVENT_REGISTER_FOR_OTHER = EVENT_API_BASE + 12;

	/**
	 * 修改密码
	 */
	private final static String URL_CHANGE_PASSWORD = HOST_SITE
			+ "ws/usermanage/changePassword";
	private final static int EVENT_CHANGE_PASSWORD = EVENT_API_BASE + 13;

	/**
	 * 重置密码
	 */
	private final static String URL_RESET_PASSWORD = HOST_SITE
			+ "ws/usermanage/resetPassword";
	private final static int EVENT_RESET_PASSWORD = EVENT_API_BASE + 14;

	/**
	 * 修改用户信息
	 */
	private final static String URL_SET_USER_INFO = HOST_SITE
			+ "ws/usermanage/setUserInfo";
	private final static int EVENT_SET_USER_INFO = EVENT_API_BASE + 15;

	/**
	 * 上传头像
	 */
	private final static String URL_HEAD_PORTRAIT = HOST_SITE
			+ "ws/usermanage/headPortrait";
	private final static int EVENT_HEAD_PORTRAIT = EVENT_API_BASE + 16;

	/**
	 * 退出登录
	 */
	private final static String URL_LOGOUT = HOST_SITE
			+ "ws/usermanage/logout";
	private final static int EVENT_LOGOUT = EVENT_API_BASE + 17;

	private OnDataListener<UserInfo> mOnTokenByPhoneListener;
	private OnDataListener<Boolean> mOnUserSignListener;
	private OnListListener<Advert> mOnGetAdvertsListener;
	private OnListListener<Advert> mOnGetAdvertisementListener;
	private OnListListener<CityActiv> mOnGetBaseListListener;
	private OnDataListener<Boolean> mOnSendFeedBackListener;
	private OnDataListener<Boolean> mOnReferrerListener;
	private OnDataListener<Boolean> mOnAuthCodeListener;
	private OnDataListener<UserInfo> mOnRegisterListener;
	private OnDataListener<UserInfo> mOnLoginByUserListener;
	private OnDataListener<UserInfo> mOnPasswordLessLoginListener;
	private OnDataListener<UserInfo> mOnRegisterForOtherListener;
	private OnDataListener<UserInfo> mOnChangePasswordListener;
	private OnDataListener<Boolean> mOnResetPasswordListener;
	private OnDataListener<UserInfo> mOnSetUserInfoListener;
	private OnDataListener<UserInfo> mOnHeadPortraitListener;
	private OnDataListener<UserInfo> mOnLogoutListener;

	@Override
	protected void onResult(int event, JsonResult result) {
		switch (event) {
			case EVENT_TOKEN_BY_PHONE:
				handleData(result, UserInfo.class, mOnTokenByPhoneListener);
				break;
			case EVENT_USER_SIGN:
				handleData(result, Boolean.class, mOnUserSignListener);
				break;
			case EVENT_GET_ADVERTS:
				handleData(result, Advert.class, mOnGetAdvertsListener);
				break;
			case EVENT_GET_ADVERTISEMENT:
				handleData(result, Advert.class, mOnGetAdvertisementListener);
				break;
			case EVENT_GET_BASE_LIST:
				handleData(result, CityActiv.class, mOnGetBaseListListener);
				break;
			case EVENT_SEND_FEEDBACK:
				handleData(result, Boolean.class, mOnSendFeedBackListener);
				break;
			case EVENT_REFERRER:
				handleData(result, Boolean.class, mOnReferrerListener);
				break;
			case EVENT_AUTH_CODE:
				handleData(result, Boolean.class, mOnAuthCodeListener);
				break;
			case EVENT_REGISTER:
				handleData(result, UserInfo.class, mOnRegisterListener);
				break;
			case EVENT_LOGIN_BY_USER:
				handleData(result, UserInfo.class, mOnLoginByUserListener);
				break;
			case EVENT_PASSWORD_LESS_LOGIN:
				handleData(result, UserInfo.class, mOnPasswordLessLoginListener);
				break;
			case EVENT_REGISTER_FOR_OTHER:
				handleData(result, UserInfo.class, mOnRegisterForOtherListener);
				break;
			case EVENT_CHANGE_PASSWORD:
				handleData(result, UserInfo.class, mOnChangePasswordListener);
				break;
			case EVENT_RESET_PASSWORD:
				handleData(result, Boolean.class, mOnResetPasswordListener);
				break;
			case EVENT_SET_USER_INFO:
				handleData(result, UserInfo.class, mOnSetUserInfoListener);
				break;
			case EVENT_HEAD_PORTRAIT:
				handleData(result, UserInfo.class, mOnHeadPortraitListener);
				break;
			case EVENT_LOGOUT:
				handleData(result, UserInfo.class, mOnLogoutListener);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode result) {
		switch (event) {
			case EVENT_TOKEN_BY_PHONE:
				if (mOnTokenByPhoneListener != null)
					mOnTokenByPhoneListener.onError(result);
				break;
			case EVENT_USER_SIGN:
				if (mOnUserSignListener != null)
					mOnUserSignListener.onError(result);
				break;
			case EVENT_GET_ADVERTS:
				if (mOnGetAdvertsListener != null)
					mOnGetAdvertsListener.onError(result);
				break;
			case EVENT_GET_ADVERTISEMENT:
				if (mOnGetAdvertisementListener != null)
					mOnGetAdvertisementListener.onError(result);
				break;
			case EVENT_GET_BASE_LIST:
				if (mOnGetBaseListListener != null)
					mOnGetBaseListListener.onError(result);
				break;
			case EVENT_SEND_FEEDBACK:
				if (mOnSendFeedBackListener != null)
					mOnSendFeedBackListener.onError(result);
				break;
			case EVENT_REFERRER:
				if (mOnReferrerListener != null)
					mOnReferrerListener.onError(result);
				break;
			case EVENT_AUTH_CODE:
				if (mOnAuthCodeListener != null)
					mOnAuthCodeListener.onError(result);
				break;
			case EVENT_REGISTER:
				if (mOnRegisterListener != null)
					mOnRegisterListener.onError(result);
				break;
			case EVENT_LOGIN_BY_USER:
				if (mOnLoginByUserListener != null)
					mOnLoginByUserListener.onError(result);
				break;
			case EVENT_PASSWORD_LESS_LOGIN:
				if (mOnPasswordLessLoginListener != null)
					mOnPasswordLessLoginListener.onError(result);
				break;
			case EVENT_REGISTER_FOR_OTHER:
				if (mOnRegisterForOtherListener != null)
					mOnRegisterForOtherListener.onError(result);
				break;
			case EVENT_CHANGE_PASSWORD:
				if (mOnChangePasswordListener != null)
					mOnChangePasswordListener.onError(result);
				break;
			case EVENT_RESET_PASSWORD:
				if (mOnResetPasswordListener != null)
					mOnResetPasswordListener.onError(result);
				break;
			case EVENT_SET_USER_INFO:
				if (mOnSetUserInfoListener != null)
					mOnSetUserInfoListener.onError(result);
				break;
			case EVENT_HEAD_PORTRAIT:
				if (mOnHeadPortraitListener != null)
					mOnHeadPortraitListener.onError(result);
				break;
			case EVENT_LOGOUT:
				if (mOnLogoutListener != null)
					mOnLogoutListener.onError(result);
				break;
			default:
				break;
		}
	}

	/**
	 * 根据手机号/IMEI获取Token
	 */
	public void setOnTokenByPhoneListener(OnDataListener<UserInfo> listener) {
		this.mOnTokenByPhoneListener = listener;
	}

	public void TokenByPhone(String imei) {
		TokenByPhone(imei, null);
	}

	public void TokenByPhone(String imei, String phone) {
		Map<String, String> data = new HashMap<>();
		data.put("imei", imei);
		data.put("phone", phone);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_TOKEN_BY_PHONE, URL_TOKEN_BY_PHONE, data);
	}

	/**
	 * 获取用户今日签到状态
	 */
	public void setOnUserSignListener(OnDataListener<Boolean> listener) {
		this.mOnUserSignListener = listener;
	}

	public void getUserSign(String token) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_USER_SIGN, URL_USER_SIGN, data);
	}

	/**
	 * 获取广告
	 */
	public void setOnGetAdvertsListener(OnListListener<Advert> listener) {
		this.mOnGetAdvertsListener = listener;
	}

	public void getAdverts(String position) {
		Map<String, String> data = new HashMap<>();
		data.put("position", position);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_ADVERTS, URL_GET_ADVERTS, data);
	}

	/**
	 * 获取首页推荐位
	 */
	public void setOnGetAdvertisementListener(OnListListener<Advert> listener) {
		this.mOnGetAdvertisementListener = listener;
	}

	public void getAdvertisement(String position) {
		Map<String, String> data = new HashMap<>();
		data.put("position", position);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_ADVERTISEMENT, URL_GET_ADVERTISEMENT, data);
	}

	/**
	 * 首页活动列表
	 */
	public void setOnGetBaseListListener(OnListListener<CityActiv> listener) {
		this.mOnGetBaseListListener = listener;
	}

	public void getBaseList(int pageindex, int pagesize) {
		Map<String, String> data = new HashMap<>();
		data.put("pageindex", String.valueOf(pageindex));
		data.put("pagesize", String.valueOf(pagesize));
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_BASE_LIST, URL_GET_BASE_LIST, data);
	}

	/**
	 * 意见反馈
	 */
	public void setOnSendFeedBackListener(OnDataListener<Boolean> listener) {
		this.mOnSendFeedBackListener = listener;
	}

	public void sendFeedBack(String token, String content) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("content", content);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_SEND_FEEDBACK, URL_SEND_FEEDBACK, data);
	}

	/**
	 * 提交推荐人
	 */
	public void setOnReferrerListener(OnDataListener<Boolean> listener) {
		this.mOnReferrerListener = listener;
	}

	public void referrer(String phone, String imei, String referrerTel) {
		Map<String, String> data = new HashMap<>();
		data.put("phone", phone);
		data.put("imei", imei);
		data.put("referrerTel", referrerTel);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_REFERRER, URL_REFERRER, data);
	}

	/**
	 * 获取短信验证码（0注册 1找回密码 2登录）
	 */
	public void setOnAuthCodeListener(OnDataListener<Boolean> listener) {
		this.mOnAuthCodeListener = listener;
	}

	public void getAuthCode(String phone, int type) {
		Map<String, String> data = new HashMap<>();
		data.put("phone", phone);
		data.put("type", String.valueOf(type));
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_AUTH_CODE, URL_AUTH_CODE, data);
	}

	/**
	 * 注册
	 */
	public void setOnRegisterListener(OnDataListener<UserInfo> listener) {
		this.mOnRegisterListener = listener;
	}

	public void register(String token, String phone, int smsCode, String password, String imei, String code) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("phone", phone);
		data.put("smsCode", String.valueOf(smsCode));
		data.put("password", password);
		data.put("imei", imei);
		data.put("code", code);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_REGISTER, URL_REGISTER, data);
	}

	/**
	 * 用户登录（密码或短信验证码）
	 */
	public void setOnLoginByUser(OnDataListener<UserInfo> listener) {
		this.mOnLoginByUserListener = listener;
	}

	public void loginByUser(String token, String phone, String password, String code) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("phone", phone);
		data.put("password", password);
		data.put("code", code);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_LOGIN_BY_USER, URL_LOGIN_BY_USER, data);
	}

	/**
	 * 免密登录
	 */
	public void setOnPasswordLessLoginListener(OnDataListener<UserInfo> listener) {
		this.mOnPasswordLessLoginListener = listener;
	}

	public void passwordLessLogin(String token, String phone, String password) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("phone", phone);
		data.put("password", password);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_PASSWORD_LESS_LOGIN, URL_PASSWORD_LESS_LOGIN, data);
	}

	/**
	 * 为他人注册
	 */
	public void setOnRegisterForOtherListener(OnDataListener<UserInfo> listener) {
		this.mOnRegisterForOtherListener = listener;
	}

	public void registerForOther(String token, String phone, String password, String imei) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("phone", phone);
		data.put("password", password);
		data.put("imei", imei);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_REGISTER_FOR_OTHER, URL_REGISTER_FOR_OTHER, data);
	}

	/**
	 * 修改密码
	 */
	public void setOnChangePasswordListener(OnDataListener<UserInfo> listener) {
		this.mOnChangePasswordListener = listener;
	}

	public void changePassword(String token, String oldPassword, String newPassword) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("oldPassword", oldPassword);
		data.put("newPassword", newPassword);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_CHANGE_PASSWORD, URL_CHANGE_PASSWORD, data);
	}

	/**
	 * 重置密码
	 */
	public void setOnResetPasswordListener(OnDataListener<Boolean> listener) {
		this.mOnResetPasswordListener = listener;
	}

	public void resetPassword(String phone, int smsCode, String password) {
		Map<String, String> data = new HashMap<>();
		data.put("phone", phone);
		data.put("smsCode", String.valueOf(smsCode));
		data.put("password", password);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_RESET_PASSWORD, URL_RESET_PASSWORD, data);
	}

	/**
	 * 修改用户信息
	 */
	public void setOnSetUserInfoListener(OnDataListener<UserInfo> listener) {
		this.mOnSetUserInfoListener = listener;
	}

	public void setUserInfo(String token, String tel, String email, String truename, String userface, String adress, String code, String card, String alias) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("tel", tel);
		data.put("email", email);
		data.put("truename", truename);
		data.put("userface", userface);
		data.put("adress", adress);
		data.put("code", code);
		data.put("card", card);
		data.put("alias", alias);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_SET_USER_INFO, URL_SET_USER_INFO, data);
	}

	/**
	 * 上传头像
	 */
	public void setOnHeadPortraitListener(OnDataListener<UserInfo> listener) {
		this.mOnHeadPortraitListener = listener;
	}

	public void headPortrait(String token, String filePath) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		Map<String, String> files = new HashMap<>();
		files.put("headPortrait", filePath);
		beginUpload(EVENT_HEAD_PORTRAIT, URL_HEAD_PORTRAIT, data, files);
	}

	/**
	 * 退出登录
	 */
	public void setOnLogoutListener(OnDataListener<UserInfo> listener) {
		this.mOnLogoutListener = listener;
	}

	public void Logout(String token, String tel) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("tel", tel);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_LOGOUT, URL_LOGOUT, data);
	}
}
