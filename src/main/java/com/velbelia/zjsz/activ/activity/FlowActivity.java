package com.velbelia.zjsz.activ.activity;

import com.velbelia.zjsz.esurfing.activity.PlusFlowActivity;

/**
 * 免费流量活动：即天翼加油包页面（免费流量包领取）
 */
public class FlowActivity extends PlusFlowActivity {
}
