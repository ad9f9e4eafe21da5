/*
 * Lists the logged-in user's passengers, lets the user tick or untick them, and returns the picks
 * as a JSON string in the "passengers" extra with RESULT_OK. onCreate registers one CoachApi
 * listener that handles every load: the first request, the retry button, and reloads after the add
 * or edit screens return OK (request codes 100 and 200). The local lists passengers (backing the
 * adapter) and chooses (the picks) are shared by all the click closures. A successful non-empty
 * load empties chooses. The loading and error panels are switched purely by visibility.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.adapter.PassengerAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.Passenger;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客选择界面
 */
public class PassengerChooseActivity extends Activity {
    private CoachApi mApi;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coach_passenger_choose_list);

        // One Toast is created up front with empty text, and every handler reuses it through
        // setText and show.
        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // mApi is a field rather than a local because onActivityResult also calls it to reload.
        mApi = new CoachApi();
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);

        final ListView listView = (ListView) findViewById(R.id.passenger_list);
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);

        // The inflated footer serves both as the loading indicator and as the empty-list message;
        // its text and progress views are kept in fields so the load callback can change them.
        View progressView = View.inflate(this, R.layout.refresh_footer, null);
        mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
        mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

        final List<Passenger> passengers = new ArrayList<Passenger>();
        final PassengerAdapter adapter = new PassengerAdapter(getApplicationContext(), passengers);

        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(progressView);
        listView.setAdapter(adapter);

        // chooses holds the picked passengers in tap order and is what the confirm button
        // serializes.
        final List<Passenger> chooses = new ArrayList<Passenger>();

        // The listener is registered before the first getPassengers call below, so that response
        // already has a handler.
        mApi.setOnGetPassengersListener(new OnListListener<Passenger>() {
            @Override
            public void onList(boolean isOk, List<Passenger> psrTemp, int code, String msg) {
                if (isOk) {
                    // A non-empty result replaces the whole list, clears the picks and removes the
                    // loading footer. An empty result keeps the footer, which then shows the "no
                    // passengers" text.
                    if (psrTemp.size() != 0) {
                        chooses.clear();
                        passengers.clear();
                        passengers.addAll(psrTemp);
                        adapter.notifyDataSetChanged();
                        mTextView.setVisibility(View.GONE);
                        listView.removeFooterView(progressView);
                    } else {
                        mTextView.setText("未添加乘客信息");
                    }
                    // Both outcomes of a successful load hide the loading and error panels.
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);
                } else {
                    toast.setText("获取数据失败");
                    toast.show();
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
                // The progress bar is hidden after any onList result; onError leaves it as it is.
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(ErrorCode error) {
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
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
        // The list is keyed by the tel of the logged-in user from CommonData.
        mApi.getPassengers(CommonData.getInstance().getLoginer().tel);

        // Retry switches back to the loading panel before requesting, so the listener can hide it
        // again on the result.
        loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_data.setVisibility(View.VISIBLE);
                loading_error.setVisibility(View.GONE);
                mApi.getPassengers(CommonData.getInstance().getLoginer().tel);
            }
        });

        findViewById(R.id.add_passenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PassengerChooseActivity.this, PassengerAddActivity.class);
                // Request code 100 marks the add screen; onActivityResult reloads when it returns
                // OK.
                startActivityForResult(intent, 100);
            }
        });

        adapter.setOnModifPassengerListener(new PassengerAdapter.ModifPassengerListener() {
            @Override
            public void onClick(Passenger passenger) {
                Intent intent = new Intent(PassengerChooseActivity.this, PassengerModifActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passenger", passenger);
                intent.putExtra("bundle", bundle);
                // The passenger travels as a Serializable inside a nested Bundle under
                // "bundle"/"passenger", the same keys PassengerModifActivity reads back.
                startActivityForResult(intent, 200);
            }
        });

        chooses.clear();
        adapter.setOnJoinPassengerListener(new PassengerAdapter.JoinPassengerListener() {
            @Override
            public void onClick(Passenger passenger) {
                // The passenger is marked checked, then passengers is rebuilt in the same order
                // with the tapped object placed wherever equals matches, and notified so the row
                // redraws; e.g. [A,B,C] with B tapped gives [A,B,C] with B.isChecked true.
                passenger.isChecked = true;
                List<Passenger> temp = new ArrayList<Passenger>();
                temp.clear();
                for (int i = 0; i < passengers.size(); i++) {
                    if (passenger.equals(passengers.get(i))) {
                        temp.add(passenger);
                    } else {
                        temp.add(passengers.get(i));
                    }
                }
                passengers.clear();
                passengers.addAll(temp);
                adapter.notifyDataSetChanged();
                chooses.add(passenger);
            }
        });

        adapter.setOnRemovePassengerListener(new PassengerAdapter.RemovePassengerListener() {
            @Override
            public void onClick(Passenger passenger) {
                // The list is rebuilt in the same way as for join, but with the tick cleared.
                passenger.isChecked = false;
                List<Passenger> temp = new ArrayList<Passenger>();
                temp.clear();
                for (int i = 0; i < passengers.size(); i++) {
                    if (passenger.equals(passengers.get(i))) {
                        temp.add(passenger);
                    } else {
                        temp.add(passengers.get(i));
                    }
                }
                passengers.clear();
                passengers.addAll(temp);
                adapter.notifyDataSetChanged();
                // The loop walks backwards so that removing index j does not shift entries still
                // to be checked; every equal entry goes, e.g. chooses [A,B,A] minus A leaves [B].
                for (int j = chooses.size() - 1; j >= 0; j--) {
                    if (passenger.equals(chooses.get(j))) {
                       chooses.remove(j);
                    }
                }
            }
        });

        findViewById(R.id.text_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one to three picks are accepted: four or more show the limit toast, zero
                // shows the "none added" toast, and otherwise chooses is serialized by JsonParser
                // and returned.
                if (chooses.size() > 3) {
                    toast.setText("至多添加3名乘客");
                    toast.show();
                } else if (chooses == null || chooses.size() == 0) {
                    toast.setText("还未添加乘客");
                    toast.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("passengers", JsonParser.parseString(chooses));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the add (100) or edit (200) screen reports RESULT_OK; a
        // cancelled return keeps the current list and picks.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 || requestCode == 200) {
                mApi.getPassengers(CommonData.getInstance().getLoginer().tel);
            }
        }
    }
}
