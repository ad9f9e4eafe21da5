/*
 * Edits one passenger handed over by the caller, and on a successful save returns RESULT_OK so the
 * caller reloads its list. onCreate reads the passenger from the "bundle" extra, fills the name
 * and card number fields, registers the modify listener, and then wires the submit button. On
 * submit, the edited values are written into that same passenger object, which is sent as JSON
 * through CoachApi.modifPassenger. If the received passenger has no name, onCreate shows a toast
 * and stops early, so back is the only wired control.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.Passenger;

/**
 * 修改乘客信息界面
 */
public class PassengerModifActivity extends Activity {
    /**
     * The passenger is kept in a field so the submit handler can overwrite its name and card
     * number before serializing it.
     */
    private Passenger passenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coach_passenger_modif);

        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        passenger = (Passenger) bundle.getSerializable("passenger");
        // Returning here skips the API setup, the field filling and the submit wiring, so the
        // screen stays open with only back working.
        if (passenger.passenger_name == null || passenger.passenger_name.equals("")) {
            toast.setText("从Intent中获取对象数据失败");
            toast.show();
            return;
        }
        final CoachApi api = new CoachApi();
        RelativeLayout headView = (RelativeLayout)findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);

        final EditText nameEdit = (EditText) findViewById(R.id.passenger_name_edit);
        final EditText codeEdit = (EditText) findViewById(R.id.passenger_code_edit);
        nameEdit.setText(passenger.passenger_name);
        codeEdit.setText(passenger.passenger_cardno);

        api.setOnModifPassengerListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean isOk, Boolean value, int code, String msg) {
                // Success needs both isOk and a true value; code 8 shows the server's msg
                // verbatim, and any other result gets the generic failure toast.
                if (isOk && value) {
                    toast.setText("修改成功");
                    toast.show();
                    // No data is attached; the caller's onActivityResult reloads on request 200
                    // with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else if (code == 8) {
                    toast.setText(msg);
                    toast.show();
                } else {
                    toast.setText("修改失败");
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode error) {
                // Only these three ErrorCode values show a toast; any other error shows nothing.
                if (error.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (error.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (error.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });

        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // The name is checked before the code, so if both are empty only the name message
                // appears.
                if (name == null || name.equals("")) {
                    toast.setText("姓名不能为空");
                    toast.show();
                } else if (code == null || code.equals("")) {
                    toast.setText("证件号不能为空");
                    toast.show();
                } else {
                    // The fields are changed only after both pass validation; the whole object is
                    // then serialized, so its other fields are sent exactly as received.
                    passenger.passenger_name = name;
                    passenger.passenger_cardno = code;
                    api.modifPassenger(JsonParser.parseString(passenger));
                }
            }
        });
    }
}
