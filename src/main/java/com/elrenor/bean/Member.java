package com.elrenor.bean;

/**
 * 会员信息
 */
public class Member {
	private int memberId;
	private String memberKey;
	private String token;
	private String phone;
	private String name;
	private String nick;
	private String email;
	private String headPic;
	private String password;
	private boolean pwdFlag;
	private int flag;
	private int status;
	private int goldCoin;
	private int signinCnt;
	private String appVersion;
	private String phoneModel;
	private String systemVersion;
	/** 推送开关：1 开，0 关 */
	private int lastUpdateBy;

	public int getMemberId() { return memberId; }
	public void setMemberId(int memberId) { this.memberId = memberId; }
	public String getMemberKey() { return memberKey; }
	public void setMemberKey(String memberKey) { this.memberKey = memberKey; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getHeadPic() { return headPic; }
	public void setHeadPic(String headPic) { this.headPic = headPic; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean isPwdFlag() { return pwdFlag; }
	public void setPwdFlag(boolean pwdFlag) { this.pwdFlag = pwdFlag; }
	public void setFlag(int flag) { this.flag = flag; }
	public void setStatus(int status) { this.status = status; }
	public void setGoldCoin(int goldCoin) { this.goldCoin = goldCoin; }
	public void setSigninCnt(int signinCnt) { this.signinCnt = signinCnt; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public void setPhoneModel(String phoneModel) { this.phoneModel = phoneModel; }
	public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
	public void setLastUpdateBy(int lastUpdateBy) { this.lastUpdateBy = lastUpdateBy; }

	public boolean pushOpen() {
		return lastUpdateBy == 1;
	}
}
