/*
 * Wraps the server's electronic-package endpoints on top of JsonHttpHelper. Each public get method
 * builds a string parameter map (or none) and passes it with an event code and endpoint URL to
 * beginRequest. The helper later calls onResult or onError with that same event code. The switches
 * there route list, detail and instructor responses to whichever listener field is set at callback
 * time, so a listener must be registered before the response arrives to receive it.
 */
package com.velbelia.zjsz.esurfingbag.api;

import com.velbelia.zjsz.activity.instructor.bean.Instructor;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBag;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBagDetail;

import java.util.HashMap;
import java.util.Map;

public class EsurfingBagApi extends JsonHttpHelper {
    /**
     * Event codes are base plus 1 to 5, so each request type has a distinct code that the
     * callbacks match on.
     */
    private static final int EVENT_ESURFINGBAG_API_BASE = 1000;
    //获取电子包
    private static final int EVENT_GET_ESURFINGBAG_LIST = EVENT_ESURFINGBAG_API_BASE + 1;
    //获取已下载电子包
    private static final int EVENT_GET_ESURFINGBAG_BY_USER = EVENT_ESURFINGBAG_API_BASE + 2;
    //获取电子包详情
    private static final int EVENT_GET_ESURFINGBAG_DETAIL = EVENT_ESURFINGBAG_API_BASE + 3;
    //获取已打开电子包
    private static final int EVENT_GET_OPENS_BY_USER = EVENT_ESURFINGBAG_API_BASE + 4;
    private static final int EVENT_GET_INSTRUCTOR_BY_TIME = EVENT_ESURFINGBAG_API_BASE + 5;


    private static final String HOST_SITE = "http://api.service.example:8089/api-v8.0.1/";

    /**
     * Each endpoint URL is HOST_SITE joined with a path under ws/modelmanage.
     */
    private static final String URL_GET_ESURFINGBAG_LIST = HOST_SITE + "/ws/modelmanage/getEsurfingBag";
    private static final String URL_GET_ESURFINGBAG_BY_USER = HOST_SITE + "/ws/modelmanage/getDownloadsByUser";
    private static final String URL_GET_ESURFINGBAG_DETAIL = HOST_SITE + "/ws/modelmanage/getDetailByEsurfingBag";
    private static final String URL_GET_OPENS_BY_USER = HOST_SITE + "/ws/modelmanage/getOpensByUser";
    private static final String URL_GET_INSTRUCTOR_BY_TIME = HOST_SITE + "/ws/modelmanage/getInstructorByTime";

    /**
     * One listener per routed event; a later setter call replaces the earlier listener for every
     * request still pending on that event.
     */
    private OnListListener<EsurfingBag> mOnGetEsurfingBagListener;
    private OnDataListener<EsurfingBagDetail> mOnGetEsurfingBagDetailListener;
    private OnDataListener<Instructor> mOnGetInstructorByTimeListener;

    /**
     * handleData receives the class to parse the JSON into, so the list event yields EsurfingBag
     * items, the detail event an EsurfingBagDetail and the instructor event an Instructor.
     */
    @Override
    protected void onResult(int event, JsonResult result) {
        switch (event) {
            case EVENT_GET_ESURFINGBAG_LIST:
                handleData(result, EsurfingBag.class, mOnGetEsurfingBagListener);
                break;
            case EVENT_GET_ESURFINGBAG_DETAIL:
                handleData(result, EsurfingBagDetail.class, mOnGetEsurfingBagDetailListener);
                break;
            case EVENT_GET_INSTRUCTOR_BY_TIME:
            	handleData(result, Instructor.class, mOnGetInstructorByTimeListener);
            	break;
        }
    }

    /**
     * Only the error code is forwarded, and only when a listener is set; with none, the error is
     * dropped silently.
     */
    @Override
    protected void onError(int event, ErrorCode errorCode) {
        switch (event) {
            case EVENT_GET_ESURFINGBAG_LIST:
                if (mOnGetEsurfingBagListener != null) {
                    mOnGetEsurfingBagListener.onError(errorCode);
                }
                break;
            case EVENT_GET_ESURFINGBAG_DETAIL:
                if (mOnGetEsurfingBagDetailListener != null) {
                    mOnGetEsurfingBagDetailListener.onError(errorCode);
                }
                break;
            case EVENT_GET_INSTRUCTOR_BY_TIME:
                if (mOnGetInstructorByTimeListener != null) {
                    mOnGetInstructorByTimeListener.onError(errorCode);
                }
                break;
        }
    }

    public void setOnGetEsurfingBagListener(OnListListener<EsurfingBag> listener) {
        mOnGetEsurfingBagListener = listener;
    }

    /**
     * Passes null instead of a map, so the list request carries no parameters.
     */
    public void getEsurfingBag() {
        beginRequest(EVENT_GET_ESURFINGBAG_LIST, URL_GET_ESURFINGBAG_LIST, null);
    }

    /**
     * 已下载电子包
     */
    public void getDownloadsByUser(String id, String mobile, String imei, String referrer, String channel) {
        // The mobile argument is sent under the key "phone"; null arguments are still put into the
        // map as null values.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("phone", mobile);
        map.put("imei", imei);
        map.put("referrer", referrer);
        map.put("channel", channel);

        beginRequest(EVENT_GET_ESURFINGBAG_BY_USER, URL_GET_ESURFINGBAG_BY_USER, map);
    }

    public void setOnGetEsurfingBagDetailListener(OnDataListener<EsurfingBagDetail> listener) {
        mOnGetEsurfingBagDetailListener = listener;
    }

    /**
     * The detail request is keyed by the package id alone; its result reaches the detail listener.
     */
    public void getEsurfingBagDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        beginRequest(EVENT_GET_ESURFINGBAG_DETAIL, URL_GET_ESURFINGBAG_DETAIL, map);
    }

    /**
     * 已打开电子包
     */
    public void getOpensByUser(String id, String mobile, String imei, String referrer, String channel) {
        // Sends the same five parameters as getDownloadsByUser, but to a different event code and
        // URL.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("phone", mobile);
        map.put("imei", imei);
        map.put("referrer", referrer);
        map.put("channel", channel);

        beginRequest(EVENT_GET_OPENS_BY_USER, URL_GET_OPENS_BY_USER, map);
    }

    public void setOnGetInstructorByTimeListener(OnDataListener<Instructor> listener) {
        mOnGetInstructorByTimeListener = listener;
    }

    /**
     * The time string is passed through unchanged, so its format is whatever the server expects.
     */
    public void getInstructorByTime(String time, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("time", time);
        map.put("phone", phone);

        beginRequest(EVENT_GET_INSTRUCTOR_BY_TIME, URL_GET_INSTRUCTOR_BY_TIME, map);
    }
}
