/*
 * Shows a QR code image built from the "QRresult" intent extra, sized to two-thirds of the screen
 * width with the logo drawable passed in, and shows the same text below it. onCreate must read the
 * extra before initView and setQRCodeImage run, because both read resultData. Tapping the text
 * shows a toast only for an http URL.
 */
package com.google.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.utils.QRCodeUtils;
import com.velbelia.zjsz.R;

public class QrCodeActivity extends Activity {

	private ImageView mImageViewQRCode;
	private TextView  mTextViewScan;

	private String resultData = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qrresult);
		// getStringExtra returns null when the extra is absent, so resultData can become null
		// here; later checks use TextUtils.isEmpty, which treats null like an empty string.
		resultData = getIntent().getStringExtra("QRresult");
		initView();
		setQRCodeImage();
	}

	private void initView() {
		mImageViewQRCode = (ImageView) findViewById(R.id.qrcode_img);
		mTextViewScan = (TextView) findViewById(R.id.scan_text);

		mTextViewScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only web links are shown as a toast
				if (!TextUtils.isEmpty(resultData) && URLUtil.isHttpUrl(resultData)) {
					Toast.makeText(getApplicationContext(), resultData, Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}

	private void setQRCodeImage() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		// Multiplying before dividing keeps integer precision, e.g. a 1080-pixel-wide screen gives
		// 1080 * 2 / 3 = 720 pixels per side.
		Bitmap mBitmap = QRCodeUtils.createImage(resultData, width * 2 / 3, width * 2 / 3,
				BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		mImageViewQRCode.setImageBitmap(mBitmap);
		if (!TextUtils.isEmpty(resultData)) {
			mTextViewScan.setText("" + resultData);
		} else {
			// Fallback text for an empty or null result, while the image is still set from the
			// same value.
			mTextViewScan.setText("未能识别该二维码");
		}
	}

	/**
	 * Closes the activity; the View parameter matches the click-handler signature that Android
	 * layouts expect.
	 */
	public void onBtnBackClick(View v) {
		finish();
	}

}
