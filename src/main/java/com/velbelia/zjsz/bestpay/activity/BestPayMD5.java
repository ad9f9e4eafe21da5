package com.velbelia.zjsz.bestpay.activity;

import com.galtaria.bestpaydemo.CryptTool;

/**
 * 翼支付网页支付签名，与 CryptTool.md5Digest 相同
 */
public class BestPayMD5 extends CryptTool {
}
