package com.velbelia.zjsz.meishi.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnErrorListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.meishi.bean.Cate;
import com.velbelia.zjsz.meishi.bean.Discuss;
import com.velbelia.zjsz.meishi.bean.MeiShiFilterData;
import com.velbelia.zjsz.meishi.bean.MeiShiImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 美食接口：筛选项、餐厅列表/搜索/详情、评论、图片、预订
 */
public class MeiShiApi extends JsonHttpHelper {

	private final static int EVENT_API_BASE = 1000;
	private final static int EVENT_GET_FILTER = EVENT_API_BASE + 1;
	private final static int EVENT_GET_CATES = EVENT_API_BASE + 2;
	private final static int EVENT_GET_CATE_BYKEY = EVENT_API_BASE + 3;
	private final static int EVENT_GET_CATE = EVENT_API_BASE + 4;
	private final static int EVENT_GET_DISCUSS = EVENT_API_BASE + 5;
	private final static int EVENT_ADD_DISCUSS = EVENT_API_BASE + 6;
	private final static int EVENT_GET_IMAGES = EVENT_API_BASE + 7;
	private final static int EVENT_ORDER = EVENT_API_BASE + 8;

	private static final String HOST_SITE = "http://api.shop-service.example:8089/api-v8.0.1/";
	private static final String URL_GET_FILTER = HOST_SITE + "ws/meishi/getMeiShiTypes";
	private static final String URL_GET_CATES = HOST_SITE + "ws/meishi/getCates";
	private static final String URL_GET_CATE_BYKEY = HOST_SITE + "ws/meishi/getCateByKey";
	private static final String URL_GET_CATE = HOST_SITE + "ws/meishi/getCateDetail";
	private static final String URL_GET_DISCUSS = HOST_SITE + "ws/meishi/getDiscuss";
	private static final String URL_ADD_DISCUSS = HOST_SITE + "ws/meishi/addDiscuss";
	private static final String URL_GET_IMAGES = HOST_SITE + "ws/meishi/getCateImages";
	private static final String URL_ORDER = HOST_SITE + "ws/meishi/orderCate";

	private OnDataListener<MeiShiFilterData> mOnGetFilterDataListener;
	private OnListListener<Cate> mOnGetCatesListListener;
	private OnListListener<Cate> mOnGetCateByKeyListener;
	private OnDataListener<Cate> mOnGetCateDetailListener;
	private OnListListener<Discuss> mOnGetMeiShiDiscussListener;
	private OnDataListener<Boolean> mOnMeiShiDiscussListener;
	private OnListListener<MeiShiImage> mOnGetCateImagesListener;
	private OnDataListener<Boolean> mOnOrderCateListener;

	@Override
	protected void onResult(int event, JsonResult result) {
		switch (event) {
		case EVENT_GET_FILTER:
			handleData(result, MeiShiFilterData.class, mOnGetFilterDataListener);
			break;
		case EVENT_GET_CATES:
			handleData(result, Cate.class, mOnGetCatesListListener);
			break;
		case EVENT_GET_CATE_BYKEY:
			handleData(result, Cate.class, mOnGetCateByKeyListener);
			break;
		case EVENT_GET_CATE:
			handleData(result, Cate.class, mOnGetCateDetailListener);
			break;
		case EVENT_GET_DISCUSS:
			handleData(result, Discuss.class, mOnGetMeiShiDiscussListener);
			break;
		case EVENT_ADD_DISCUSS:
			handleData(result, Boolean.class, mOnMeiShiDiscussListener);
			break;
		case EVENT_GET_IMAGES:
			handleData(result, MeiShiImage.class, mOnGetCateImagesListener);
			break;
		case EVENT_ORDER:
			handleData(result, Boolean.class, mOnOrderCateListener);
			break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode code) {
		OnErrorListener listener = null;
		switch (event) {
		case EVENT_GET_FILTER:
			listener = mOnGetFilterDataListener;
			break;
		case EVENT_GET_CATES:
			listener = mOnGetCatesListListener;
			break;
		case EVENT_GET_CATE_BYKEY:
			listener = mOnGetCateByKeyListener;
			break;
		case EVENT_GET_CATE:
			listener = mOnGetCateDetailListener;
			break;
		case EVENT_GET_DISCUSS:
			listener = mOnGetMeiShiDiscussListener;
			break;
		case EVENT_ADD_DISCUSS:
			listener = mOnMeiShiDiscussListener;
			break;
		case EVENT_GET_IMAGES:
			listener = mOnGetCateImagesListener;
			break;
		case EVENT_ORDER:
			listener = mOnOrderCateListener;
			break;
		}
		if (listener != null) {
			listener.onError(code);
		}
	}

	public void setOnGetFilterDataListener(OnDataListener<MeiShiFilterData> listener) {
		mOnGetFilterDataListener = listener;
	}

	/**
	 * 获取筛选项（分类、菜系、区域）
	 */
	public void getFilterData() {
		beginRequest(EVENT_GET_FILTER, URL_GET_FILTER, null);
	}

	public void setOnGetCatesListListener(OnListListener<Cate> listener) {
		mOnGetCatesListListener = listener;
	}

	/**
	 * 获取餐厅列表，type 1分类 2菜系 3区域，typeid为所选项的id
	 */
	public void getCates(int type, String longitude, String latitude, int pageindex, int pagesize, String typeid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("typeid", typeid);
		beginRequest(EVENT_GET_CATES, URL_GET_CATES, params);
	}

	public void setOnGetCateByKeyListener(OnListListener<Cate> listener) {
		mOnGetCateByKeyListener = listener;
	}

	/**
	 * 根据关键字搜索餐厅
	 */
	public void getCateByKey(String key, String longitude, String latitude) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		beginRequest(EVENT_GET_CATE_BYKEY, URL_GET_CATE_BYKEY, params);
	}

	public void setOnGetCateDetailListener(OnDataListener<Cate> listener) {
		mOnGetCateDetailListener = listener;
	}

	/**
	 * 获取餐厅详情
	 */
	public void getCate(String id, String longitude, String latitude) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		beginRequest(EVENT_GET_CATE, URL_GET_CATE, params);
	}

	public void setOnGetMeiShiDiscussListener(OnListListener<Discuss> listener) {
		mOnGetMeiShiDiscussListener = listener;
	}

	/**
	 * 获取餐厅评论
	 */
	public void getDiscuss(String id, int pageindex, int pagesize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("pageindex", String.valueOf(pageindex));
		params.put("pagesize", String.valueOf(pagesize));
		beginRequest(EVENT_GET_DISCUSS, URL_GET_DISCUSS, params);
	}

	public void setOnMeiShiDiscussListener(OnDataListener<Boolean> listener) {
		mOnMeiShiDiscussListener = listener;
	}

	/**
	 * 发表评论
	 */
	public void meiShiDiscuss(String id, String token, String remark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", token);
		params.put("remark", remark);
		beginRequest(EVENT_ADD_DISCUSS, URL_ADD_DISCUSS, params);
	}

	public void setOnGetCateImagesListener(OnListListener<MeiShiImage> listener) {
		mOnGetCateImagesListener = listener;
	}

	/**
	 * 获取餐厅图片
	 */
	public void getCateImages(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		beginRequest(EVENT_GET_IMAGES, URL_GET_IMAGES, params);
	}

	public void setOnOrderCateListener(OnDataListener<Boolean> listener) {
		mOnOrderCateListener = listener;
	}

	/**
	 * 预订：到店时间、人数、联系人、电话
	 */
	public void orderCate(String id, String token, String time, String count, String name, String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", token);
		params.put("time", time);
		params.put("count", count);
		params.put("name", name);
		params.put("phone", phone);
		beginRequest(EVENT_ORDER, URL_ORDER, params);
	}
}
