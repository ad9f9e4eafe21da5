package com.elrenor.bean;

import java.util.List;

/**
 * 登录信息
 */
public class LoginInfo {
	private Member m;
	private List<Module> moduleList;
	private List<Advert> advList;
	private List<Advert> middleAdvList;
	private List<Announcement> noticeBoardList;
	private List<Version> versionList;
	private List<Menu> menuMemberCenterList;
	private String updateMsg;
	private int msgCount;

	public Member getM() { return m; }
	public void setM(Member m) { this.m = m; }
	public List<Module> getModuleList() { return moduleList; }
	public List<Advert> getAdvList() { return advList; }
	public List<Advert> getMiddleAdvList() { return middleAdvList; }
	public List<Announcement> getNoticeBoardList() { return noticeBoardList; }
	public List<Version> getVersionList() { return versionList; }
	public List<Menu> getMenuMemberCenterList() { return menuMemberCenterList; }
	public String getUpdateMsg() { return updateMsg; }
	public int getMsgCount() { return msgCount; }

	private int updateType() {
		return versionList == null || versionList.isEmpty() ? 0 : versionList.get(0).getUpdateType();
	}

	public boolean selectAbleUpdate() {
		return updateType() == 1;
	}

	public boolean forceUpdate() {
		return updateType() == 2;
	}
}
