package com.velbelia.zjsz.wingshop.activity;

/**
 * 商家详情：与风云电商的商家详情为同一页面（extra "wingShop"）
 */
public class WingShopDetailActivity extends EShopDetailActivity {
}
