/*
 * A form for asking that a parked car be moved. It starts a location request whose first fix fills
 * the address field, and it loads car types into a spinner. It also lets the user take a camera
 * photo, which is saved to external storage and uploaded. On submit it validates the plate, phone,
 * address, photo and type, then sends the move request. Each API object reports back through a
 * listener registered in onCreate before its call is made, and those callbacks write shared fields
 * such as imageUrl and serinum, which later steps read. A click record is saved when the screen is
 * created and updated in onStop with the serial number the save returned.
 */
package com.velbelia.zjsz.movecar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ReplacementTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.movecar.api.MoveCarApi;
import com.velbelia.zjsz.movecar.bean.CarType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 一键挪车
 */
public class MoveCarActivity extends Activity {

	/**
	 * One MoveCarApi serves the car-type fetch, the image upload and the move request; each result
	 * comes back through the listener set on it in onCreate.
	 */
	private MoveCarApi mApi;
	/**
	 * Assigned only inside the tokenInfo.json read callback, even when that read reports failure;
	 * it is passed to both click-record calls.
	 */
	private String mToken;

	private EditText carNo;
	private EditText editTel;
	private EditText editSite;
	private ImageView image;
	private Toast toast;

	private FinalBitmap mFinalBitmap;
	/**
	 * Stays empty until an upload reports a non-empty URL; submit refuses to send while it is
	 * empty.
	 */
	private String imageUrl = "";

	/**
	 * One dialog is built once and reused for both the success and the not-found outcomes; each
	 * outcome sets the hint text and whether the order button is visible.
	 */
	private Dialog mDialog;
	private TextView mTitle, mHint;
	private Button cancel;

	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_move_car);
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.initEngineManager(this);
		}
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The fix is requested right away only when the client reports it has started; it is
		// delivered to myListener.
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();

		// A single toast is created with empty text and reused; every message sets new text and
		// shows it again, so messages replace each other instead of queuing.
		toast = ToastUtil.showToast(MoveCarActivity.this, "");

		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		final LinearLayout linearLock = (LinearLayout) findViewById(R.id.linear_look);
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoveCarActivity.this.finish();
			}
		});
		findViewById(R.id.text_flow).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoveCarActivity.this, UseFlowActivity.class);
				startActivity(intent);
			}
		});

		mApi = new MoveCarApi();
		carNo = (EditText) findViewById(R.id.edit_carcode);
		// This changes what is displayed; submit reads the plate through the same transformation,
		// so what is checked and sent is what is shown.
		carNo.setTransformationMethod(new InputLowerToUpper());
		final Spinner spinner = (Spinner) findViewById(R.id.type_spinner);
		editTel = (EditText) findViewById(R.id.edit_tel);
		// For a logged-in user the phone field is prefilled, but it stays editable and is what
		// submit sends as the contact number.
		if (CommonData.getInstance().isLogined())
			editTel.setText(CommonData.getInstance().getLoginer().tel);
		editSite = (EditText) findViewById(R.id.edit_address);
		mFinalBitmap = FinalBitmap.create(this);
		image = (ImageView) findViewById(R.id.locale_image);

		// carTypes and types are parallel lists: spinner row i shows carTypes.get(i).type, and
		// submit relies on that to pick the id at the selected index.
		final List<CarType> carTypes = new ArrayList<CarType>();
		final List<String> types = new ArrayList<String>();

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_movecar_spinner_checked_text,
				types) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call without reusing convertView; the selected
				// row gets the highlight colours, 15sp text and the checked icon, and other rows
				// get 14sp text and the unchecked icon.
				View view = View.inflate(MoveCarActivity.this, R.layout.layout_homemaking_spinner_item_layout, null);
				TextView menuName = (TextView) view.findViewById(R.id.spinner_item_label);
				ImageView menuImage = (ImageView) view.findViewById(R.id.spinner_item_checked_image);
				menuName.setText(types.get(position));
				if (spinner.getSelectedItemPosition() == position) { // 判断是否为选中行
					view.setBackgroundColor(MoveCarActivity.this.getResources().getColor(R.color.spinner_bg_color));
					menuName.setTextColor(MoveCarActivity.this.getResources().getColor(R.color.ms_enterbt_bgwhite));
					menuName.setTextSize(15);
					menuImage.setImageResource(R.drawable.ic_homemaking_spinner_checked);
				} else {
					view.setBackgroundColor(MoveCarActivity.this.getResources().getColor(R.color.meishi_list_item_bg));
					menuName.setTextColor(MoveCarActivity.this.getResources().getColor(R.color.activ_maintext_color));
					menuName.setTextSize(14);
					menuImage.setImageResource(R.drawable.ic_homemaking_spinner_uncheck);
				}
				return view;
			}
		};
		adapter.setDropDownViewResource(R.layout.layout_homemaking_spinner_item_layout);
		spinner.setAdapter(adapter);

		mApi.setOnGetCarTypeListener(new OnListListener<CarType>() {
			@Override
			public void onList(boolean isSuccess, List<CarType> data, int errorCode, String errorReason) {
				if (isSuccess) {
					// An empty successful list leaves the spinner empty; submit then stops at the
					// carTypes.isEmpty check.
					if (data.size() != 0) {
						// addAll appends, so each callback adds rows; getCarType is called once in
						// this method.
						carTypes.addAll(data);
						for (int i = 0; i < carTypes.size(); i++) {
							types.add(carTypes.get(i).type);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					toast.setText("获取车型失败");
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Any error code other than these three shows no message.
				if (code == ErrorCode.NetworkError) {
					toast.setText("网络错误");
					toast.show();
				} else if (code == ErrorCode.ServerError) {
					toast.setText("服务器错误");
					toast.show();
				} else if (code == ErrorCode.DataError) {
					toast.setText("数据错误");
					toast.show();
				}
			}
		});

		mApi.getCarType();

		mApi.setOnUploadImageListener(new OnDataListener<String>() {
			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				if (isSuccess) {
					// A successful upload with an empty URL changes neither imageUrl nor the
					// preview and shows no toast.
					if (!data.equals("")) {
						imageUrl = data;
						mFinalBitmap.display(image, data);
						toast.setText("上传成功");
						toast.show();
					}
				} else {
					toast.setText("上传失败");
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				if (code == ErrorCode.NetworkError) {
					toast.setText("网络错误");
					toast.show();
				} else if (code == ErrorCode.ServerError) {
					toast.setText("服务器错误");
					toast.show();
				} else if (code == ErrorCode.DataError) {
					toast.setText("数据错误");
					toast.show();
				}
			}
		});

		findViewById(R.id.locale_image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 0x20 is the one onActivityResult matches; since no output file is
				// given, the camera returns a small bitmap in the "data" extra.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, 0x20);
			}
		});

		TextView text_image_max = (TextView) findViewById(R.id.text_image_max);
		text_image_max.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_image_max.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MoveCarActivity.this, LocalePictureActivity.class);
				startActivity(intent);
			}
		});
		// 提示框
		mDialog = new Dialog(MoveCarActivity.this, R.style.CustomDialog);
		mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.text_title);
		mHint = (TextView) mDialog.findViewById(R.id.text_hint);
		cancel = (Button) mDialog.findViewById(R.id.dialog_button_ok);
		mTitle.setText("温馨提示");

		// 一键挪车
		mApi.setOnMoveCarListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				// Success needs both isSuccess and a true payload; the form fields are cleared,
				// and the dialog's button is relabelled and shown so it can open the order list.
				if (isSuccess && data) {
					// linearLock is made visible when the request is sent and is hidden in every
					// outcome here.
					linearLock.setVisibility(View.GONE);
					carNo.setText("");
					editTel.setText("");
					editSite.setText("");
					mFinalBitmap.display(image, "");
					mHint.setText("已匹配到车主信息,114客服正在为您转接车主,可能需要等待几分钟,请稍后.");
					cancel.setText("查订单");
					cancel.setVisibility(View.VISIBLE);
					mDialog.show();
				} else {
					switch (errorCode) {
					// Error code 8 shows the server's own reason as a toast instead of the
					// not-found dialog.
					case 8:
						linearLock.setVisibility(View.GONE);
						toast.setText(errorReason);
						toast.show();
						break;

					default:
						linearLock.setVisibility(View.GONE);
						mHint.setText("未查到该车主的信息,万分抱歉,请核对车牌号是否输入正确后再进行查询.");
						cancel.setVisibility(View.GONE);
						mDialog.show();
						break;
					}
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// A transport or parse error shows the same not-found dialog as a failed lookup,
				// plus a toast naming the kind of error.
				linearLock.setVisibility(View.GONE);
				mHint.setText("未查到该车主的信息,万分抱歉,请核对车牌号是否输入正确后再进行查询.");
				cancel.setVisibility(View.GONE);
				mDialog.show();
				if (code == ErrorCode.NetworkError) {
					toast.setText("网络错误");
					toast.show();
				} else if (code == ErrorCode.ServerError) {
					toast.setText("服务器错误");
					toast.show();
				} else if (code == ErrorCode.DataError) {
					toast.setText("数据错误");
					toast.show();
				}
			}
		});

		mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		// 查订单跳转
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
				Intent intent = new Intent(MoveCarActivity.this, MoveCarRecordActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.text_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, typed "abc1o" becomes "ABC10": the lowercase letters are raised and
				// o becomes 0, which then passes isTrue and the length check.
				String number = carNo.getTransformationMethod().getTransformation(carNo.getText(), carNo).toString();
				String tel = editTel.getText().toString();
				String site = editSite.getText().toString();

				// The checks run in this order and only the first failing one shows a toast; the
				// plate must be exactly five letters or digits, because the "苏E" prefix is added
				// when sending, so "ABC10" is sent as "苏EABC10".
				if (number.equals("")) {
					toast.setText("车牌号不能为空");
					toast.show();
				} else if (!isTrue(number)) {
					toast.setText("请输入数字或字母");
					toast.show();
				} else if (number.length() != 5) {
					toast.setText("车牌号位数不对，请重新确认");
					toast.show();
				} else if (tel.equals("")) {
					toast.setText("手机号不能为空");
					toast.show();
				} else if (site.equals("")) {
					toast.setText("地址不能为空");
					toast.show();
				} else if (imageUrl.equals("")) {
					toast.setText("现场照片不能为空");
					toast.show();
				} else if (carTypes.isEmpty()) {
					toast.setText("获取车型失败");
					toast.show();
				} else {
					// The spinner position indexes carTypes directly through the parallel lists
					// built by the car-type listener.
					CarType carType = carTypes.get(spinner.getSelectedItemPosition());
					if (CommonData.getInstance().isLogined()) {
						// The form phone and the logged-in user's phone are sent as separate
						// arguments; the literal strings "name" and "sex" are passed as given.
						mApi.moveCar("苏E" + number, carType.id, "name", "sex", tel, site, imageUrl, CommonData
								.getInstance().getLoginer().tel);
						linearLock.setVisibility(View.VISIBLE);
					} else {
						// When the user is not logged in, the login screen opens and the form
						// keeps its contents, so the user must submit again after returning.
						Intent intent = new Intent(MoveCarActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		// 统计点击数
		String fileName = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(fileName, String.class, false, new OnDataListener<String>() {

			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				mToken = data;
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});

		otherApi = new OtherApi();
		otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {

			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				// serinum is kept for the update sent in onStop; it stays null if the save never
				// succeeds.
				if (isSuccess && data != null) {
					serinum = data;
					Log.i("---------MoveCarActivity:标识码---------", serinum);
				}
			}

			@Override
			public void onError(ErrorCode code) {

			}
		});

		otherApi.saveModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "4", CommonData
				.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera result for request 0x20 is handled; a cancelled capture changes
		// nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == 0x20) {
			Bitmap b = (Bitmap) data.getExtras().get("data");
			// The file is named by the capture time down to the second and goes under zjsz/image
			// on external storage.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
			String name = df.format(new Date());
			String fileNmae = Environment.getExternalStorageDirectory().toString() + File.separator + "zjsz/image/"
					+ name + ".jpg";
			srcPath = fileNmae;
			File myCaptureFile = new File(fileNmae);
			BufferedOutputStream bos;
			try {
				// When storage is not mounted, nothing is written and a toast is shown, yet the
				// upload below still runs with srcPath.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The parent directory is created on first use, because FileOutputStream
					// cannot create missing directories.
					if (!myCaptureFile.getParentFile().exists()) {
						myCaptureFile.getParentFile().mkdirs();
					}
					bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
					// The thumbnail is written as a JPEG at quality 80.
					b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
				} else {
					toast.setText("保存失败，SD卡无效");
					toast.show();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The upload result reaches the upload listener, which sets imageUrl and the preview.
			mApi.uploadImage(srcPath);
		}
	}

	private String srcPath;

	/**
	 * Returns false at the first character outside 0x30–0x39, 0x41–0x5a or 0x61–0x7a; an empty
	 * string returns true.
	 */
	public boolean isTrue(String chars) {
		for (int i = 0; i < chars.length(); i++) {
			char c = chars.charAt(i);
			if ((c < 0x30 || c > 0x39) && (c < 0x41 || c > 0x5a) && (c < 0x61 || c > 0x7a)) {
				return false;
			}
		}
		return true;
	}

	// 小写字母显示为大写，I/i 显示为 1，O/o 显示为 0
	public class InputLowerToUpper extends ReplacementTransformationMethod {

		@Override
		protected char[] getOriginal() {
			return "abcdefghijklmnopqrstuvwxyzIO".toCharArray();
		}

		@Override
		protected char[] getReplacement() {
			return "ABCDEFGH1JKLMN0PQRSTUVWXYZ10".toCharArray();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps running until a non-null one arrives.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			String lat = String.valueOf(location.getLatitude());
			// Stopping the client after the first non-null fix fills the address field once,
			// leaving later edits by the user in place.
			if (mLocClient != null && lat != null) {
				editSite.setText(location.getAddrStr());
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	protected void onDestroy() {
		// The client is also stopped here for the case where no fix ever arrived to stop it in the
		// listener.
		if (mLocClient != null)
			mLocClient.stop();
		// 退出时销毁定位
		super.onDestroy();
	}

	private OtherApi otherApi;
	private String serinum;

	@Override
	protected void onStop() {
		super.onStop();
		// onStop runs whenever another screen covers this one, for example the camera or login
		// screen, so an update can be sent several times; it carries serinum as the save callback
		// left it.
		otherApi.updateModelClickRecord(mToken, CommonData.getInstance().getVersionInfo(), "0", "4", serinum, CommonData
				.getInstance().getChannelNum());
	}

}
