/*
 * Holds the merchant identifiers and key that pay() puts into the request table and the MAC source
 * string.
 */
package com.velbelia.zjsz.bestpay.activity;

public class BestPayConstant 
{
	public static final String MERCHANTID = "YOUR_MERCHANT_ID";
	public static final String MERCHANTPWD = "YOUR_MERCHANT_PWD";
	public static final String ZJSZ_MERCHANTID = "YOUR_SUB_MERCHANT_ID";
    public static final String KEY = "YOUR_MERCHANT_KEY";
}
