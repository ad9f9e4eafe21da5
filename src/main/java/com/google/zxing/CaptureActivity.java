package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;

/**
 * 扫码界面：识别相机画面中的二维码，文字放在 extra "cap_result" 返回（RESULT_OK）；识别不到时取消返回。
 * 相机画面取自系统属性 zjsz.camera 指向的图片（本机代替设备相机）
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(System.getProperty("zjsz.camera"));
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("cap_result", text));
		} else {
			Toast.makeText(this, "未能识别该二维码", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static String decode(String imagePath) {
		Bitmap frame = null;
		try {
			FileInputStream in = new FileInputStream(imagePath);
			frame = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception noImage) {
		}
		if (frame == null) {
			return null;
		}
		int w = frame.getWidth(), h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
			return new MultiFormatReader().decode(image).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
