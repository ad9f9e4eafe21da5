/*
 * Public static string constants readable without an instance; their values largely match
 * BestPayInfo, where the constant named KEY here is called KEYKEY.
 */
package com.elrenor.bestpay;

public class TestConstant {

	static public final String CARD_KEY = "YOUR_CARD_KEY";
	static public final String KEY = "YOUR_DES_KEY";
	/**
	 * Not final, so it can be reassigned at run time.
	 */
	static public  String CKEY = "YOUR_CKEY";
	
	public static final String TEST_COMMCODE = "YOUR_MERCHANT_CODE";
    public static final String TEST_COMMPWD = "YOUR_MERCHANT_PWD";
	public static final String TEST_ACCOUNT = "YOUR_TEST_ACCOUNT";
	public static final String TEST_ACCOUNTPWD = "YOUR_TEST_ACCOUNT_PWD";
	
	static public final String CNO = "YOUR_CARD_NO";
	static public final String CPWD = "YOUR_CARD_PWD";

	
}
