/*
 * Shows one gold-coin store item, named by the "id" and "name" intent extras, and lets the user
 * spend gold to exchange for it. onCreate wires the views and registers listeners on one GoldApi
 * for the detail load and the exchange result, and on a PersonApi for the user's gold balance,
 * then starts both the detail and the balance requests. The detail listener fills mStore, which
 * gates the exchange button. The balance listener stores gold in CommonData, which the click
 * handler compares against mStore.gold before asking for confirmation. A failed load shows an
 * error view whose retry repeats the detail request.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.api.GoldApi;
import com.velbelia.zjsz.activity.person.api.PersonApi;
import com.velbelia.zjsz.activity.person.bean.Gold;
import com.velbelia.zjsz.activity.person.bean.Store;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.dialog.HintDialog;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import net.tsz.afinal.FinalBitmap;

/**
 * 商品详情
 */
public class StoreDetailActivity extends Activity {

    /**
     * Set only by a successful details callback; the exchange click handler returns early while it
     * is null, so taps before the load finishes do nothing.
     */
    private Store mStore;

    /**
     * Kept as a field so onResume can scroll it back to the top each time the screen returns.
     */
    private ScrollView mScrllMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_store_details);

        mScrllMain = (ScrollView) findViewById(R.id.scroll_main);
        findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A single toast, created with empty text and reused by every callback below, each of
        // which sets its message before showing it.
        final Toast toast = ToastUtil.showToast(StoreDetailActivity.this, "");
        final FinalBitmap bitmap = FinalBitmap.create(StoreDetailActivity.this);

        // When the id is empty, none of the block below runs: no request is made, and only the
        // back button is wired.
        final String storeId = getIntent().getStringExtra("id");
        if (!storeId.equals("")) {
            final String storeName = getIntent().getStringExtra("name");
            TextView title = (TextView) findViewById(R.id.text_title);
            // An empty name leaves the title the layout already has.
            if (!storeName.equals("")) {
                title.setText(storeName);
            }

            // This one instance serves both the details request and the exchange request; each
            // listener is registered before its matching call, so the reply has a receiver
            // waiting.
            final GoldApi api = new GoldApi();
            // 兑换中
            final LinearLayout linear_exchange = (LinearLayout) findViewById(R.id.linear_exchange);
            // 标题栏
            RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
            // 修改高度
            DensityUtil.headHeight(this, headView);
            // 加载失败
            final View loading_error = findViewById(R.id.loading_error);
            // 加载中
            final View loading_data = findViewById(R.id.loading_data);
            // 缩略图
            final ImageView storeImage = (ImageView) findViewById(R.id.store_image);
            // 商品名称
            final TextView textName = (TextView) findViewById(R.id.store_name);
            // 商品价格
            final TextView textPrice = (TextView) findViewById(R.id.store_price);
            // 兑换金币
            final TextView textGold = (TextView) findViewById(R.id.store_gold);
            // 商品数量
            final TextView textCount = (TextView) findViewById(R.id.store_count);
            // 商品时间
            final TextView textTime = (TextView) findViewById(R.id.store_time);
            // 商品说明
            final TextView textExplain = (TextView) findViewById(R.id.store_explain);
            // 兑换按钮
            final TextView textExchange = (TextView) findViewById(R.id.order_exchange);

            api.setOnGetStoreDetailsListener(new OnDataListener<Store>() {
                @Override
                public void onData(boolean isSuccess, Store data, int id, String msg) {
                    // Needs both the success flag and non-null data; anything else is treated like
                    // a failed load and shows the error view.
                    if (isSuccess && data != null) {
                        // 保存商品数据
                        mStore = data;
                        bitmap.display(storeImage, data.detailUrl);
                        textName.setText(data.name);
                        textPrice.setText("￥" + data.price);
                        textGold.setText(data.gold + "金币");
                        // A count of "-1" is shown as unlimited; any other value gets the unit
                        // suffix, so "20" is shown as "20份".
                        if (data.count.equals("-1")) {
                            textCount.setText("不限");
                        } else {
                            textCount.setText(data.count + "份");
                        }
                        textTime.setText(data.startTime + "-" + data.endTime);
                        textExplain.setText(data.explain);

                        // Either a sold-out item (lastnum "0") or an earlier exchange disables the
                        // button; neither check re-enables it.
                        if (data.lastnum.equals("0")) {
                            // 已卖完
                            textExchange.setEnabled(false);
                        }

                        if (data.isExchange) {
                            // 已兑换过
                            textExchange.setEnabled(false);
                        }

                        // Hiding both overlays reveals the filled-in content.
                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.GONE);
                    } else {
                        loading_data.setVisibility(View.GONE);
                        loading_error.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ErrorCode error) {
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                    // Only these three codes produce a toast; any other ErrorCode just leaves the
                    // error view showing.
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
            // First details request, using the token of the user currently logged in according to
            // CommonData.
            api.getStoreDetails(storeId, CommonData.getInstance().getLoginer().token);

            // 失败后重新加载
            loading_error.findViewById(R.id.text_pro).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry shows the loading view again and repeats the same request with
                            // a freshly read token; the reply goes to the same details listener.
                            loading_data.setVisibility(View.VISIBLE);
                            loading_error.setVisibility(View.GONE);
                            api.getStoreDetails(storeId,
                                    CommonData.getInstance().getLoginer().token);
                        }
                    });

            // 兑换结果
            api.setOnExchangeStoreListener(new OnDataListener<Boolean>() {
                @Override
                public void onData(boolean isSuccess, Boolean data, int id, String msg) {
                    // Success requires the flag and a Boolean result of true.
                    if (isSuccess && data) {
                        // Flags in shared CommonData that the user record should be refreshed
                        // after gold was spent.
                        CommonData.getInstance().setUpdateUser("1");

                        linear_exchange.setVisibility(View.GONE);
                        // What follows depends on the store name from the intent. "电影票" re-enables
                        // the button, and "流量兑换" keeps it disabled. Any other name shows no dialog
                        // and leaves the button disabled as it was set at confirmation.
                        if (storeName.equals("电影票")) {
                            textExchange.setEnabled(true);
                            HintDialog dialog = new HintDialog(StoreDetailActivity.this,
                                    "兑换成功！稍后请注意查收\n我们的电子兑换码短信哦！");
                            dialog.show();
                        } else if (storeName.equals("流量兑换")) {
                            HintDialog dialog = new HintDialog(StoreDetailActivity.this,
                                    "兑换成功！可发送108至\n10001号进行流量查询哦。");
                            dialog.show();
                            textExchange.setEnabled(false);
                        }
                    } else {
                        // Any failed exchange hides the progress view and re-enables the button so
                        // the user can try again.
                        linear_exchange.setVisibility(View.GONE);
                        textExchange.setEnabled(true);
                        // Only reply id 8 shows the server's message in a dialog; other failures
                        // give no message.
                        if (id == 8) {
                            HintDialog dialog = new HintDialog(StoreDetailActivity.this, msg);
                            dialog.show();
                        }
                    }
                }

                @Override
                public void onError(ErrorCode error) {
                    // Same recovery as a failed reply: hide the progress view, re-enable the
                    // button, then toast for the three known codes.
                    linear_exchange.setVisibility(View.GONE);
                    textExchange.setEnabled(true);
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

            // A separate API object fetches the balance. Its result only goes into CommonData,
            // which the exchange click reads later.
            final PersonApi pApi = new PersonApi();
            pApi.setOnGetGoldListener(new OnDataListener<Gold>() {
                @Override
                public void onData(boolean isSuccess, Gold data, int id, String msg) {
                    if (isSuccess && data != null) {
                        // Stored as a string, and parsed back with Integer.valueOf at click time.
                        CommonData.getInstance().setGold(String.valueOf(data.gold));
                    } else {
                        toast.setText("获取我的金币失败");
                        toast.show();
                    }
                }

                @Override
                public void onError(ErrorCode error) {
                    toast.setText("获取我的金币失败");
                    toast.show();
                }
            });
            // Runs alongside the details request; a click before it answers compares against
            // whatever CommonData already held.
            pApi.getGold(CommonData.getInstance().getLoginer().token);

            // 兑换
            textExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // nothing to exchange until the store's details have loaded
                    if (mStore == null) {
                        return;
                    }
                    // Balance is compared to price: a balance of "150" and a price of "100" gives
                    // 150 >= 100, so the confirmation dialog opens; a balance of "80" falls to the
                    // insufficient-gold toast.
                    int gold = Integer.valueOf(CommonData.getInstance().getGold());
                    if (gold >= Integer.valueOf(mStore.gold)) {
                        new AlertDialog.Builder(StoreDetailActivity.this).setTitle("提示信息")
                                .setMessage("亲,您确认花费" + mStore.gold + "金币兑换该物品么~~？")
                                .setCancelable(false)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Shows the in-progress view and disables the button
                                        // before sending, so no second exchange starts while one
                                        // is pending; the exchange listener reverses this.
                                        linear_exchange.setVisibility(View.VISIBLE);
                                        textExchange.setEnabled(false);
                                        // Arguments are token first, then storeId, the reverse of
                                        // getStoreDetails.
                                        api.exchangeStore(
                                                CommonData.getInstance().getLoginer().token,
                                                storeId);
                                    }
                                }).setNegativeButton("否", null).create().show();
                    } else {
                        toast.setText("亲您的金币不足！");
                        toast.show();
                    }
                }
            });
        }
    }

    /** 回到顶部 */
    @Override
    protected void onResume() {
        // Every resume scrolls the content back to the top.
        mScrllMain.smoothScrollTo(0, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
