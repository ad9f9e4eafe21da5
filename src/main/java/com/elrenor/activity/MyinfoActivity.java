/*
 * Shows the signed-in member's profile from stored login info and lets the user change it. Tapping
 * a field row opens an edit screen for a result. Tapping the head row opens a popup that leads to
 * the camera or the gallery, then to a crop step, then to an upload. onActivityResult chains
 * request codes 1000 and 1001 into a crop, and onPictureChooseResult turns the crop result into a
 * local file. onPictureChoosed stores that path in file_path, and uploadHead runs SubmitPost on a
 * worker thread that posts its outcome to a main-thread Handler. After a successful upload, or
 * when any edit screen returns, resetData refetches member info, saves it and calls setData to
 * redraw the rows.
 */
package com.elrenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Member;
import com.elrenor.fragment.MyinfoFragment;
import com.elrenor.fragment.SelectPicPopupWindow;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.h5plus.plugins.CommonPlugin;
import com.elrenor.util.ContentUtil;
import com.elrenor.util.FileHelp;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.ImageLoaderUtil;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UserUtil;
import com.elrenor.widget.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 我的-个人信息
 */
public class MyinfoActivity extends BaseActivity{

	/**
	 * Set each time a crop is launched, pointing at the crop output file. onPictureChooseResult
	 * falls back to it when the crop result intent is null. It is cleared on every head-row tap.
	 */
	Uri uritempFile; //裁剪输出图片路径
	/**
	 * Request code used for every edit screen. When one of them returns OK, onActivityResult
	 * refetches member data.
	 */
	public static final int RESULTCODE_MSG = 2000;
	public static final int RESULTCODE_HEAD = 2001;
	private Handler handler;
	LinearLayout ll_main, ll_head, myinfo_ll_username, ll_username, ll_nickname, ll_mobile, ll_email, ll_password;
	RoundedImageView iv_head;
	TextView tv_username, tv_nickname, tv_mobile, tv_email, tv_password;
	/**
	 * Filled by setData from stored login info. resetData reads its token, so setData must have
	 * run before any refresh.
	 */
	Member member;
	TitleBar title;

	/**
	 * A new popup is built on each head-row tap; itemsOnClick and dissmissPopup act on the latest
	 * one.
	 */
	SelectPicPopupWindow sPopWindow;
	Toast toast;
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		ll_main=(LinearLayout) findViewById(R.id.myinfo_main);
		ll_head = (LinearLayout) findViewById(R.id.myinfo_ll_head);
		myinfo_ll_username = (LinearLayout) findViewById(R.id.myinfo_ll_username);
		View line = findViewById(R.id.line);

		iv_head = (RoundedImageView) findViewById(R.id.myinfo_iv_head);
		ll_username = (LinearLayout) findViewById(R.id.myinfo_ll_username);
		tv_username = (TextView) findViewById(R.id.myinfo_tv_username);
		ll_nickname = (LinearLayout) findViewById(R.id.myinfo_ll_nickname);
		tv_nickname = (TextView) findViewById(R.id.myinfo_tv_nickname);
		ll_mobile = (LinearLayout) findViewById(R.id.myinfo_ll_mobile);
		tv_mobile = (TextView) findViewById(R.id.myinfo_tv_mobile);
		ll_email = (LinearLayout) findViewById(R.id.myinfo_ll_email);
		tv_email = (TextView) findViewById(R.id.myinfo_tv_email);	
		ll_password = (LinearLayout) findViewById(R.id.myinfo_ll_password);
		tv_password = (TextView) findViewById(R.id.myinfo_tv_password);		
		title = (TitleBar) findViewById(R.id.myinfo_title);
		title.setParentActivity(this);
		title.hideShare();
		// The username row and its separator line are hidden, so the username branch in onClick
		// cannot be reached from this screen.
		myinfo_ll_username.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		ll_head.setOnClickListener(this);
		ll_username.setOnClickListener(this);
		ll_nickname.setOnClickListener(this);
		ll_mobile.setOnClickListener(this);
		// The email row is hidden but still gets a listener.
		ll_email.setVisibility(View.GONE);
		ll_email.setOnClickListener(this);
		ll_password.setOnClickListener(this);
		
		handler = new Handler();
		// Must run last so member is set before any click can trigger resetData.
		setData();
	}
	
	@Override
	public void onClick(View v) {
		// One intent serves all rows. The "type" extra tells UpdateActivity which field to edit,
		// while the mobile and password rows retarget the same intent with setClass.
		Intent intent = new Intent(this, UpdateActivity.class);
		switch (v.getId()) {
		case R.id.myinfo_ll_head:
			// Dropping the previous crop output keeps a new pick from falling back to an old file.
			uritempFile=null;
			// The popup is posted rather than shown inline, so it opens after the current click
			// dispatch returns. It is anchored to the bottom centre of ll_main.
			handler.post(new Runnable() {

				@Override
				public void run() {
					sPopWindow = new SelectPicPopupWindow(MyinfoActivity.this, itemsOnClick, "");
					sPopWindow.showAtLocation(ll_main,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});

			break;
		case R.id.myinfo_ll_username:
			intent.putExtra("type", "username");
			startActivityForResult(intent, RESULTCODE_MSG);
			break;
		case R.id.myinfo_ll_nickname:
			intent.putExtra("type", "nickname");
			startActivityForResult(intent, RESULTCODE_MSG);
			break;
		case R.id.myinfo_ll_mobile:
			intent.setClass(this, UpdatePhone2Activity.class);
			startActivityForResult(intent, RESULTCODE_MSG);
			break;
		case R.id.myinfo_ll_email:
			intent.putExtra("type", "email");
			startActivityForResult(intent, RESULTCODE_MSG);
			break;
		case R.id.myinfo_ll_password:
			intent.setClass(this, UpdatePasswordActivity.class);
			startActivityForResult(intent, RESULTCODE_MSG);
			break;
		default:
			break;
		}
	}
	 // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            // Both buttons close the popup before starting the camera or gallery request.
            sPopWindow.dismiss();
            switch (v.getId()) {
            case R.id.btn_take_photo:
                launchCamera();
                dissmissPopup();
                break;
            case R.id.btn_pick_photo:
                launchPictureChoose();
                dissmissPopup();
                break;
            default:
                break;
            }        
        }       
    };
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
		// leaves the head image unchanged and uploads nothing.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// Request 300 only shows its cap_result string as a toast.
			case 300://拍摄二维码
				String url = data.getStringExtra("cap_result");
				showToast(url);
				break;

				// Result of launchCamera: the photo was written to the camera save path, and that
				// file becomes the crop input.
				case 1000:  
					try{
						// onPictureChooseResult uploads the picture-choose file directly if it
						// exists, so it is deleted before each crop to stop an earlier file from
						// being reused.
						FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
						Intent intent = new Intent();
						intent.setDataAndType(Uri.fromFile(new File(getCameraSaveFilePath())), "image/*");
						intent.setAction("com.android.camera.action.CROP");//action is capture
						intent.putExtra("crop", "true");
						intent.putExtra("return-data", true);
						intent.putExtra("noFaceDetection", true);
						intent.putExtra("aspectX", 1);// 裁剪框比例
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 300);// 输出图片大小
						intent.putExtra("outputY", 300);
						// Crop output goes to small.jpg at the external storage root. The URI is
						// kept in uritempFile so the result can still be read when the returned
						// intent carries no data.
						uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
						File direct = new File(Environment.getExternalStorageDirectory().getPath()
								+ "/");
						if (!direct.exists()) {
							direct.mkdir();
						}
						intent.putExtra("output", uritempFile);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						// Camera and gallery crops both report under
						// RequestCode_LaunchChoosePicture, so one branch handles either source.
						startActivityForResult(intent, RequestCode_LaunchChoosePicture);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片裁剪失败");
					}
					break;

				// Result of launchPictureChoose: the returned intent is reused, keeping the data
				// URI of the chosen image, and turned into a crop request with the same extras as
				// the camera case.
				case 1001:
					try{
						Intent intent = data;
						intent.setAction("com.android.camera.action.CROP");
						FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));
						intent.putExtra("crop", "true");
						intent.putExtra("return-data", true);
						intent.putExtra("noFaceDetection", true);
						intent.putExtra("aspectX", 1);// 裁剪框比例
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 300);// 输出图片大小	
						intent.putExtra("outputY", 300);
						uritempFile = Uri.parse("file:///" +Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
						File direct = new File(Environment.getExternalStorageDirectory().getPath()
								+ "/");
						if (!direct.exists()) {
							direct.mkdir();
						}
						intent.putExtra("output", uritempFile);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						startActivityForResult(intent, RequestCode_LaunchChoosePicture);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片裁剪失败");
					}

					break;
				case RequestCode_LaunchChoosePicture:
					try{
						// Failures here, including the NullPointerException thrown when a gallery
						// image cannot be decoded, end in a toast.
						onPictureChooseResult(data);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片获取失败");
					}
					break;
				case RESULTCODE_MSG:					
					// Null means no extra head image is loaded after the refresh.
					resetData(null);
					break;
			default:
				break;
			}
		}
	}

	private void resetData(final String headPic) {
		// Uses the token of the member loaded by setData. The progress dialog stays up until one
		// of the two callbacks dismisses it.
		HttpUtil.getMemberInfo(member.getToken(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissInteractingProgressDialog();
				if (responseBody!=null) {
					HttpResult result=HttpUtil.getHttpResult(responseBody);
					if(result.getCode()==0){
						LoginInfo logininfo=(LoginInfo) HttpUtil.getResultBean(result, LoginInfo.class);
						Member m=logininfo.getM();
						String headPic=m.getHeadPic();
						if(headPic!=null && headPic.lastIndexOf("http://")>0){
							m.setHeadPic(headPic.substring(headPic.lastIndexOf("http://")));
						}
						logininfo.setM(m);
						SharedPreferencesUtil.setLoginInfo(getApplicationContext(), logininfo);
						setData();
					}else if(result.getCode()==30002){
						ContentUtil.showToast(result.getMsg());
						SharedPreferencesUtil.setToken(MyinfoActivity.this, null);
						startActivity(new Intent(MyinfoActivity.this, LoginActivity.class));
					}else{
						ContentUtil.showToast(result.getMsg());
					}
				}
				// Here headPic is the method parameter, because the local variable of the same
				// name is scoped to the success branch. It loads after every successful response,
				// whatever the result code.
				if (headPic!=null) {
					ImageLoaderUtil.loadImg(headPic, iv_head, R.drawable.head);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissInteractingProgressDialog();
			}
		});
		showInteractingProgressDialog();
		/** 刷新中心页面数据 */
		MyinfoFragment.needUpdateInfo = true;
	}

	/**
	 * Re-reads login info from preferences on every call. An empty field shows placeholder text in
	 * orange and a filled one shows in black.
	 */
	private void setData() {
		LoginInfo logininfo=SharedPreferencesUtil.getLoginInfo(this);
		member=logininfo.getM();
		// With no member stored, the rows keep whatever they last showed.
		if(member!=null){		
			// An empty head address keeps the current drawable.
			if (!TextUtils.isEmpty(member.getHeadPic())) {
				ImageLoaderUtil.loadImg(member.getHeadPic(), iv_head, R.drawable.head);
			}
			if (!TextUtils.isEmpty(member.getName())) {
				tv_username.setText(member.getName());
				tv_username.setTextColor(getResources().getColor(android.R.color.black));
			} else {
				tv_username.setText("未填写");
				tv_username.setTextColor(getResources().getColor(R.color.theme_orange));
			}
			if (!TextUtils.isEmpty(member.getNick())) {
				tv_nickname.setText(member.getNick());
				tv_nickname.setTextColor(getResources().getColor(android.R.color.black));
			} else {
				tv_nickname.setText("未填写");
				tv_nickname.setTextColor(getResources().getColor(R.color.text_orange));
			}
			if (!TextUtils.isEmpty(member.getPhone())) {
				tv_mobile.setText(member.getPhone());
				tv_mobile.setTextColor(getResources().getColor(android.R.color.black));
			} else {
				tv_mobile.setText("未绑定");
				tv_mobile.setTextColor(getResources().getColor(R.color.text_orange));
			}
			if (!TextUtils.isEmpty(member.getEmail())) {
				tv_email.setText(member.getEmail());
				tv_email.setTextColor(getResources().getColor(android.R.color.black));
			} else {
				tv_email.setText("未填写");
				tv_email.setTextColor(getResources().getColor(R.color.text_orange));
			}
			if (!TextUtils.isEmpty(member.getPassword())) {
				// The stored password is never displayed; a fixed six-character mask is shown
				// instead.
				tv_password.setText("******");
				tv_password.setTextColor(getResources().getColor(android.R.color.black));
			} else {
				tv_password.setText("未设置");
				tv_password.setTextColor(getResources().getColor(R.color.text_orange));
			}
		}
	}
	
    //关闭图片选择弹窗
    private void dissmissPopup(){
    	// Guards against a popup that was never built or is already closed.
    	if(sPopWindow!=null&&sPopWindow.isShowing()){
    		sPopWindow.dismiss();
    	}
	}
    /**
     * Request code for the crop step, distinct from 1000 (camera) and 1001 (gallery).
     */
    protected static final int RequestCode_LaunchChoosePicture = 10001;
	/**
	 * Target size passed to compressBitmapFile, matching the 300×300 crop output.
	 */
	protected int mChoosePhotoReqWidth = 300;
	protected int mChoosePhotoReqHeight = 300;
	/**
	 * When false, a gallery file path found through MediaStore is uploaded without compression.
	 */
	protected boolean mIsChoosePhotoCompression = true;
	/**
	 * 调用系统相机
	 */
	protected void launchCamera(){
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory must exist before the camera app writes the photo to this path.
			FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraSaveFilePath())));
			// 1000 is the camera code handled in onActivityResult.
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片获取失败");
		}
	}
	
	/**
	 * 调用系统相册
	 */
	protected void launchPictureChoose(){
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The picture-choose file is written later during result handling, so its directory is
			// prepared now.
			FileHelp.checkOrCreateDirectory(FileHelp.getPictureChooseFilePath(this));
			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			// Failures are only logged; unlike launchCamera, no toast is shown.
			e.printStackTrace();
		}
	}
	
	protected String getCameraSaveFilePath(){
		// The same path is the camera output and the crop input for request 1000.
		return FileHelp.getCameraSaveFilePath(MyinfoActivity.this);
	}

	/**
	 * 选择图片意图返回
	 */
	public void onPictureChooseResult(Intent data){
		// Returns only when there is neither a result intent nor a crop output URI to read.
		if(data==null&&uritempFile==null)return;
		File headFile=new File(FileHelp.getPictureChooseFilePath(this));
		// An existing picture-choose file takes priority and is uploaded unnamed.
		if(headFile.exists()){
			onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
			return;
		}
		// Prefers the result intent's data URI and falls back to the crop output URI.
		Uri contentUri = data!=null?data.getData():uritempFile;
		// Content URIs are looked up through MediaStore to get a display name and a filesystem
		// path.
		if (contentUri != null && ("" + contentUri).startsWith("content")) {
			Cursor cursor = getContentResolver().query(contentUri, new String[]{ MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			try {
			if (cursor != null && cursor.moveToFirst()) {
				String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
				String pictrueFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				if (pictrueFilePath == null) {
					pictrueFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				}
				// Without a filesystem path, the image is decoded through the resolver, saved at
				// quality 90 to the picture-choose path, shrunk to 300×300 and uploaded. Any
				// failure becomes a NullPointerException, which onActivityResult catches.
				if (pictrueFilePath == null) {
					try{
						pictrueFilePath = FileHelp.getPictureChooseFilePath(this);
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentUri);
						FileHelp.saveBitmapToFile(pictrueFilePath, bitmap, 90);
						FileHelp.compressBitmapFile(pictrueFilePath, pictrueFilePath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
						onPictureChoosed(pictrueFilePath, displayName);
					} catch(Exception e){
						e.printStackTrace();
						throw new NullPointerException("从相册获取图片失败");
					}
				} else {
					// compressBitmapFile is given the picture-choose path and the found file, and
					// the picture-choose path is what gets uploaded.
					if (mIsChoosePhotoCompression) {
						FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this), pictrueFilePath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
						onPictureChoosed(FileHelp.getPictureChooseFilePath(this), displayName);
					} else {
						onPictureChoosed(pictrueFilePath, displayName);
					}
				}
			}
			} finally {
				// The cursor is closed even when the no-path branch throws.
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (contentUri != null && contentUri.toString().startsWith("file")) {
			File file = new File(contentUri.getPath());
			if (file.exists()) {
				FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this), file.getPath(), mChoosePhotoReqWidth, mChoosePhotoReqHeight);
				onPictureChoosed(FileHelp.getPictureChooseFilePath(this), file.getName());
			}
		} else {
			// Any other or missing scheme decodes uritempFile through the resolver. An IOException
			// leaves the bitmap null, so nothing is uploaded and no message appears.
			Bitmap bitmap = null;
			try {
				InputStream in = getContentResolver().openInputStream(uritempFile);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				FileHelp.saveBitmapToFile(FileHelp.getPictureChooseFilePath(this), bitmap);
				if (mIsChoosePhotoCompression) {
					FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this), FileHelp.getPictureChooseFilePath(this), mChoosePhotoReqWidth, mChoosePhotoReqHeight);
				}
				onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
			}
		}
	}
	
	/**
	 * Written by onPictureChoosed on the main thread before the upload thread starts; SubmitPost
	 * reads it on that thread.
	 */
	String file_path;
	protected void onPictureChoosed(String filePath, String name) {
		// An empty path shows a failure toast instead of starting an upload.
		if (!TextUtils.isEmpty(filePath)) {
			file_path = filePath;
			uploadHead();
			showInteractingProgressDialog();
		}else{
			showToast("图片获取失败");
		}
	}
	
	/**
	 * 上传头像图片到服务器，multipart格式, UTF-8编码
	 */
	public void SubmitPost(final Handler handler) {
		String url = "http://data2.upload-host.example:8090/bestpayTicket_api/upload/uploadImg";
		// Blocking network call, so it must run off the main thread, as uploadHead does. Outcomes
		// are posted to the handler: what=1 with the new head address, what=5 with the server
		// message, or an empty what=0 on a non-200 status or a parse or IO error.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			FileBody bin;
			// With an empty file_path no request is made and no message is posted.
			if (!FunctionUtil.isEmpty(file_path)) {
				bin = new FileBody(new File(file_path));
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("imgs", bin);		
				// The multipart form carries the image as "imgs", "type" set to "1", and the saved
				// token.
				reqEntity.addPart("type", new StringBody("1", Charset.forName("UTF-8")));// 如果有文字加在这
				reqEntity.addPart("token", new StringBody(SharedPreferencesUtil.getToken(this), Charset.forName("UTF-8")));
				httppost.setEntity(reqEntity);
				HttpResponse response = httpclient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {
					// Only a 200 response body is read and parsed; any other status posts an empty
					// what=0.
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					HttpResult httpResult=new Gson().fromJson(result, HttpResult.class);
					if (httpResult.isSuccess()) {
						Message msg=new Message();
						// The handler uses this data string as the head image address.
						msg.obj=httpResult.getData().toString();
						msg.what = 1;
						handler.sendMessage(msg);
		
				}else{
					Message msg=new Message();
					msg.obj=httpResult.getMsg();
					msg.what=5;
					handler.sendMessage(msg);
					// Returning here skips the updateHeadpic call below.
					return;
				}
				// After the success message, the head address is also sent through UserUtil, keyed
				// by the cached phone. Its onError posts what=0, which makes the handler show the
				// failure toast even after the success toast.
				UserUtil.updateHeadpic(CacheUtil.getInstance().getString("phone"), httpResult.getData().toString(), new ResponseHandler() {
					
					@Override
					public void onSuccess(JSONObject json) {
						
					}
					
					@Override
					public void onError(JSONObject json) {
						handler.sendEmptyMessage(0);
					}
				});
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		} catch (JsonParseException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} catch (ParseException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			try {
				// The client's connections are shut down on every path, including after the early
				// return.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void uploadHead() {
		// Bound to the looper of the thread that calls uploadHead; here that is the main thread,
		// reached from onActivityResult. Any message other than what=1 shows obj, or a default
		// failure text when obj is null, as with the empty what=0 messages.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissInteractingProgressDialog();
				if (msg.what == 1) {
					showToast("头像更新成功！");
					// Refreshes the stored member and loads the new head again after the response.
					// The next line loads it immediately.
					resetData(msg.obj.toString());
					ImageLoaderUtil.loadImg(msg.obj.toString(), iv_head, R.drawable.head);
					
					if(CommonPlugin.indexWebview!=null){
						// The script reloads the top webview; its try/catch swallows any script
						// error.
						CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
					}
				}else {
					showToast(msg.obj!=null?String.valueOf(msg.obj):"头像更新失败");
				}
			}
		};
		// A new thread is started for each upload because SubmitPost blocks on the network.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SubmitPost(mHandler);
			}
		}).start();

	}
}
