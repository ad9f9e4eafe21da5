/*
 * Searches food entries by keyword near a location handed in by the caller, and lists the results.
 * The longitude and latitude extras are read once from the starting intent. Each text change that
 * leaves non-blank text calls api.getCateByKey with that text and those coordinates. The listener
 * registered earlier then refills the shared cates list and refreshes the adapter, or reports the
 * failure in a toast. Tapping a row opens MeiShiDetailActivity for that entry, and one toast
 * object is re-texted for every message.
 */
package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.adapter.MeiShiAdapter;
import com.velbelia.zjsz.meishi.api.MeiShiApi;
import com.velbelia.zjsz.meishi.bean.Cate;

import java.util.ArrayList;
import java.util.List;

public class MeiShiSearchActivity extends Activity {
    private String mCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meishi_search_list);

        // The returned Toast is kept and only its text is replaced before each show below, so
        // every message goes through this one object.
        final Toast toast = ToastUtil.showToast(this, "");

        View imgBack = findViewById(R.id.menu_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeiShiSearchActivity.this.finish();
            }
        });

        final EditText edit = (EditText) findViewById(R.id.meishi_edit);
        View deleteImg = findViewById(R.id.img_delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setText("");
            }
        });

        // getStringExtra gives null when the caller did not set an extra, and the values are
        // passed unchanged to every search and to the detail screen.
        String longitude = getIntent().getStringExtra("longitude");
        String latitude = getIntent().getStringExtra("latitude");
        final MeiShiApi api = new MeiShiApi();
        ListView listView = (ListView) findViewById(R.id.search_meishi_list);
        // This list is the adapter's backing data, and the listener edits it in place and then
        // calls notifyDataSetChanged, so this same instance must stay with the adapter.
        final List<Cate> cates = new ArrayList<Cate>();
        final MeiShiAdapter adapter = new MeiShiAdapter(this, cates);
        listView.setAdapter(adapter);

        // The listener is registered before the text watcher is added, so it is in place before
        // any search can be triggered.
        api.setOnGetCateByKeyListener(new OnListListener<Cate>() {
            @Override
            public void onList(boolean isSuccess, List<Cate> items, int totalNum, String errorReason) {
                if (isSuccess) {
                    // An empty successful result clears the previous list and shows the toast.
                    cates.clear();
                    cates.addAll(items);
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0) {
                        toast.setText("未搜索到相关数据");
                        toast.show();
                    }
                } else {
                    toast.setText(errorReason);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Only these three codes produce a message, and any other ErrorCode is dropped
                // without feedback.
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

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mCondition = edit.getText().toString();
                // Blank or whitespace-only text sends no request; for example "  " trims to "" and
                // is skipped. Clearing the box with the delete button therefore leaves the last
                // results on screen.
                if ((mCondition != null && !mCondition.trim().equals(""))) {
                    api.getCateByKey(mCondition, longitude, latitude);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is the same Cate object held in the cates
                // list.
                Cate cate = (Cate) parent.getItemAtPosition(position);
                Intent intent = new Intent(MeiShiSearchActivity.this, MeiShiDetailActivity.class);
                intent.putExtra("id", cate.id);
                // The detail screen gets the entry's own coordinates, and the ones this search was
                // started with as the user's.
                intent.putExtra("longitude", cate.longitude);
                intent.putExtra("latitude", cate.latitude);
                intent.putExtra("nlongitude", longitude);
                intent.putExtra("nlatitude", latitude);
                startActivity(intent);
            }
        });

    }

}
