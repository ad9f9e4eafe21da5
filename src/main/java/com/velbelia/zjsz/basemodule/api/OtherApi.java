/*
 * Wraps fifteen server endpoints as request methods on a JsonHttpHelper subclass, each pairing a
 * URL constant with its own event id and listener field. A caller registers a listener through the
 * matching setter, then calls the request method. That method packs its arguments into a string
 * map and hands the event id, URL and map to beginRequest. When a reply or error comes back
 * through onResult or onError, a switch on the event id picks the listener and, for results, the
 * class the payload is parsed into. Each endpoint has one listener field, so the listener notified
 * is whichever was set when the reply arrives.
 */
package com.velbelia.zjsz.basemodule.api;

import com.velbelia.zjsz.basemodule.bean.HtmlInfo;
import com.velbelia.zjsz.basemodule.bean.Share;
import com.velbelia.zjsz.basemodule.bean.Versions;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.bestpay.bean.PublicOrder;
import com.velbelia.zjsz.esurfing.bean.FreeFlow;
import com.velbelia.zjsz.movecar.bean.Record;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 接口类请求数据
 */
public class OtherApi extends JsonHttpHelper {

	/**
	 * Shared prefix of every endpoint URL below; each URL constant is built from it by
	 * concatenation, so changing it moves all fifteen requests at once.
	 */
	private final static String HOST_SITE = "http://api.service.example:8089/api-v8.0.1/";

	/**
	 * 基础
	 */
	private final static int EVENT_OTHER_API_BASE = 1000;

	/**
	 * 获取更新信息
	 */
	private final static String URL_GET_VERSIONS = HOST_SITE
			+ "ws/userother/getVersions";
	/**
	 * Event ids are the base plus 1 through 15, giving 1001 to 1015. Each must stay distinct
	 * because onResult and onError tell replies apart only by this number, and two equal constant
	 * case labels in one switch would not compile.
	 */
	private final static int EVENT_GET_VERSIONS = EVENT_OTHER_API_BASE + 1;

	/**
	 * 设置渠道号
	 */
	private final static String URL_SET_CHANNEL = HOST_SITE
			+ "ws/userother/setChannel";
	private final static int EVENT_SET_CHANNEL = EVENT_OTHER_API_BASE + 2;

	/**
	 * 分页获取记录
	 */
	private final static String URL_GET_RECORDS = HOST_SITE
			+ "ws/userother/getRecords";
	private final static int EVENT_GET_RECORDS = EVENT_OTHER_API_BASE + 3;

	/**
	 * 流量包赠送
	 */
	private final static String URL_FLOWBAG_FREE_GIVE = HOST_SITE
			+ "ws/teleservice/flowBagFreeGive";
	private final static int EVENT_FLOWBAG_FREE_GIVE = EVENT_OTHER_API_BASE + 4;

	/**
	 * 获取免费流量包
	 */
	private final static String URL_GET_FREE_FLOWBAGS = HOST_SITE
			+ "ws/teleservice/getFreeFlowBags";
	private final static int EVENT_GET_FREE_FLOWBAGS = EVENT_OTHER_API_BASE + 5;

	/**
	 * 获取手机号码
	 */
	private final static String URL_GET_PHONE = HOST_SITE
			+ "ws/common/getPhoneByIMSI";
	private final static int EVENT_GET_PHONE = EVENT_OTHER_API_BASE + 6;

	/**
	 * 获取洗车链接地址
	 */
	private final static String URL_GET_WASHER_URL = HOST_SITE
			+ "ws/washe/getELinkUrl";
	private final static int EVENT_GET_WASHER_URL = EVENT_OTHER_API_BASE + 7;

	/**
	 * 首页模块打开记录接口
	 */
	private final static String URL_OPEN_RECORD = HOST_SITE
			+ "ws/usermanage/getIndexModelInfo";
	private final static int EVENT_OPEN_RECORD = EVENT_OTHER_API_BASE + 8;

	/**
	 * 首页是否更新接口
	 */
	private final static String URL_IS_UPDATE_HTML = HOST_SITE
			+ "ws/common/getHtmlUpdate";
	private final static int EVENT_IS_UPDATE_HTML = EVENT_OTHER_API_BASE + 9;

	/**
	 * 根据订单号获取公共订单
	 */
	private final static String URL_GET_PUBLIC_ORDER = HOST_SITE
			+ "ws/common/getCommonOrderById";
	private final static int EVENT_GET_PUBLIC_ORDER = EVENT_OTHER_API_BASE + 10;

	/**
	 * 保存模块点击记录
	 */
	private final static String URL_SAVE_MODEL_CLICK_RECORD = HOST_SITE
			+ "ws/modelmanage/saveModelClickRecord";
	private final static int EVENT_SAVE_MODEL_CLICK_RECORD = EVENT_OTHER_API_BASE + 11;

	/**
	 * 更新模块点击记录
	 */
	private final static String URL_UPDATE_MODEL_CLICK_RECORD = HOST_SITE
			+ "ws/modelmanage/updateModelClickRecord";
	private final static int EVENT_UPDATE_MODEL_CLICK_RECORD = EVENT_OTHER_API_BASE + 12;

	/**
	 * 获取分享内容
	 */
	private final static String URL_GET_SHARE_CONTENT = HOST_SITE
			+ "ws/message/shareActivity";
	private final static int EVENT_GET_SHARE_CONTENT = EVENT_OTHER_API_BASE + 13;

	/**
	 * 获取消息列表未读消息个数
	 */
	private final static String URL_GET_MSG_NUMBER = HOST_SITE
			+ "ws/msg/weiduMsgCount";
	private final static int EVENT_GET_MSG_NUMBER = EVENT_OTHER_API_BASE + 14;

	/**
	 * 获取启动页图片链接URL
	 */
	private final static String URL_GET_SPLASH_URL = HOST_SITE
			+ "ws/common/getSplashUrl";
	private final static int EVENT_GET_SPLASH_URL = EVENT_OTHER_API_BASE + 15;

	/**
	 * Each listener field is written only by its setter and read when a reply or error for its
	 * event is handled. Setting a new listener replaces the old one, so a request already in
	 * flight reports to the replacement.
	 */
	private OnDataListener<Versions> mOnGetVersionsListener;
	private OnDataListener<Boolean> mOnSetChannelListener;
	/**
	 * Records and free flow bags use OnListListener rather than OnDataListener, yet onResult still
	 * hands them to handleData the same way, with Record.class or FreeFlow.class as the target
	 * type.
	 */
	private OnListListener<Record> mOnGetRecordsListener;
	private OnDataListener<Boolean> mOnFlowBagFreeGiveListener;
	private OnListListener<FreeFlow> mOnGetFreeFlowBagsListener;
	private OnDataListener<String> mOnGetPhoneNoListener;
	private OnDataListener<String> mOnGetELinkUrlListener;
	private OnDataListener<String> mOnOpenRecordListener;
	private OnDataListener<HtmlInfo> mOnIsUpdateHtmlListener;
	private OnDataListener<PublicOrder> mOnGetPublicOrderListener;
	private OnDataListener<String> mOnSaveModelClickRecordListener;
	private OnDataListener<Boolean> mOnUpdateModelClickRecordListener;
	private OnDataListener<Share> mOnGetShareContentListener;
	private OnDataListener<String> mOnGetMsgNumberListener;
	private OnDataListener<String> mOnGetSplashUrlListener;

	/**
	 * The event id selects both the class handleData parses the result into and the listener it
	 * reports to. An id not listed falls to default and the result is dropped.
	 */
	@Override
	protected void onResult(int event, JsonResult result) {
		switch (event) {
			case EVENT_GET_VERSIONS:
				// The listener field is passed as it stands, null included, so what happens when
				// no listener was set is up to handleData, not this switch.
				handleData(result, Versions.class, mOnGetVersionsListener);
				break;
			case EVENT_SET_CHANNEL:
				// Set channel, flow bag gift and model click update all parse to Boolean, matching
				// the type parameter of their OnDataListener fields.
				handleData(result, Boolean.class, mOnSetChannelListener);
				break;
			case EVENT_GET_RECORDS:
				handleData(result, Record.class, mOnGetRecordsListener);
				break;
			case EVENT_FLOWBAG_FREE_GIVE:
				handleData(result, Boolean.class, mOnFlowBagFreeGiveListener);
				break;
			case EVENT_GET_FREE_FLOWBAGS:
				handleData(result, FreeFlow.class, mOnGetFreeFlowBagsListener);
				break;
			case EVENT_GET_PHONE:
				// Phone, washer link, open record, saved click record, unread count and splash URL
				// replies all parse as String, so the unread count reaches its listener as text
				// and callers convert it themselves.
				handleData(result, String.class, mOnGetPhoneNoListener);
				break;
			case EVENT_GET_WASHER_URL:
				handleData(result, String.class, mOnGetELinkUrlListener);
				break;
			case EVENT_OPEN_RECORD:
				handleData(result, String.class, mOnOpenRecordListener);
				break;
			case EVENT_IS_UPDATE_HTML:
				handleData(result, HtmlInfo.class, mOnIsUpdateHtmlListener);
				break;
			case EVENT_GET_PUBLIC_ORDER:
				handleData(result, PublicOrder.class, mOnGetPublicOrderListener);
				break;
			case EVENT_SAVE_MODEL_CLICK_RECORD:
				handleData(result, String.class,
						mOnSaveModelClickRecordListener);
				break;
			case EVENT_UPDATE_MODEL_CLICK_RECORD:
				handleData(result, Boolean.class,
						mOnUpdateModelClickRecordListener);
				break;
			case EVENT_GET_SHARE_CONTENT:
				handleData(result, Share.class, mOnGetShareContentListener);
				break;
			case EVENT_GET_MSG_NUMBER:
				handleData(result, String.class, mOnGetMsgNumberListener);
				break;
			case EVENT_GET_SPLASH_URL:
				handleData(result, String.class, mOnGetSplashUrlListener);
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike onResult, every branch here checks its listener for null itself. An error on an
	 * endpoint whose setter was never called, or was called with null, is dropped without notice.
	 */
	@Override
	protected void onError(int event, ErrorCode result) {
		switch (event) {
			case EVENT_GET_VERSIONS:
				if (mOnGetVersionsListener != null)
					mOnGetVersionsListener.onError(result);
				break;
			case EVENT_SET_CHANNEL:
				if (mOnSetChannelListener != null)
					mOnSetChannelListener.onError(result);
				break;
			case EVENT_GET_RECORDS:
				if (mOnGetRecordsListener != null)
					mOnGetRecordsListener.onError(result);
				break;
			case EVENT_FLOWBAG_FREE_GIVE:
				if (mOnFlowBagFreeGiveListener != null)
					mOnFlowBagFreeGiveListener.onError(result);
				break;
			case EVENT_GET_FREE_FLOWBAGS:
				if (mOnGetFreeFlowBagsListener != null)
					mOnGetFreeFlowBagsListener.onError(result);
				break;
			case EVENT_GET_PHONE:
				if (mOnGetPhoneNoListener != null)
					mOnGetPhoneNoListener.onError(result);
				break;
			case EVENT_GET_WASHER_URL:
				if (mOnGetELinkUrlListener != null)
					mOnGetELinkUrlListener.onError(result);
				break;
			case EVENT_OPEN_RECORD:
				if (mOnOpenRecordListener != null)
					mOnOpenRecordListener.onError(result);
				break;
			case EVENT_IS_UPDATE_HTML:
				if (mOnIsUpdateHtmlListener != null)
					mOnIsUpdateHtmlListener.onError(result);
				break;
			case EVENT_GET_PUBLIC_ORDER:
				if (mOnGetPublicOrderListener != null)
					mOnGetPublicOrderListener.onError(result);
				break;
			case EVENT_SAVE_MODEL_CLICK_RECORD:
				if (mOnSaveModelClickRecordListener != null)
					mOnSaveModelClickRecordListener.onError(result);
				break;
			case EVENT_UPDATE_MODEL_CLICK_RECORD:
				if (mOnUpdateModelClickRecordListener != null)
					mOnUpdateModelClickRecordListener.onError(result);
				break;
			case EVENT_GET_SHARE_CONTENT:
				if (mOnGetShareContentListener != null)
					mOnGetShareContentListener.onError(result);
				break;
			case EVENT_GET_MSG_NUMBER:
				if (mOnGetMsgNumberListener != null)
					mOnGetMsgNumberListener.onError(result);
				break;
			case EVENT_GET_SPLASH_URL:
				if (mOnGetSplashUrlListener != null)
					mOnGetSplashUrlListener.onError(result);
				break;
			default:
				break;
		}
	}

	/**
	 * 检测更新
	 */
	public void setOnGetVersionsListener(OnDataListener<Versions> listener) {
		this.mOnGetVersionsListener = listener;
	}

	/**
	 * Sends versionNum and channel as string fields; the reply is parsed into Versions.
	 * setOnGetVersionsListener should be called before this so a listener is in place when the
	 * reply arrives.
	 */
	public void getVersions(String versionNum, String channel) {
		Map<String, String> data = new HashMap<>();
		data.put("versionNum", versionNum);
		data.put("channel", channel);
		beginRequest(EVENT_GET_VERSIONS, URL_GET_VERSIONS, data);
	}

	/**
	 * 设置渠道号
	 */
	public void setOnSetChannelListener(OnDataListener<Boolean> listener) {
		this.mOnSetChannelListener = listener;
	}

	/**
	 * The reply is a Boolean delivered to mOnSetChannelListener; all three values go as plain
	 * strings under their parameter names.
	 */
	public void setChannel(String channel, String imei, String version) {
		Map<String, String> data = new HashMap<>();
		data.put("channel", channel);
		data.put("imei", imei);
		data.put("version", version);
		beginRequest(EVENT_SET_CHANNEL, URL_SET_CHANNEL, data);
	}

	/**
	 * 分页获取记录
	 */
	public void setOnGetRecordsListener(OnListListener<Record> listener) {
		this.mOnGetRecordsListener = listener;
	}

	/**
	 * Page numbers are sent as decimal text via String.valueOf, so getRecords(phone, 2, 20) sends
	 * pageindex "2" and pagesize "20". No range check is done here, so zero or negative values
	 * reach the server unchanged.
	 */
	public void getRecords(String phone, int pageindex, int pagesize) {
		Map<String, String> data = new HashMap<>();
		data.put("phone", phone);
		data.put("pageindex", String.valueOf(pageindex));
		data.put("pagesize", String.valueOf(pagesize));
		beginRequest(EVENT_GET_RECORDS, URL_GET_RECORDS, data);
	}

	/**
	 * 流量包赠送
	 */
	public void setOnFlowBagFreeGiveListener(OnDataListener<Boolean> listener) {
		this.mOnFlowBagFreeGiveListener = listener;
	}

	/**
	 * Both values go as given under phone and bagId; the Boolean reply goes to
	 * mOnFlowBagFreeGiveListener.
	 */
	public void flowBagFreeGive(String phone, String bagId) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		data.put("bagId", bagId);
		beginRequest(EVENT_FLOWBAG_FREE_GIVE, URL_FLOWBAG_FREE_GIVE, data);
	}

	/**
	 * 获取免费流量包
	 */
	public void setOnGetFreeFlowBagsListener(
			OnListListener<FreeFlow> listener) {
		this.mOnGetFreeFlowBagsListener = listener;
	}

	/**
	 * Only the phone is sent; the reply is parsed with FreeFlow.class and reported through the
	 * list listener.
	 */
	public void getFreeFlowBags(String phone) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		beginRequest(EVENT_GET_FREE_FLOWBAGS, URL_GET_FREE_FLOWBAGS, data);
	}

	/**
	 * 获取手机号码
	 */
	public void setOnGetPhoneNoListener(OnDataListener<String> listener) {
		this.mOnGetPhoneNoListener = listener;
	}

	/**
	 * The channel number is not a parameter here but is read from the CommonData singleton at call
	 * time. It must already be set there for the current value to be sent.
	 */
	public void getPhone(String sim) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("sim", sim);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_PHONE, URL_GET_PHONE, data);
	}

	/**
	 * 获取洗车链接地址
	 */
	public void setOnGetELinkUrlListener(OnDataListener<String> listener) {
		this.mOnGetELinkUrlListener = listener;
	}

	/**
	 * Five fields are sent under the same names as the parameters, jd and wd included, and the
	 * String reply goes to mOnGetELinkUrlListener.
	 */
	public void getELinkUrl(String phone, String name, String imei, String jd,
							String wd) {
		Map<String, String> data = new HashMap<>();
		data.put("phone", phone);
		data.put("name", name);
		data.put("imei", imei);
		data.put("jd", jd);
		data.put("wd", wd);
		beginRequest(EVENT_GET_WASHER_URL, URL_GET_WASHER_URL, data);
	}

	/**
	 * 首页模块打开记录接口
	 */
	public void setOnOpenRecordListener(OnDataListener<String> listener) {
		this.mOnOpenRecordListener = listener;
	}

	/**
	 * Unlike getPhone, the caller supplies channel_num here, so it may differ from the value held
	 * in CommonData.
	 */
	public void openRecord(String token, String type, String imei,
						   String exp_data, String channel_num) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("type", type);
		data.put("imei", imei);
		data.put("exp_data", exp_data);
		data.put("channel_num", channel_num);
		beginRequest(EVENT_OPEN_RECORD, URL_OPEN_RECORD, data);
	}

	/**
	 * 首页是否更新接口
	 */
	public void setOnIsUpdateHtmlListener(
			OnDataListener<HtmlInfo> listener) {
		this.mOnIsUpdateHtmlListener = listener;
	}

	/**
	 * Four fields go under their parameter names; the reply is parsed into HtmlInfo for
	 * mOnIsUpdateHtmlListener.
	 */
	public void isUpateHtml(String htmlCode, String versionCode,
							String channel_num, String channel) {
		Map<String, String> data = new HashMap<>();
		data.put("htmlCode", htmlCode);
		data.put("versionCode", versionCode);
		data.put("channel_num", channel_num);
		data.put("channel", channel);
		beginRequest(EVENT_IS_UPDATE_HTML, URL_IS_UPDATE_HTML, data);
	}

	/**
	 * 根据订单号获取公共订单
	 */
	public void setOnGetPublicOrderListener(
			OnDataListener<PublicOrder> listener) {
		this.mOnGetPublicOrderListener = listener;
	}

	/**
	 * The order is looked up by orderid plus the caller's channel_num; the reply is parsed into
	 * PublicOrder.
	 */
	public void getPublicOrder(String orderid, String channel_num) {
		Map<String, String> data = new HashMap<>();
		data.put("orderid", orderid);
		data.put("channel_num", channel_num);
		beginRequest(EVENT_GET_PUBLIC_ORDER, URL_GET_PUBLIC_ORDER, data);
	}

	/**
	 * 保存模块点击记录
	 */
	public void setOnSaveModelClickRecordListener(
			OnDataListener<String> listener) {
		this.mOnSaveModelClickRecordListener = listener;
	}

	/**
	 * Save and update share token, version, client, modelId and channel_num. Save adds imei and
	 * gets a String back, while update sends serinum instead and gets a Boolean.
	 */
	public void saveModelClickRecord(String token, String version,
									 String client, String modelId, String imei, String channel_num) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("version", version);
		data.put("client", client);
		data.put("modelId", modelId);
		data.put("imei", imei);
		data.put("channel_num", channel_num);
		beginRequest(EVENT_SAVE_MODEL_CLICK_RECORD,
				URL_SAVE_MODEL_CLICK_RECORD, data);
	}

	/**
	 * 更新模块点击记录
	 */
	public void setOnUpdateModelClickRecordListener(
			OnDataListener<Boolean> listener) {
		this.mOnUpdateModelClickRecordListener = listener;
	}

	/**
	 * The field set differs from saveModelClickRecord only in serinum replacing imei, and each
	 * value is sent as passed.
	 */
	public void updateModelClickRecord(String token, String version,
									   String client, String modelId, String serinum, String channel_num) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("version", version);
		data.put("client", client);
		data.put("modelId", modelId);
		data.put("serinum", serinum);
		data.put("channel_num", channel_num);
		beginRequest(EVENT_UPDATE_MODEL_CLICK_RECORD,
				URL_UPDATE_MODEL_CLICK_RECORD, data);
	}

	/**
	 * 获取分享内容
	 */
	public void setOnGetShareContentListener(OnDataListener<Share> listener) {
		this.mOnGetShareContentListener = listener;
	}

	/**
	 * isAdd is sent as the text "true" or "false" from String.valueOf; the reply is parsed into
	 * Share.
	 */
	public void getShareContent(String token, String code,
								String channel_num, boolean isAdd) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("code", code);
		data.put("isAdd", String.valueOf(isAdd));
		data.put("channel_num", channel_num);
		beginRequest(EVENT_GET_SHARE_CONTENT, URL_GET_SHARE_CONTENT, data);
	}

	/**
	 * 获取消息列表未读消息个数
	 */
	public void setOnGetMsgNumberListener(OnDataListener<String> listener) {
		this.mOnGetMsgNumberListener = listener;
	}

	/**
	 * channel_num comes from CommonData rather than from the caller, the same as in getPhone and
	 * getSplashUrl.
	 */
	public void getMsgNumber(String token) {
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_MSG_NUMBER, URL_GET_MSG_NUMBER, data);
	}

	/**
	 * 获取启动页图片链接URL
	 */
	public void setOnGetSplashUrlListener(OnDataListener<String> listener) {
		this.mOnGetSplashUrlListener = listener;
	}

	/**
	 * Takes no arguments; the only field sent is the channel number read from CommonData at call
	 * time, and the String reply goes to mOnGetSplashUrlListener.
	 */
	public void getSplashUrl() {
		Map<String, String> data = new HashMap<>();
		data.put("channel_num", CommonData.getInstance().getChannelNum());
		beginRequest(EVENT_GET_SPLASH_URL, URL_GET_SPLASH_URL, data);
	}
}
