/*
 * Sends move-car requests on top of JsonHttpHelper. Each public call sends its parameters to one
 * endpoint, tagged with an event id. The helper reports back through onResult or onError with that
 * id, and the id routes the result to the listener registered by the matching setter. A listener
 * must be set before its request for the result to be delivered. The four operations are
 * submitting a move request, uploading a photo, fetching car types and submitting a plate number.
 */
package com.velbelia.zjsz.movecar.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.movecar.bean.CarType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 挪车接口
 */
public class MoveCarApi extends JsonHttpHelper {

	/**
	 * One listener slot per operation. Setting a listener again replaces the previous one.
	 */
	private OnDataListener<String> mOnUploadImageListener;
	private OnDataListener<Boolean> mOnMoveCarListener;
	private OnListListener<CarType> mOnGetCarTypeListener;
	private OnDataListener<Boolean> mOnSubmitCarNoListener;

	/**
	 * The event ids run from 1001 to 1004, offset from this base. Each id is paired with one URL
	 * constant and one listener.
	 */
	private static final int EVENT_MOVECAR_API_BASE               = 1000;
	private static final int EVENT_MOVECAR_INFO        = EVENT_MOVECAR_API_BASE+1;
	private static final int EVENT_SPECIMEN_PAGE       = EVENT_MOVECAR_API_BASE+2;
	private static final int EVENT_CAR_TYPE            = EVENT_MOVECAR_API_BASE+3;
	private static final int EVENT_SUBMIT_CARNO        = EVENT_MOVECAR_API_BASE+4;

	/**
	 * Every endpoint URL below is built by appending a path to this base.
	 */
	private static final String HOST_SITE = "http://api.movecar.example:8089/api-v8.0.1/";

	private static final String URL_MOVECAR_INFO        = HOST_SITE + "ws/movecar/moveCar";
	private static final String URL_SPECIMEN_PAGE       = HOST_SITE + "ws/movecar/uploadImage";
	private static final String URL_CAR_TYPE            = HOST_SITE + "ws/movecar/getCarType";
	private static final String URL_SUBMIT_CARNO        = HOST_SITE + "ws/movecar/submitCarNo";

	@SuppressWarnings("unchecked")
	@Override
	protected void onResult(int event, JsonResult result) {
		switch (event) {
		case EVENT_MOVECAR_INFO:
			// handleData gets the expected payload class and the stored listener, which may be
			// null. Unlike onError, this method checks no listener itself.
			handleData(result, Boolean.class, mOnMoveCarListener);
			break;
		case EVENT_SPECIMEN_PAGE:
			handleData(result, String.class, mOnUploadImageListener);
			break;
		case EVENT_CAR_TYPE:
			handleData(result, CarType.class, mOnGetCarTypeListener);
			break;
		case EVENT_SUBMIT_CARNO:
			handleData(result, Boolean.class, mOnSubmitCarNoListener);
			break;
		}
	}

	@Override
	protected void onError(int event, ErrorCode errorCode) {
		// An unknown event id falls through, and no listener is called.
		switch (event) {
		case EVENT_MOVECAR_INFO:
			if (mOnMoveCarListener != null)
				mOnMoveCarListener.onError(errorCode);
			break;
		case EVENT_SPECIMEN_PAGE:
			if (mOnUploadImageListener != null)
				mOnUploadImageListener.onError(errorCode);
			break;
		case EVENT_CAR_TYPE:
			if (mOnGetCarTypeListener != null)
				mOnGetCarTypeListener.onError(errorCode);
			break;
		case EVENT_SUBMIT_CARNO:
			if (mOnSubmitCarNoListener != null)
				mOnSubmitCarNoListener.onError(errorCode);
			break;
		}
	}
	
	/**
	 * 挪车申请提交
	 * @param listener
	 */
	public void setOnMoveCarListener(OnDataListener<Boolean> listener){
		mOnMoveCarListener =listener;
	}
	public void moveCar(String carNo, String carTypeId, String name, String sex,String tel, 
			String address, String imageUrl, String loginTel){
		// All eight fields are sent as strings under these keys, and null values are put into the
		// map as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("carNo",carNo);
		params.put("carTypeId",carTypeId);
		params.put("name",name);
		params.put("sex",sex);
		params.put("tel",tel);
		params.put("address",address);
		params.put("imageUrl",imageUrl);
		params.put("loginTel",loginTel);
		beginRequest(EVENT_MOVECAR_INFO, URL_MOVECAR_INFO, params);
	}
	
	/**
	 * 上传照片
	 * @param listener
	 */
	public void setOnUploadImageListener(OnDataListener<String> listener){
		mOnUploadImageListener =listener;
	}
	public void uploadImage(String path){
		// mUrl stays null when the path is null or empty.
		String mUrl=null;
		 if(path == null || path.equals("")){
		 }else{
			 // Takes the last segment after the platform separator as the file name. For example,
			 // "/sdcard/a/b.jpg" gives "b.jpg", which is then passed to String.format together
			 // with the upload URL.
			 String[] split = path.split(File.separator);
			 String fileName="";
			 if(split != null&&split.length>0){
				 fileName=split[split.length-1];
			 }
			 mUrl=String.format(URL_SPECIMEN_PAGE, fileName);
		 }
		Map<String, String> maps = new HashMap<String, String>();
		// The local file path goes to beginUpload in the "imageFile" entry. The null third
		// argument is passed unchanged.
		maps.put("imageFile", path);
	    beginUpload(EVENT_SPECIMEN_PAGE, mUrl, null, maps);
	}

	/**
	 * 获取车型
	 * @param listener
	 */
	public void setOnGetCarTypeListener(OnListListener<CarType> listener){
		mOnGetCarTypeListener =listener;
	}
	public void getCarType(){
		// The car-type list is requested without any parameters.
		beginRequest(EVENT_CAR_TYPE, URL_CAR_TYPE, null);
	}
	
	/**
	 * 提交车牌号
	 */
	public void setOnSubmitCarNoListener(OnDataListener<Boolean> listener) {
		mOnSubmitCarNoListener = listener;
	}
	public void submitCarNo(String carNo){
		Map<String, String> params = new HashMap<String, String>();
		// Only the plate number is sent, under the "carNo" key.
		params.put("carNo", carNo);
		beginRequest(EVENT_SUBMIT_CARNO, URL_SUBMIT_CARNO, params);
	}


}
