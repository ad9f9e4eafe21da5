/*
 * Client for the all-search endpoints: each public get method packs its arguments into a string
 * map and hands it to beginRequest with its own event id. The inherited JsonHttpHelper then
 * reports back through onResult or onError with that same id. Both callbacks switch on the id to
 * reach the listener stored by the matching setter, so a listener has to be set before its reply
 * arrives, and each setter replaces the previous one. onResult passes the reply, the expected
 * element class and the listener to handleData, while onError forwards the ErrorCode directly.
 */
package com.velbelia.zjsz.allsearch.api;

import com.velbelia.zjsz.activ.bean.Commont;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.allsearch.bean.FilterItem;
import com.velbelia.zjsz.allsearch.bean.SearchType;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;
import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.util.HashMap;
import java.util.Map;

public class AllSearchApi extends JsonHttpHelper {
	/**
	 * Event ids run from 4001 to 4008 above this base; each id ties one request to one listener in
	 * onResult and onError, so any new id must stay distinct.
	 */
	private final static int EVENT_ALLSEARCH_API_BASE = 4000;
	private final static int EVENT_GET_ALLSEARCHLIST = EVENT_ALLSEARCH_API_BASE + 1;//智能搜索的list
	private final static int EVENT_GET_LVTWOTYPE = EVENT_ALLSEARCH_API_BASE + 2;   //二级分类
	private final static int EVENT_GET_ALLSEARCHTYPE = EVENT_ALLSEARCH_API_BASE + 3;//智能搜索点击tab获取的分类
	private final static int EVENT_GET_ALLSEARCHMOREDETAIL = EVENT_ALLSEARCH_API_BASE + 4;//智能搜索点击商家获取的详情
	private final static int EVENT_GET_ALLSEARCHMORECOMMENT = EVENT_ALLSEARCH_API_BASE + 5;//智能搜索点击商家获取的评论
	private final static int EVENT_GET_ALLSEARCHTAG = EVENT_ALLSEARCH_API_BASE + 6;//智能搜索点击Tag获取商家列表
	private final static int EVENT_GET_ALLSEARCHFILTERDATA = EVENT_ALLSEARCH_API_BASE + 7;//获取筛选数据
	private final static int EVENT_GET_ALLSEARCHADDCOMMENT = EVENT_ALLSEARCH_API_BASE + 8;//智能搜索添加评论
	
 	/**
 	 * Every URL below shares this base: http, the host string from ApiConfig.host and port 8089.
 	 */
 	private static final String HOST_SITE = "http://" + ApiConfig.host("203.0.113.10") + ":8089/";
	
	private static final String URL_GET_LVTWOTYPE = HOST_SITE+"api/ws/baisearch/getLvTwoBST";                      		//二级分类
	private static final String URL_GET_ALLSEARCHTYPE = HOST_SITE+"api/ws/voice/getLinesByVoice";                    	//智能搜索点击tab
	
	/**
	 * This and URL_GET_ALLSEARCHTAG point to the same getPOIsByTagAndKey path; the two requests
	 * differ in their parameters (keyword or tagname) and in event id, and the id picks the
	 * listener.
	 */
	private static final String URL_GET_ALLSEARCHLIST = HOST_SITE+"api/ws/baisearch/getPOIsByTagAndKey";             	//分类搜索
	private static final String URL_GET_ALLSEARCHMOREDETAIL = HOST_SITE+"api/ws/voice/getMoreDetail";               	//智能搜索点击商家获取的详情
	private static final String URL_GET_ALLSEARCHMORECOMMENT = HOST_SITE+"api/ws/events/getEsCommsByPage";          	//智能搜索点击商家获取的评论
	private static final String URL_GET_ALLSEARCHTAG = HOST_SITE+"api/ws/baisearch/getPOIsByTagAndKey";             	//智能搜索点击Tag获取的数据
	/**
	 * Same getLvTwoBST path as URL_GET_LVTWOTYPE, and both send onelvid; here the event id routes
	 * the reply to mOnGetFilterDataLListener instead.
	 */
	private static final String URL_GET_ALLSEARCHFILTERDATA = HOST_SITE+"api/ws/baisearch/getLvTwoBST"; 				//智能搜索点击Tag获取的筛选数据
	private static final String URL_GET_ALLSEARCHADDCOMMENT = HOST_SITE+"api/ws/events/addEsComm";                  	//智能搜索添加评论
	
	/**
	 * Each field is written only by its setter and read in onResult and onError; all start null.
	 */
	private OnListListener<Commont> mOnGetSearchMoreCommentListener;
	private OnListListener<FilterItem> mOnGetFilterDataLListener;
	private OnListListener<SmallPoi> mOnGetSearchTagListener;
	private OnDataListener<BusinessInfo> mOnGetSearchMoreDetailListener;
	private OnDataListener<Boolean> mOnGetAddCommentLListener;
	private OnListListener<FilterItem> mOnGetLvTwoBSTsListener;
	private OnListListener<SmallPoi> mOnGetSmallPoisListener;
	private OnDataListener<SearchType> mOnGetSearchTypeListener;
	
	public void setOnGetSmallPoisListener(OnListListener<SmallPoi> listener) {
		mOnGetSmallPoisListener = listener;
	}
	
	/**
	 * 智能搜索
	 */
	public void getSmallPois(String baidutag, String keyword, int pageSize, int pageIndex, String longitude, String latitude) {
		// Paging values are sent as decimal text, e.g. pageSize 20 and pageIndex 1 become "20" and
		// "1", while longitude and latitude pass through unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("baidutag", baidutag);                    //平台标签
		params.put("keyword", keyword);                      //关键字
		params.put("pagesize",String.valueOf(pageSize));     //页面大小
		params.put("pageindex",String.valueOf(pageIndex));   //页码
		params.put("longitude",longitude);                   //经度
		params.put("latitude",latitude);                     //纬度
		// The event id given here is how the reply finds its way back to mOnGetSmallPoisListener.
		beginRequest(EVENT_GET_ALLSEARCHLIST, URL_GET_ALLSEARCHLIST, params);   
	}
	
	public void setOnGetLvTwoBSTsListener(OnListListener<FilterItem> listener) {
		mOnGetLvTwoBSTsListener = listener;
	}
	
	/**
	 * 获取二级类型
	 */
	public void getLvTwoBSTs(String typeId) {
		Map<String, String> params = new HashMap<String, String>();
		// typeId is sent under onelvid, the same key getFilterData uses.
		params.put("onelvid", typeId);
		beginRequest(EVENT_GET_LVTWOTYPE, URL_GET_LVTWOTYPE, params);
	}
	
	public void setOnGetSearchTypesListener(OnDataListener<SearchType> listener) {
		mOnGetSearchTypeListener = listener;
	}
	
	/**
	 * 获取智能搜索的类型
	 */
	public void getSearchType(String voice, String longitude, String latitude) {
		Map<String, String> params = new HashMap<String, String>();
		// The keys Voice here and Id in getSearchMoreDetail start with a capital, unlike the other
		// keys, and are sent exactly as written.
		params.put("Voice", voice);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		beginRequest(EVENT_GET_ALLSEARCHTYPE, URL_GET_ALLSEARCHTYPE, params);
	}
	
	public void setOnGetSearchMoreDetailListener(OnDataListener<BusinessInfo> listener) {
		mOnGetSearchMoreDetailListener = listener;
	}
	
	/**
	 * 智能搜索点击获取商家的详细信息
	 */
	public void getSearchMoreDetail(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		beginRequest(EVENT_GET_ALLSEARCHMOREDETAIL, URL_GET_ALLSEARCHMOREDETAIL, params);
	}
	
	public void setOnGetSearchMoreCommentListener(OnListListener<Commont> listener) {
		mOnGetSearchMoreCommentListener = listener;
	}
	/**
	 * 智能搜索获取更多评论
	 */
	public void getSearchMoreComment(String esId, int type, int pageIndex, int pageSize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("esid", esId);
		// type, pageIndex and pageSize go as decimal text, e.g. 0, 2 and 10 become "0", "2" and
		// "10".
		params.put("type", String.valueOf(type));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(pageSize));
		beginRequest(EVENT_GET_ALLSEARCHMORECOMMENT, URL_GET_ALLSEARCHMORECOMMENT, params);
	}
	
	public void setOnGetAddCommentListener(OnDataListener<Boolean> listener) {
		mOnGetAddCommentLListener = listener;
	}
	
	/**
	 * Sends a new comment: score goes under the key type and Mark under commmark, the token is
	 * passed as given, and the reply is handled with Boolean as its type.
	 */
	public void getAddComment(String esId, String token, int score, String Mark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("esid", esId);
		params.put("token", token);
		params.put("type", String.valueOf(score));
		params.put("commmark", Mark);
		beginRequest(EVENT_GET_ALLSEARCHADDCOMMENT, URL_GET_ALLSEARCHADDCOMMENT, params);   
	}
	
	public void setOnGetSearchTagListener(OnListListener<SmallPoi> listener) {
		mOnGetSearchTagListener = listener;
	}
	/**
	 * 智能搜索点击Tag获取的数据
	 */
	public void getSearchTag(String tagsType, String tag, int pagesize, int pageIndex, String longitude, String latitude) {
		Map<String, String> params = new HashMap<String, String>();
		// tagsType goes under baidutag, the same key getSmallPois uses, and tag goes under tagname
		// where getSmallPois sends keyword.
		params.put("baidutag", tagsType);
		params.put("tagname", tag);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(pagesize));
		beginRequest(EVENT_GET_ALLSEARCHTAG, URL_GET_ALLSEARCHTAG , params);
	}
	
	public void setOnGetFilterDataListener(OnListListener<FilterItem> listener) {
		mOnGetFilterDataLListener = listener;
	}
	/**
	 * 智能搜索点击Tag获取的筛选数据
	 */
	public void getFilterData(int parentId) {
		Map<String, String> params = new HashMap<String, String>();
		// parentId is turned into text, e.g. 12 becomes "12".
		params.put("onelvid", String.valueOf(parentId));
		beginRequest(EVENT_GET_ALLSEARCHFILTERDATA, URL_GET_ALLSEARCHFILTERDATA, params);
	}
	
	
	@Override
	protected void onResult(int event, JsonResult rs) {
		// Each case names the class expected in its reply; event ids that match no case are
		// ignored.
		switch (event) {
		case EVENT_GET_ALLSEARCHLIST:
			handleData(rs, SmallPoi.class, mOnGetSmallPoisListener);
			break;
		case EVENT_GET_LVTWOTYPE:
			handleData(rs, FilterItem.class, mOnGetLvTwoBSTsListener);
			break;
		case EVENT_GET_ALLSEARCHTYPE:
			handleData(rs, SearchType.class, mOnGetSearchTypeListener);
			break;
		case EVENT_GET_ALLSEARCHMOREDETAIL:
			handleData(rs, BusinessInfo.class, mOnGetSearchMoreDetailListener);
			break;
		case EVENT_GET_ALLSEARCHMORECOMMENT:
			handleData(rs, Commont.class, mOnGetSearchMoreCommentListener);
			break;
		case EVENT_GET_ALLSEARCHTAG:
			handleData(rs, SmallPoi.class, mOnGetSearchTagListener);
			break;
		case EVENT_GET_ALLSEARCHFILTERDATA:
			handleData(rs, FilterItem.class, mOnGetFilterDataLListener);
			break;	
		case EVENT_GET_ALLSEARCHADDCOMMENT:
			// Boolean.class is passed as the expected type, matching the OnDataListener<Boolean>
			// that receives it.
			handleData(rs, Boolean.class, mOnGetAddCommentLListener);
			break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode error) {
		// Every case checks its listener for null before calling onError, so the error is dropped
		// when no listener has been set.
		switch (event) {
		case EVENT_GET_ALLSEARCHLIST:
			if(mOnGetSmallPoisListener != null){
				mOnGetSmallPoisListener.onError(error);
			}
			break;
		case EVENT_GET_LVTWOTYPE:
			if(mOnGetLvTwoBSTsListener != null){
				mOnGetLvTwoBSTsListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHTYPE:
			if(mOnGetSearchTypeListener != null){
				mOnGetSearchTypeListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHMOREDETAIL:
			if(mOnGetSearchMoreDetailListener != null){
				mOnGetSearchMoreDetailListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHMORECOMMENT:
			if(mOnGetSearchMoreCommentListener != null){
				mOnGetSearchMoreCommentListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHTAG:
			if(mOnGetSearchTagListener != null){
				mOnGetSearchTagListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHFILTERDATA:
			if(mOnGetFilterDataLListener != null){
				mOnGetFilterDataLListener.onError(error);
			}
			break;
		case EVENT_GET_ALLSEARCHADDCOMMENT:
			if(mOnGetAddCommentLListener != null){
				mOnGetAddCommentLListener.onError(error);
			}
			break;
		}
	}
}
