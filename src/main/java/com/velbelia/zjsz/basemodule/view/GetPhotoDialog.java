/*
 * A full-width dialog anchored to the bottom of the screen, with camera, gallery and cancel
 * buttons. A camera or gallery tap starts SelectPhotoActivity for a result, passing the held Photo
 * and an action code. Because of this, the Context given to the constructor must be an Activity.
 */
package com.velbelia.zjsz.basemodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.SelectPhotoActivity;
import com.velbelia.zjsz.basemodule.bean.Photo;

public class GetPhotoDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private Photo mPhoto;
	public GetPhotoDialog(Context context,Photo photo) {
		super(context, R.style.myDialog);
		mContext = context;
		mPhoto = photo;
		
		setContentView(R.layout.basemodule_person_select_photo);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Dismissing first means every button, cancel included, closes the dialog before anything
		// else runs.
		this.dismiss();
		// The cast throws ClassCastException if the dialog was built from a Context that is not an
		// Activity.
		Activity activity = (Activity)mContext;
		Intent intent = null;
		if(view.getId() == R.id.btn_cancel){
			this.dismiss();
		}else{
			if(view.getId() == R.id.btn_camera){
				intent = new Intent();
				intent.setClass(mContext, SelectPhotoActivity.class);
				intent.putExtra("photo", mPhoto);
				intent.putExtra("action", 10000);
			}else if(view.getId() == R.id.btn_gallery){
				intent = new Intent();
				intent.setClass(mContext, SelectPhotoActivity.class);
				intent.putExtra("photo", mPhoto);
				intent.putExtra("action", 10001);
			}
			// The result with request code 10002 goes to the hosting Activity's onActivityResult,
			// not to this dialog; the two branches differ only in the action extra, 10000 or
			// 10001.
			activity.startActivityForResult(intent, 10002);
		}
	}	
}
