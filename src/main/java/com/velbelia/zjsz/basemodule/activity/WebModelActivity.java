package com.velbelia.zjsz.basemodule.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;

/**
 * 通用网页，与EsurfingLinkActivity相同。网址可放在"weburl"（更多服务、网页搜索）或"linkUrl"
 * （广告、H5跳转，另带"name"、"modelId"）里；没有标题时保留布局中的标题。
 */
public class WebModelActivity extends EsurfingLinkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getStringExtra("linkUrl") == null) {
            String weburl = intent.getStringExtra("weburl");
            intent.putExtra("linkUrl", weburl != null ? weburl : "");
        }
        if (intent.getStringExtra("name") == null) {
            intent.putExtra("name", "");
        }
        super.onCreate(savedInstanceState);
    }
}
