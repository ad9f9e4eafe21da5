package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velbelia.zjsz.basemodule.bean.Photo;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择照片：拍照(action 10000)或从相册选取(action 10001)，按Photo的尺寸裁剪后存为文件，
 * 以RESULT_OK和文件路径(path)返回
 */
public class SelectPhotoActivity extends Activity {
	private static final int CAMERA = 10000;
	private static final int GALLERY = 10001;
	private Photo mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPhoto = (Photo) getIntent().getSerializableExtra("photo");
		if (mPhoto == null) {
			mPhoto = new Photo();
		}
		if (savedInstanceState != null) {
			return;
		}
		int action = getIntent().getIntExtra("action", GALLERY);
		Intent intent;
		if (action == CAMERA) {
			// 相机以extras中的"data"返回照片
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
		}
		try {
			startActivityForResult(intent, action);
		} catch (Exception e) {
			ToastUtil.showToast(this, "无法打开相机或相册").show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap = null;
				if (data.getData() != null) {
					InputStream in = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				if (bitmap != null) {
					File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
					FileOutputStream out = new FileOutputStream(file);
					crop(bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
				} else {
					ToastUtil.showToast(this, "未取得照片").show();
				}
			} catch (Exception e) {
				ToastUtil.showToast(this, "读取照片失败").show();
			}
		}
		finish();
	}

	/**
	 * 裁剪：取中间的正方形并缩放到reqWidth x reqHeight；不裁剪时只按尺寸缩小
	 */
	private Bitmap crop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (mPhoto.isCrop) {
			int side = Math.min(w, h);
			bitmap = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
			if (mPhoto.reqWidth > 0 && mPhoto.reqHeight > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, mPhoto.reqWidth, mPhoto.reqHeight, true);
			}
		} else if (mPhoto.reqWidth > 0 && mPhoto.reqHeight > 0 && (w > mPhoto.reqWidth || h > mPhoto.reqHeight)) {
			float scale = Math.min((float) mPhoto.reqWidth / w, (float) mPhoto.reqHeight / h);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		}
		return bitmap;
	}
}
