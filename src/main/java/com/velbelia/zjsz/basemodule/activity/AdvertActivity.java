package com.velbelia.zjsz.basemodule.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;

/**
 * 广告链接页，与EsurfingLinkActivity相同：网址在"link"里，标题"name"可缺省。
 */
public class AdvertActivity extends EsurfingLinkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String link = intent.getStringExtra("link");
        intent.putExtra("linkUrl", link != null ? link : "");
        if (intent.getStringExtra("name") == null) {
            intent.putExtra("name", "");
        }
        super.onCreate(savedInstanceState);
    }
}
