/*
 * Shows the logged-in user's profile, sends each field to EditContentsActivity for editing,
 * uploads a new avatar picked through GetPhotoDialog, and logs out. Field edits come back under
 * request code 100, and the labels are then refilled from CommonData. A picked photo comes back
 * under request code 10002 with a file path, which is handed to Api.headPortrait. After a
 * successful upload or logout, the in-memory login in CommonData and the private userInfo.json
 * file are updated together. Every result is reported through one shared Toast.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.Photo;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.image.ImageLoader;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnImageListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.RoundPicUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.basemodule.view.GetPhotoDialog;

public class PersonDataActivity extends Activity implements View.OnClickListener {
    /**
     * Display-only labels; the values are edited in EditContentsActivity, which onClick starts.
     */
    private TextView editName, editTel, editMail, editSite, editCard;
    private Api api;
    /**
     * Login snapshot taken in onCreate and reread after a request-100 result; its token is what
     * the upload and logout calls send.
     */
    private UserInfo user;
    private ImageView image;
    /**
     * File path of the last image delivered by the photo dialog, as passed to the upload.
     */
    private String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basemodule_person_data);
        // A single Toast is created with empty text and reused by every listener, so each setText
        // plus show replaces the visible message instead of queueing another toast.
        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.text_person_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Precondition: someone is logged in, because user and its string fields are dereferenced
        // below without null checks.
        user = CommonData.getInstance().getLoginer();
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);
        image = (ImageView) findViewById(R.id.img_head);
        editName = (TextView) findViewById(R.id.name_edit);
        editTel = (TextView) findViewById(R.id.phone_edit);
        editMail = (TextView) findViewById(R.id.email_edit);
        editSite = (TextView) findViewById(R.id.address_edit);
        editCard = (TextView) findViewById(R.id.card_edit);
        // The avatar is requested only for a non-null, non-empty URL; otherwise the layout's
        // default image stays.
        if (user.userface != null && !user.userface.equals("")) {
            ImageLoader.getInstance(this).addTask(0, user.userface, image, new OnImageListener() {
                @Override
                public void onImage(int index, String url, Bitmap bitmap) {
                    // The downloaded bitmap is cropped to a circle before display.
                    image.setImageBitmap(RoundPicUtil.toRoundBitmap(bitmap));
                }
            });
        }
        // A field holding the literal text "null" is shown as blank; for example, truename "null"
        // leaves the name label empty, while "Li" is shown as is.
        if (user.truename.equals("null")) editName.setText("");
        else editName.setText(user.truename);
        if (user.tel.equals("null")) editTel.setText("");
        else editTel.setText(user.tel);
        if (user.email.equals("null")) editMail.setText("");
        else editMail.setText(user.email);
        if (user.adress.equals("null")) editSite.setText("");
        else editSite.setText(user.adress);
        if (user.card.equals("null")) editCard.setText("");
        else editCard.setText(user.card);
        // All five layouts route to this activity's onClick, but layout_phone has no case there,
        // so tapping it starts nothing.
        findViewById(R.id.layout_phone).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_email).setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.layout_card).setOnClickListener(this);
        findViewById(R.id.layout_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonDataActivity.this, ChangePasswordActivity.class);
                // Started with request code 101, which onActivityResult does not handle, so a
                // password change refreshes nothing on this screen.
                startActivityForResult(intent, 101);
            }
        });
        findViewById(R.id.layout_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Photo photo = new Photo(100, 100, true);
                // The dialog's pick comes back to onActivityResult under request code 10002, where
                // the chosen path is uploaded.
                new GetPhotoDialog(PersonDataActivity.this, photo).show();
            }
        });
        // The same private file is rewritten on avatar change and on logout, so the saved login
        // follows CommonData.
        final String userstr = FileUtils.getPrivatePath(this, "userInfo.json");
        api = new Api();
        // Receives the result of headPortrait, which is started from onActivityResult.
        api.setOnHeadPortraitListener(new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean success, UserInfo content, int code, String message) {
                if (success && content != null) {
                    // The shared update flag is set to "1" and the loginer is replaced by the
                    // server's returned record, before that record is persisted.
                    CommonData.getInstance().setUpdateUser("1");
                    CommonData.getInstance().setLoginer(content);
                    AsyncFileAccessor.write(userstr, content);
                    // The avatar is reloaded from the userface URL in the new record rather than
                    // from the local file that was uploaded.
                    ImageLoader.getInstance(PersonDataActivity.this).addTask(0, content.userface, image, new OnImageListener() {
                        @Override
                        public void onImage(int index, String url, Bitmap bitmap) {
                            image.setImageBitmap(RoundPicUtil.toRoundBitmap(bitmap));
                        }
                    });
                    toast.setText("更改成功！");
                    toast.show();

                } else {
                    toast.setText(message);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Only these three ErrorCode values produce a toast; any other value is ignored
                // silently.
                if (errorCode == ErrorCode.NetworkError) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode == ErrorCode.ServerError) {
                    toast.setText("服务器错误");
                    toast.show();
                } else if (errorCode == ErrorCode.DataError) {
                    toast.setText("数据错误");
                    toast.show();
                }
            }
        });
        api.setOnLogoutListener(new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean success, UserInfo content, int code, String message) {
                if (success) {
                    toast.setText("注销成功");
                    toast.show();
                    // Clearing the in-memory login and writing null to userInfo.json drops the
                    // saved session; RESULT_OK tells the caller that logout happened.
                    CommonData.getInstance().setLoginer(null);
                    AsyncFileAccessor.write(userstr, null);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast.setText(message);
                    toast.show();
                }

            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logout sends the snapshot's token and phone; the result arrives in the logout
                // listener above.
                api.Logout(user.token, user.tel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for ids without a case, so nothing is started for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_name:
                intent = new Intent(this, EditContentsActivity.class);
                intent.putExtra("name", "用户名");
                // The tag tells the editor which field it is editing (1 name, 2 email, 3 address,
                // 4 card), and "contents" pre-fills the editor with the label's current text.
                intent.putExtra("tag", 1);
                intent.putExtra("contents", editName.getText().toString());
                break;
            case R.id.layout_email:
                intent = new Intent(this, EditContentsActivity.class);
                intent.putExtra("name", "邮箱");
                intent.putExtra("tag", 2);
                intent.putExtra("contents", editMail.getText().toString());
                break;
            case R.id.layout_address:
                intent = new Intent(this, EditContentsActivity.class);
                intent.putExtra("name", "地址");
                intent.putExtra("tag", 3);
                intent.putExtra("contents", editSite.getText().toString());
                break;
            case R.id.layout_card:
                intent = new Intent(this, EditContentsActivity.class);
                intent.putExtra("name", "身份证");
                intent.putExtra("tag", 4);
                intent.putExtra("contents", editCard.getText().toString());
                break;
            default:
                break;
        }
        // All field edits share request code 100, so onActivityResult refreshes every label rather
        // than just the edited one.
        if (intent != null)
            startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Values are reread from CommonData rather than from the result Intent, so an edit
                // appears here only if it was stored there.
                user = CommonData.getInstance().getLoginer();
                if (user.truename.equals("null")) editName.setText("");
                else editName.setText(user.truename);
                if (user.tel.equals("null")) editTel.setText("");
                else editTel.setText(user.tel);
                if (user.email.equals("null")) editMail.setText("");
                else editMail.setText(user.email);
                if (user.adress.equals("null")) editSite.setText("");
                else editSite.setText(user.adress);
                if (user.card.equals("null")) editCard.setText("");
                else editCard.setText(user.card);
            }
            // result of the photo picker dialog
            if (requestCode == 10002) {
                // For this request code the result Intent is dereferenced directly, so it must
                // carry the "path" extra.
                path = data.getStringExtra("path");
                api.headPortrait(user.token, path);
            }
        }
    }
}
