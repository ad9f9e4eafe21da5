/*
 * Edits one profile field of the signed-in user, chosen by the type extra (username, nickname or
 * email). onCreate binds the views and loads the token and saved login info, and setType fills in
 * the title, label, hint and current value. On save, the text must be non-empty and differ from
 * the saved value before the matching UserUtil update is sent with the phone cached in CacheUtil;
 * otherwise the screen just closes. resHandler closes the progress dialog, then either finishes
 * with RESULT_OK or shows the server message.
 */
package com.elrenor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.bean.LoginInfo;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UserUtil;
import com.velbelia.zjsz.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity{
    TitleBar title;
    TextView tv_key;
    EditText et_value;
    ImageView iv_clear;
    Button btn_save;
    TextView tv_save;
    
    /**
     * Taken from the launching intent; any value other than the three known types leaves the
     * fields unfilled and makes save do nothing.
     */
    String type;
    String token;
    LoginInfo logininfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        title = (TitleBar)findViewById(R.id.update_title);
        title.setParentActivity(this);
        title.hideShare();
        tv_key=(TextView)findViewById(R.id.update_tv_key);
        et_value=(EditText)findViewById(R.id.update_et_value);
        iv_clear=(ImageView)findViewById(R.id.update_iv_clear);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // The clear icon shows only while the field has text. The watcher is added before setType
        // fills in the saved value, so the icon already matches that value when the screen opens.
        et_value.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    iv_clear.setVisibility(View.INVISIBLE);
                }else{
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        
        
        type = getIntent().getStringExtra("type");
        token = SharedPreferencesUtil.getToken(this);
        logininfo = SharedPreferencesUtil.getLoginInfo(this);
        setType(type);
    }
    
    /**
     * Reads the matching field from the saved login info, so logininfo must be non-null for any of
     * the three known types.
     */
    private void setType(String type){
    	
        if("username".equals(type)){
        	
            title.setCenterText("用户名");
            tv_key.setText("用户名");
            et_value.setHint("请输入用户名");
            et_value.setText(logininfo.getM().getName());
        }else if("nickname".equals(type)){
        	
            title.setCenterText("昵称");
            tv_key.setText("昵称");
            et_value.setHint("请输入昵称");
            et_value.setText(logininfo.getM().getNick());
        }else if("email".equals(type)){
        	
            title.setCenterText("邮箱");
            tv_key.setText("邮箱");
            et_value.setHint("请输入邮箱");
            et_value.setText(logininfo.getM().getEmail());
        }
    }
    
    /**
     * Compares the edited text with the saved value using TextUtils.equals; for example, an
     * unchanged nickname returns false and save just closes the screen. Unknown types count as
     * changed.
     */
    private boolean isChange(String type){
        if("username".equals(type)){
            return !TextUtils.equals(et_value.getText().toString(), logininfo.getM().getName());
        }else if("nickname".equals(type)){
            return !TextUtils.equals(et_value.getText().toString(), logininfo.getM().getNick());
        }else if("email".equals(type)){
            return !TextUtils.equals(et_value.getText().toString(), logininfo.getM().getEmail());
        }
        
        return true;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_iv_clear:
                et_value.setText("");
                break;
            case R.id.btn_save:
                if("username".equals(type)){
                    if(TextUtils.isEmpty(et_value.getText().toString())){
                        this.showToast("请输入用户名");
                        return;
                    }
                    // Unchanged input closes the screen without a request, so only real edits
                    // reach the server.
                    if(isChange(type)){
                        showInteractingProgressDialog();
                        UserUtil.updateName(CacheUtil.getInstance().getString("phone"),
                                et_value.getText().toString(), resHandler);
                    }else{
                        this.finish();
                    }
                    
                    
                }else if("nickname".equals(type)){
                    if(TextUtils.isEmpty(et_value.getText().toString())){
                        this.showToast("请输入昵称");
                        return;
                    }
                    if(isChange(type)){
                        showInteractingProgressDialog();
                        UserUtil.updateNick(CacheUtil.getInstance().getString("phone"),
                                et_value.getText().toString(), resHandler);
                    }else{
                        this.finish();
                    }
               }else if("email".equals(type)){
                    if(TextUtils.isEmpty(et_value.getText().toString())){
                        this.showToast("请输入邮箱");
                        return;
                    }
                    if(isChange(type)){
                        showInteractingProgressDialog();
                        UserUtil.updateMail(CacheUtil.getInstance().getString("phone"),
                                et_value.getText().toString(), resHandler);
                    }else{
                        this.finish();
                    }
               }
                
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Shared by all three update calls, so success and failure are handled the same way for every
     * field.
     */
    private ResponseHandler resHandler = new ResponseHandler() {

        @Override
        public void onSuccess(final JSONObject json) {
            dismissInteractingProgressDialog();
            try {
                // A TSR_RESULT of "0" marks success, and the caller receives RESULT_OK through
                // setResult before finish.
                if("0".equals(json.getString("TSR_RESULT"))){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // The server message is shown through runOnUiThread, so the toast is posted on
                    // the main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showToast(json.getString("TSR_MSG"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("操作失败，请稍后再试");
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                // A response without TSR_RESULT ends up here and shows the generic failure
                // message.
                showToast("操作失败，请稍后再试");
            }
            
        }

        @Override
        public void onError(JSONObject json) {
            // An error only closes the progress dialog; the screen stays open with the entered
            // text so the user can save again.
            dismissInteractingProgressDialog();
        }
        
    };

    
    
}
