/*
 * Wraps the activity endpoints of one HTTP service as request methods that each build a parameter
 * map and hand it, with an event code and a URL, to the inherited beginRequest. Replies come back
 * through the overridden onResult and onError, which switch on that event code to pick the bean
 * class to parse into and the listener slot to notify. Each endpoint has its own listener field,
 * filled only by its matching setter, and that field is read when the reply is handled, not when
 * the request is sent. So callers should set the listener first, and a later setter call replaces
 * the earlier listener for every request of that kind still pending.
 */
package com.velbelia.zjsz.activ.api;

import com.velbelia.zjsz.activ.bean.ActivDetailMenu;
import com.velbelia.zjsz.activ.bean.ActivFilterData;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activ.bean.CityActivDetail;
import com.velbelia.zjsz.activ.bean.Commont;
import com.velbelia.zjsz.activ.bean.GroupActiv;
import com.velbelia.zjsz.activ.bean.JoinInfo;
import com.velbelia.zjsz.activ.html.bean.ActivDetail;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields except the constants and eighteen listener slots; parsing and sending are
 * left to the inherited handleData and beginRequest.
 */
public class ActivApi extends JsonHttpHelper{
    /**
     * Common prefix for every URL constant below; each endpoint path is appended by string
     * concatenation, so changing the host or API version here moves all eighteen requests at once.
     */
    private static final String HOST_SITE = "http://api.activity.example:8089/api-v8.0.1/";
	/**
	 * Event codes are this base plus an offset from 1 to 18; for example,
	 * EVENT_GET_HTML_ACTIV_DETAIL is 3000 + 18 = 3018. A new endpoint needs an offset not used
	 * here, because a repeated value would give duplicate case labels in onResult and onError, and
	 * the switch statements would not compile.
	 */
	private static final int EVENT_ACTIV_API_BASE = 3000;
    private static final int EVENT_GET_CITYACTIVS = EVENT_ACTIV_API_BASE+1;
    private static final int EVENT_GET_CITYACTIVSDETAIL = EVENT_ACTIV_API_BASE+2;
    private static final int EVENT_SIGN_ACTIV = EVENT_ACTIV_API_BASE+3;
    private final static int EVENT_GET_CITYACTIV_COMMONNTS = EVENT_ACTIV_API_BASE + 4;
    private final static int EVENT_ADD_CITYACTIV_COMMOMT = EVENT_ACTIV_API_BASE + 5;
    private static final int EVENT_GET_PREFRENTIALACTIVS = EVENT_ACTIV_API_BASE+6;
    private static final int EVENT_GET_FILTER_DATA = EVENT_ACTIV_API_BASE+7;
    private static final int EVENT_GET_ACTIV_LIST = EVENT_ACTIV_API_BASE+8;
    /**
     * The vote reply is parsed as Boolean, the same as the add-comment reply, but each goes to its
     * own listener.
     */
    private static final int EVENT_GET_VOTE = EVENT_ACTIV_API_BASE+9;
    private static final int EVENT_GET_GROUP_ACTIV = EVENT_ACTIV_API_BASE+10;
    private static final int EVENT_GET_CITYACTIV_TAG = EVENT_ACTIV_API_BASE+11;
    private static final int EVENT_GET_CITYACTIV_GROUP = EVENT_ACTIV_API_BASE+12;
    private static final int EVENT_GET_GROUP_IMG = EVENT_ACTIV_API_BASE+13;
    private static final int EVENT_GET_HOT_ACTIV = EVENT_ACTIV_API_BASE+14;
    private static final int EVENT_GET_ACTIV_DETAIL = EVENT_ACTIV_API_BASE+15;
    private static final int EVENT_GET_ACTIV_DETAIL_MENU = EVENT_ACTIV_API_BASE+16;
    /**
     * The joinable check parses into CityActivDetail, the same bean as EVENT_GET_CITYACTIVSDETAIL
     * and EVENT_GET_ACTIV_DETAIL, yet it reaches a separate listener slot because the switch keys
     * on the event code, not the bean type.
     */
    private static final int EVENT_GET_ACTIV_JOINABLE = EVENT_ACTIV_API_BASE+17;
    private static final int EVENT_GET_HTML_ACTIV_DETAIL = EVENT_ACTIV_API_BASE+18;
    
    

	/**
	 * Endpoint paths pair one to one with the event codes above. The pairing holds only because
	 * each request method passes a matching event and URL constant together to beginRequest.
	 */
	private static final String URL_GET_CITYACTIVS = HOST_SITE+"ws/events/getEsListByPage";
    private static final String URL_GET_CITYACTIVSDETAIL = HOST_SITE+"ws/events/getEsInfoById";
    private static final String URL_SIGN_ACTIV = HOST_SITE+"ws/events/joinEs";
    private static final String URL_GET_CITYACTIV_COMMONNTS = HOST_SITE+"ws/events/getEsCommsByPage";
    private static final String URL_ADD_CITYACTIV_COMMOMT = HOST_SITE+"ws/events/addEsComm";
    private static final String URL_GET_PREFRENTIALACTIVS = HOST_SITE+"ws/events/getEsListByTop";
    private static final String URL_GET_FILTER_DATA = HOST_SITE+"ws/events/getAdvertTypes";
    private static final String URL_GET_ACTIV_LIST = HOST_SITE+"ws/events/getActivs";
    private static final String URL_GET_VOTE = HOST_SITE+"ws/events/getVote";
    private static final String URL_GET_GROUP_ACTIV = HOST_SITE+"ws/events/getGroupActivities";
    private static final String URL_GET_CITYACTIV_TAG = HOST_SITE+"ws/events/getActivByTag";
    private static final String URL_GET_CITYACTIV_GROUP = HOST_SITE+"ws/events/getActivByGroup";
    private static final String URL_GET_GROUP_IMG = HOST_SITE+"ws/events/getAdvertByGroup";
    private static final String URL_GET_HOT_ACTIV = HOST_SITE+"ws/events/getEsListByHot";
    private static final String URL_GET_ACTIV_DETAIL = HOST_SITE+"ws/events/getActivDetailById";
    private static final String URL_GET_ACTIV_DETAIL_MENU = HOST_SITE+"ws/events/getActivDetailMenu";
    private static final String URL_GET_ACTIV_JOINABLE = HOST_SITE+"ws/events/getActivJoinByUser";
    /**
     * The HTML detail endpoint is the only one whose reply is parsed into the ActivDetail bean
     * from the html.bean package.
     */
    private static final String URL_GET_HTML_ACTIV_DETAIL = HOST_SITE+"ws/events/getEvent_Info_Detail";

	/**
	 * There is one listener slot per event code, and each stays null until its setter runs. Each
	 * slot's type argument matches the bean class that onResult passes with it to handleData, so
	 * changing one means changing the other.
	 */
	private OnListListener<CityActiv> mOnGetCityActivsListener;
	private OnDataListener<CityActivDetail> mOnGetCitiActivDetailListener;
    private OnDataListener<JoinInfo> mOnSignActivListener;
    private OnListListener<Commont> mOnGetCityActivCommontsListener;
    private OnDataListener<Boolean> mOnAddCityCommontListener;
    private OnListListener<CityActiv> mOnGetPrefrentialActivsListener;
    private OnDataListener<ActivFilterData> mOnGetFilterDataListener;
    private OnListListener<CityActiv> mOnGetActivsListener;
    /**
     * Filled only by setOnRobVotesListener and read for EVENT_GET_VOTE, so it receives the reply
     * to getVote despite the differing names.
     */
    private OnDataListener<Boolean> mOnRobVotesListener;
    private OnListListener<GroupActiv> mOnGetGroupActivListener;
    private OnListListener<CityActiv> mOnGetCityActivByTagListener;
    private OnListListener<CityActiv> mOnGetCityActivByGroupListener;
    private OnListListener<Advert> mOnGetGroupImgListener;
    private OnListListener<CityActiv> mOnGetHotActivListener;
    private OnDataListener<CityActivDetail> mOnGetActivDetailListener;
    private OnListListener<ActivDetailMenu> mOnGetActivDetailMenuListener;
    /**
     * Holds the listener for getActivJoinByUser. Its reply shares the CityActivDetail type with
     * two other detail slots, so setting the wrong one compiles without complaint.
     */
    private OnDataListener<CityActivDetail> mOnGetActivJoinAbleListener;
    private OnDataListener<ActivDetail> mOnGetHtmlActivDetailListener;
    
    
    /**
     * Handles a successful reply: the event code selects both the bean class and the listener, and
     * handleData does the parsing and delivery. Unlike onError, no null check is made here, and
     * the slot is passed to handleData as it is.
     */
    @Override
    protected void onResult(int event, JsonResult data) {
        switch(event){
            case EVENT_GET_CITYACTIVS:
                handleData(data, CityActiv.class,mOnGetCityActivsListener);
                break;
            case EVENT_GET_CITYACTIVSDETAIL:
                handleData(data, CityActivDetail.class,mOnGetCitiActivDetailListener);
                break;
            case EVENT_SIGN_ACTIV:
                handleData(data, JoinInfo.class,mOnSignActivListener);
                break;
            case EVENT_GET_CITYACTIV_COMMONNTS:
                handleData(data, Commont.class,mOnGetCityActivCommontsListener);
                break;
            case EVENT_ADD_CITYACTIV_COMMOMT:
                handleData(data, Boolean.class,mOnAddCityCommontListener);
                break;
            case EVENT_GET_PREFRENTIALACTIVS:
                handleData(data, CityActiv.class,mOnGetPrefrentialActivsListener);
                break;
            case EVENT_GET_FILTER_DATA:
                handleData(data, ActivFilterData.class,mOnGetFilterDataListener);
                break;
            case EVENT_GET_ACTIV_LIST:
                handleData(data, CityActiv.class,mOnGetActivsListener);
                break;
            case EVENT_GET_VOTE:
                handleData(data, Boolean.class,mOnRobVotesListener);
                break;
            case EVENT_GET_GROUP_ACTIV:
                handleData(data, GroupActiv.class,mOnGetGroupActivListener);
                break;
            case EVENT_GET_CITYACTIV_TAG:
                handleData(data, CityActiv.class,mOnGetCityActivByTagListener);
                break;
            case EVENT_GET_CITYACTIV_GROUP:
                handleData(data, CityActiv.class,mOnGetCityActivByGroupListener);
                break;
            case EVENT_GET_GROUP_IMG:
                handleData(data, Advert.class,mOnGetGroupImgListener);
                break;
            case EVENT_GET_HOT_ACTIV:
                handleData(data, CityActiv.class,mOnGetHotActivListener);
                break;
            case EVENT_GET_ACTIV_DETAIL:
                handleData(data, CityActivDetail.class,mOnGetActivDetailListener);
                break;
            case EVENT_GET_ACTIV_DETAIL_MENU:
                handleData(data, ActivDetailMenu.class,mOnGetActivDetailMenuListener);
                break;
            case EVENT_GET_ACTIV_JOINABLE:
                handleData(data, CityActivDetail.class,mOnGetActivJoinAbleListener);
                break;
            case EVENT_GET_HTML_ACTIV_DETAIL:
                handleData(data, ActivDetail.class,mOnGetHtmlActivDetailListener);
                break;
            // Codes not issued by this class match no case and have no effect, so such a reply is
            // dropped.
            default:
                break;
        }
    }

    /**
     * Mirrors onResult for failures: the same event code selects the same slot, and the ErrorCode
     * is passed on unchanged. Each case checks for null first, so an error for a request whose
     * listener was never set is dropped.
     */
    @Override
    protected void onError(int event, ErrorCode error) {
        switch (event) {
            case EVENT_GET_CITYACTIVS:
                if (mOnGetCityActivsListener != null) {
                    mOnGetCityActivsListener.onError(error);
                }
                break;
            case EVENT_GET_CITYACTIVSDETAIL:
                if (mOnGetCitiActivDetailListener != null) {
                    mOnGetCitiActivDetailListener.onError(error);
                }
                break;
            case EVENT_SIGN_ACTIV:
                if (mOnSignActivListener != null) {
                    mOnSignActivListener.onError(error);
                }
                break;
            case EVENT_GET_CITYACTIV_COMMONNTS:
                if (mOnGetCityActivCommontsListener != null) {
                    mOnGetCityActivCommontsListener.onError(error);
                }
                break;
            case EVENT_ADD_CITYACTIV_COMMOMT:
                if (mOnAddCityCommontListener != null) {
                    mOnAddCityCommontListener.onError(error);
                }
                break;
            case EVENT_GET_PREFRENTIALACTIVS:
                if (mOnGetPrefrentialActivsListener != null) {
                    mOnGetPrefrentialActivsListener.onError(error);
                }
                break;
            case EVENT_GET_FILTER_DATA:
                if (mOnGetFilterDataListener != null) {
                    mOnGetFilterDataListener.onError(error);
                }
                break;
            case EVENT_GET_ACTIV_LIST:
                if (mOnGetActivsListener != null) {
                    mOnGetActivsListener.onError(error);
                }
                break;
            case EVENT_GET_VOTE:
                if (mOnRobVotesListener != null) {
                    mOnRobVotesListener.onError(error);
                }
                break;
            case EVENT_GET_GROUP_ACTIV:
                if (mOnGetGroupActivListener != null) {
                    mOnGetGroupActivListener.onError(error);
                }
                break;
            case EVENT_GET_CITYACTIV_TAG:
                if (mOnGetCityActivByTagListener != null) {
                    mOnGetCityActivByTagListener.onError(error);
                }
                break;
            case EVENT_GET_CITYACTIV_GROUP:
                if (mOnGetCityActivByGroupListener != null) {
                    mOnGetCityActivByGroupListener.onError(error);
                }
                break;
            case EVENT_GET_GROUP_IMG:
                if (mOnGetGroupImgListener != null) {
                    mOnGetGroupImgListener.onError(error);
                }
                break;
            case EVENT_GET_HOT_ACTIV:
                if (mOnGetHotActivListener != null) {
                    mOnGetHotActivListener.onError(error);
                }
                break;
            case EVENT_GET_ACTIV_DETAIL:
                if (mOnGetActivDetailListener != null) {
                    mOnGetActivDetailListener.onError(error);
                }
                break;
            case EVENT_GET_ACTIV_DETAIL_MENU:
                if (mOnGetActivDetailMenuListener != null) {
                    mOnGetActivDetailMenuListener.onError(error);
                }
                break;
            case EVENT_GET_ACTIV_JOINABLE:
                if (mOnGetActivJoinAbleListener != null) {
                    mOnGetActivJoinAbleListener.onError(error);
                }
                break;
            case EVENT_GET_HTML_ACTIV_DETAIL:
                if (mOnGetHtmlActivDetailListener != null) {
                    mOnGetHtmlActivDetailListener.onError(error);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Every setter in this class only stores its argument in one slot, replacing any previous
     * listener. Passing null makes onError skip delivery for that event.
     */
    public void setOnGetCityActivsListener(OnListListener<CityActiv> onGetCityActivsListener){
        mOnGetCityActivsListener = onGetCityActivsListener;
    }
    
    /**
     * Requests a paged list filtered by estype. The argument order here is pageSize then
     * pageIndex, the reverse of getActivList. Both ints are sent as decimal text, so pageSize 10
     * and pageIndex 1 become pagesize "10" and pageindex "1".
     */
    public void getCityActivs(String estype,int pageSize,int pageIndex){
        Map<String, String> params = new HashMap<String, String>();
        // HashMap accepts null values, so a null estype is stored as null, and what then goes over
        // the wire depends on beginRequest.
        params.put("estype", estype);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        beginRequest(EVENT_GET_CITYACTIVS, URL_GET_CITYACTIVS, params);
    }
    
    public void setOnGetCityActivsDetailListener(OnDataListener<CityActivDetail> onDataListener){
        mOnGetCitiActivDetailListener = onDataListener;
    }
    
    /**
     * Sends the single id key. The reply parses into CityActivDetail for
     * mOnGetCitiActivDetailListener.
     */
    public void getCityActivsDetail(String cityActivID){
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", cityActivID);
        beginRequest(EVENT_GET_CITYACTIVSDETAIL, URL_GET_CITYACTIVSDETAIL, params);
    }
    
    public void setOnSignActivListener(OnDataListener<JoinInfo> onSignActivListener){
        mOnSignActivListener = onSignActivListener;
    }

    /**
     * Sends the sign-up form: activID goes out as esid, name as callname and tel as phone, with
     * the reply parsed into JoinInfo.
     */
    public void signActiv(String activID,String token,String name,String tel){
        Map<String, String> params = new HashMap<String, String>();
        params.put("esid", activID);
        params.put("token", token);
        params.put("callname", name);
        // cardno and address are always sent as empty strings, so both keys appear in every
        // sign-up request although this method takes no value for them.
        params.put("cardno", "");
        params.put("address", "");
        params.put("phone", tel);
        beginRequest(EVENT_SIGN_ACTIV, URL_SIGN_ACTIV, params);
    }
    
    public void setOnGetCityActivCommontsListener(OnListListener<Commont> onGetCityActivCommontsListener){
        mOnGetCityActivCommontsListener = onGetCityActivCommontsListener;
    }
    
    /**
     * Pages through the comments of one activity keyed by esid. It uses the same
     * pageSize-then-pageIndex order and int-to-text conversion as getCityActivs.
     */
    public void getCityActivCommonts(String activId ,int pageSize,int pageIndex){
        Map<String, String> params = new HashMap<String, String>();
        params.put("esid", activId);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        beginRequest(EVENT_GET_CITYACTIV_COMMONNTS, URL_GET_CITYACTIV_COMMONNTS, params);
    }
    
    public void setOnAddCityCommontListener(OnDataListener<Boolean> onAddCityCommontListener){
        mOnAddCityCommontListener = onAddCityCommontListener;
    }
    
    /**
     * Posts a comment using the caller's token; the reply is parsed as Boolean and delivered to
     * mOnAddCityCommontListener.
     */
    public void addCityCommont(String esid,String token,String commmark){
        Map<String, String> params = new HashMap<String, String>();
        params.put("esid", esid);
        params.put("token", token);
        params.put("commmark", commmark);
        beginRequest(EVENT_ADD_CITYACTIV_COMMOMT, URL_ADD_CITYACTIV_COMMOMT, params);
    }
    
    public void setOnGetPrefrentialActivsListener(OnListListener<CityActiv> onGetPrefrentialActivsListener){
        mOnGetPrefrentialActivsListener = onGetPrefrentialActivsListener;
    }
    
    /**
     * Takes no arguments and passes null instead of a parameter map, as getFilterData and
     * getEsListByHot also do.
     */
    public void getPrefrentialActivs(){
        beginRequest(EVENT_GET_PREFRENTIALACTIVS, URL_GET_PREFRENTIALACTIVS, null);
    }
    
    public void setOnGetFilterDataListener(OnDataListener<ActivFilterData> onGetFilterDataListener){
        mOnGetFilterDataListener = onGetFilterDataListener;
    }

    public void getFilterData(){
        beginRequest(EVENT_GET_FILTER_DATA, URL_GET_FILTER_DATA, null);
    }
    
    public void setOnGetActivsListener(OnListListener<CityActiv> onGetActivsListener){
        mOnGetActivsListener = onGetActivsListener;
    }
    
    /**
     * The argument order is name, pageIndex, pageSize, typeid. Swapping the two page values still
     * compiles because both are int. typeid goes out as decimal text, for example 3 becomes "3".
     */
    public void getActivList(String name, int pageIndex,int pageSize ,int typeid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("name",name);
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("typeid", String.valueOf(typeid));
        beginRequest(EVENT_GET_ACTIV_LIST, URL_GET_ACTIV_LIST, params);
    }
    
    public void setOnRobVotesListener(OnDataListener<Boolean> onRobVotesListener){
        mOnRobVotesListener = onRobVotesListener;
    }
    
    /**
     * Only the phone number is sent, under the key tel. The Boolean reply goes to the listener set
     * by setOnRobVotesListener.
     */
    public void getVote(String tel){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", tel);
        beginRequest(EVENT_GET_VOTE, URL_GET_VOTE, params);
    }
    
    public void setOnGetGroupActivListener(OnListListener<GroupActiv> onGetGroupActivListener){
        mOnGetGroupActivListener = onGetGroupActivListener;
    }
    
    /**
     * Asks for group activities of the given type; the reply is parsed into GroupActiv for
     * mOnGetGroupActivListener.
     */
    public void getGroupActivs(String type){
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        beginRequest(EVENT_GET_GROUP_ACTIV, URL_GET_GROUP_ACTIV, params);
    }
    
    public void setOnGetCityActivByTagListener(OnListListener<CityActiv> onGetCityActivByTagListener){
        mOnGetCityActivByTagListener = onGetCityActivByTagListener;
    }
    
    /**
     * Unlike the other paged requests, page index and size arrive as strings and go into the map
     * unchanged, so the caller controls their format and nothing converts or checks them here.
     */
    public void getCityActivByTag(String tag,String pageindex,String pagesize){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", tag);
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        beginRequest(EVENT_GET_CITYACTIV_TAG, URL_GET_CITYACTIV_TAG, params);
    }
    
    public void setOnGetCityActivByGroupListener(OnListListener<CityActiv> onGetCityActivByGroupListener){
        mOnGetCityActivByGroupListener = onGetCityActivByGroupListener;
    }
    
    /**
     * Integer.toString gives the same text as the String.valueOf calls elsewhere, so 2 becomes
     * "2". The key is the camel-case groupId, which getAdvertByGroup also uses.
     */
    public void getCityActivByGroup(String groupId,int pageindex,int pagesize){
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("pageindex", Integer.toString(pageindex));
        params.put("pagesize", Integer.toString(pagesize));
        beginRequest(EVENT_GET_CITYACTIV_GROUP, URL_GET_CITYACTIV_GROUP, params);
    }
    
    public void setOnGetGroupImgListener(OnListListener<Advert> onGetGroupImgListener){
        mOnGetGroupImgListener = onGetGroupImgListener;
    }
    
    /**
     * Sends the same groupId key as getCityActivByGroup, but the reply is parsed into Advert and
     * delivered to mOnGetGroupImgListener.
     */
    public void getAdvertByGroup(String groupId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        beginRequest(EVENT_GET_GROUP_IMG, URL_GET_GROUP_IMG, params);
    }
    
    public void setOnGetHotActivListener(OnListListener<CityActiv> onGetHotActivListener){
        mOnGetHotActivListener = onGetHotActivListener;
    }
    
    /**
     * Needs no arguments, and the reply parses into CityActiv for mOnGetHotActivListener.
     */
    public void getEsListByHot(){
        beginRequest(EVENT_GET_HOT_ACTIV, URL_GET_HOT_ACTIV, null);
    }
    
    public void setOnGetActivDetailListener(OnDataListener<CityActivDetail> onGetActivDetailListener){
        mOnGetActivDetailListener = onGetActivDetailListener;
    }
    
    /**
     * Sends activId and phone, the same keys as getActivJoinByUser, and both replies parse into
     * CityActivDetail. Only the endpoint and the listener slot tell the two apart.
     */
    public void getActivDetailById(String activId,String phone){
        Map<String, String> params = new HashMap<String, String>();
        params.put("activId", activId);
        params.put("phone", phone);
        beginRequest(EVENT_GET_ACTIV_DETAIL, URL_GET_ACTIV_DETAIL, params);
    }
    
    
    public void setOnGetActivDetailMenuListener(OnListListener<ActivDetailMenu> onGetActivDetailMenuListener){
        mOnGetActivDetailMenuListener = onGetActivDetailMenuListener;
    }
    
    /**
     * Needs only activId; the reply is parsed into ActivDetailMenu for
     * mOnGetActivDetailMenuListener.
     */
    public void getActivDetailMenu(String activId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("activId", activId);
        beginRequest(EVENT_GET_ACTIV_DETAIL_MENU, URL_GET_ACTIV_DETAIL_MENU, params);
    }
    
    /**
     * Its slot is separate from the detail listeners, so a screen that shows both detail and
     * joinability must set both.
     */
    public void setOnGetActivJoinAbleListener(OnDataListener<CityActivDetail> onGetActivJoinAbleListener){
        mOnGetActivJoinAbleListener = onGetActivJoinAbleListener;
    }
    
    /**
     * Sends the same keys as getActivDetailById, but under EVENT_GET_ACTIV_JOINABLE, so the reply
     * reaches mOnGetActivJoinAbleListener.
     */
    public void getActivJoinByUser(String activId,String phone){
        Map<String, String> params = new HashMap<String, String>();
        params.put("activId", activId);
        params.put("phone", phone);
        beginRequest(EVENT_GET_ACTIV_JOINABLE, URL_GET_ACTIV_JOINABLE, params);
    }
    
    public void setOnGetHtmlActivDetailListener(OnDataListener<ActivDetail> onGetHtmlActivDetailListener){
        mOnGetHtmlActivDetailListener = onGetHtmlActivDetailListener;
    }
    
    /**
     * Sends the login phone as loginTel rather than phone. channel_num keeps its underscore both
     * as argument and key, and the reply is parsed into ActivDetail rather than CityActivDetail.
     */
    public void getHtmlActivDetail(String activId,String loginTel,String channel_num){
        Map<String, String> params = new HashMap<String, String>();
        params.put("activId", activId);
        params.put("loginTel", loginTel);
        params.put("channel_num", channel_num);
        beginRequest(EVENT_GET_HTML_ACTIV_DETAIL, URL_GET_HTML_ACTIV_DETAIL, params);
    }
    
}
