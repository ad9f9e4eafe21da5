/*
 * Holds the fields of one payment request as strings, alongside class-wide string constants.
 * Callers fill an instance through the setters, or directly from within the same package, and read
 * the values back. The class does no formatting, validation, signing or sending, so any such step
 * happens in the code that uses it.
 */
package com.elrenor.bean;

public class BestPayInfo {
	/**
	 * Class-level constants are shared by every instance and can be read from any class without
	 * creating one; the same values also appear in TestConstant, so a change here does not carry
	 * over there.
	 */
	static public final String CARD_KEY = "YOUR_CARD_KEY";
	static public final String KEYKEY = "YOUR_DES_KEY";
	/**
	 * Unlike its neighbours this one is not final, so any code can reassign it at run time, and
	 * every reader in this class or elsewhere then sees the new value.
	 */
	static public  String CKEY = "YOUR_CKEY";
	static public final String CNO = "YOUR_CARD_NO";
	static public final String CPWD = "YOUR_CARD_PWD";
	static public final String TEST_ACCOUNT = "YOUR_TEST_ACCOUNT";
	static public final String TEST_ACCOUNTPWD = "YOUR_TEST_ACCOUNT_PWD";
	public static final String TEST_COMMCODE = "YOUR_MERCHANT_CODE";
    public static final String TEST_COMMPWD = "YOUR_MERCHANT_PWD";
	
	/**
	 * Fields are package-private, so other classes in com.elrenor.bean can read and write
	 * them without the accessors.
	 */
	String SERVICE;
	/**
	 * Every request field starts as null and stays null until set, and times are kept as strings,
	 * so no number or date parsing happens in this class.
	 */
	String MERCHANTID;
	String MERCHANTPWD;
	String SUBMERCHANTID;
	String BACKMERCHANTURL;
	String ORDERSEQ;
	String ORDERREQTRANSEQ;
	String ORDERTIME;
	String ORDERVALIDITYTIME;
	String CURTYPE;
	/**
	 * The amount is a String, so a value such as "10.00" is stored exactly as passed, with no
	 * rounding or range check.
	 */
	String ORDERAMOUNT;
	String SUBJECT;
	String PRODUCTID;
	String PRODUCTDESC;
	String CUSTOMERID;
	String SWTICHACC;
	/**
	 * This per-instance KEY is separate from the static KEYKEY constant; setting one never changes
	 * the other.
	 */
	String KEY;
	String ATTACHAMOUNT;
	String ATTACH;
	String ACCOUNTID;
	String BUSITYPE;
	String DIVDETAILS;
	String MAC;
	String PRODUCTAMOUNT;
	String SESSIONKEY;
	String USERIP;

	public String getSERVICE() {
		return SERVICE;
	}

	/**
	 * Each setter's parameter differs from its field only in the case of its first letter, and
	 * Java names are case-sensitive, so the bare assignment writes the field without needing this.
	 */
	public void setSERVICE(String sERVICE) {
		SERVICE = sERVICE;
	}

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public void setMERCHANTID(String mERCHANTID) {
		MERCHANTID = mERCHANTID;
	}

	public String getMERCHANTPWD() {
		return MERCHANTPWD;
	}

	public void setMERCHANTPWD(String mERCHANTPWD) {
		MERCHANTPWD = mERCHANTPWD;
	}

	public String getSUBMERCHANTID() {
		return SUBMERCHANTID;
	}

	public void setSUBMERCHANTID(String sUBMERCHANTID) {
		SUBMERCHANTID = sUBMERCHANTID;
	}

	public String getBACKMERCHANTURL() {
		return BACKMERCHANTURL;
	}

	public void setBACKMERCHANTURL(String bACKMERCHANTURL) {
		BACKMERCHANTURL = bACKMERCHANTURL;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public void setORDERSEQ(String oRDERSEQ) {
		ORDERSEQ = oRDERSEQ;
	}

	public String getORDERREQTRANSEQ() {
		return ORDERREQTRANSEQ;
	}

	public void setORDERREQTRANSEQ(String oRDERREQTRANSEQ) {
		ORDERREQTRANSEQ = oRDERREQTRANSEQ;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public void setORDERTIME(String oRDERTIME) {
		ORDERTIME = oRDERTIME;
	}

	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}

	public void setORDERVALIDITYTIME(String oRDERVALIDITYTIME) {
		ORDERVALIDITYTIME = oRDERVALIDITYTIME;
	}

	public String getCURTYPE() {
		return CURTYPE;
	}

	public void setCURTYPE(String cURTYPE) {
		CURTYPE = cURTYPE;
	}

	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}

	public void setORDERAMOUNT(String oRDERAMOUNT) {
		ORDERAMOUNT = oRDERAMOUNT;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	public String getPRODUCTID() {
		return PRODUCTID;
	}

	public void setPRODUCTID(String pRODUCTID) {
		PRODUCTID = pRODUCTID;
	}

	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}

	public void setPRODUCTDESC(String pRODUCTDESC) {
		PRODUCTDESC = pRODUCTDESC;
	}

	public String getCUSTOMERID() {
		return CUSTOMERID;
	}

	public void setCUSTOMERID(String cUSTOMERID) {
		CUSTOMERID = cUSTOMERID;
	}

	public String getSWTICHACC() {
		return SWTICHACC;
	}

	public void setSWTICHACC(String sWTICHACC) {
		SWTICHACC = sWTICHACC;
	}

	public String getKEY() {
		return KEY;
	}

	public void setKEY(String kEY) {
		KEY = kEY;
	}

	public String getATTACHAMOUNT() {
		return ATTACHAMOUNT;
	}

	public void setATTACHAMOUNT(String aTTACHAMOUNT) {
		ATTACHAMOUNT = aTTACHAMOUNT;
	}

	public String getATTACH() {
		return ATTACH;
	}

	public void setATTACH(String aTTACH) {
		ATTACH = aTTACH;
	}

	public String getACCOUNTID() {
		return ACCOUNTID;
	}

	public void setACCOUNTID(String aCCOUNTID) {
		ACCOUNTID = aCCOUNTID;
	}

	public String getBUSITYPE() {
		return BUSITYPE;
	}

	public void setBUSITYPE(String bUSITYPE) {
		BUSITYPE = bUSITYPE;
	}

	public String getDIVDETAILS() {
		return DIVDETAILS;
	}

	public void setDIVDETAILS(String dIVDETAILS) {
		DIVDETAILS = dIVDETAILS;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getPRODUCTAMOUNT() {
		return PRODUCTAMOUNT;
	}

	public void setPRODUCTAMOUNT(String pRODUCTAMOUNT) {
		PRODUCTAMOUNT = pRODUCTAMOUNT;
	}

	public String getSESSIONKEY() {
		return SESSIONKEY;
	}

	public void setSESSIONKEY(String sESSIONKEY) {
		SESSIONKEY = sESSIONKEY;
	}

	public String getUSERIP() {
		return USERIP;
	}

	public void setUSERIP(String uSERIP) {
		USERIP = uSERIP;
	}
	

}
