/*
 * Process-wide holder for route-search results and related lists, so that one screen can store
 * them and another read them. The single instance is created lazily. Fields stay null until set.
 * Getters return the stored references themselves, so a caller changing a list afterwards changes
 * what every reader sees.
 */
package com.velbelia.zjsz.goout.commondata;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.velbelia.zjsz.goout.bean.Focus;

import java.util.List;

public class GooutCommonData {
	private static GooutCommonData mInstance = null;
	/**
	 * A single transit plan kept separately from the list of transit plans below.
	 */
	private MKTransitRoutePlan mMKTraPlan;
	private List<MKTransitRoutePlan> mMKTraPlans;
	private List<MKRoutePlan> mMKDriPlans;
	private List<MKRoutePlan> mMKWalPlans;
	private List<MKPlanNode> mMKPlanNodes;
	private String drivingRouteName;
	private String walkingRouteName;
	private List<Focus> mNewFocus;

	private GooutCommonData() {
	}

	/**
	 * Synchronized so two threads making the first call cannot create two instances; the setters
	 * and getters are not synchronized.
	 */
	public synchronized static GooutCommonData getInstance() {
		if (mInstance == null) {
			mInstance = new GooutCommonData();
		}
		return mInstance;
	}

	public void setMKTraPlan(MKTransitRoutePlan mKTraPlan) {
		this.mMKTraPlan = mKTraPlan;
	}

	public MKTransitRoutePlan getMKTraPlan() {
		return mMKTraPlan;
	}

	/**
	 * Stores the caller's list reference rather than a copy, replacing any previous list.
	 */
	public void setMKTraPlans(List<MKTransitRoutePlan> mKTraPlan) {
		this.mMKTraPlans = mKTraPlan;
	}

	public List<MKTransitRoutePlan> getMKTraPlans() {
		return mMKTraPlans;
	}

	public void setMKDriPlans(List<MKRoutePlan> mkDriPlans) {
		this.mMKDriPlans = mkDriPlans;
	}

	public List<MKRoutePlan> getMKDriPlans() {
		return mMKDriPlans;
	}

	public void setMKWalPlans(List<MKRoutePlan> mkWalplan) {
		this.mMKWalPlans = mkWalplan;
	}

	public List<MKRoutePlan> getMKWalPlans() {
		return mMKWalPlans;
	}

	public void setMKPlanNodes(List<MKPlanNode> mKPlanNodes) {
		this.mMKPlanNodes = mKPlanNodes;
	}

	public List<MKPlanNode> getMKPlanNodes() {
		return mMKPlanNodes;
	}
	
	public void setDrivingRouteName(String drivingRouteName){
		this.drivingRouteName = drivingRouteName ;
	}
	
	public String getDrivingRouteName() {
		return drivingRouteName;
	}

	public void setWalkingRouteName(String name){
		this.walkingRouteName = name ;
	}
	
	public String getWalkingRouteName() {
		return walkingRouteName;
	}

	/**
	 * Like the other setters, this overwrites the previous value, and passing null clears it.
	 */
	public void setNewFocus(List<Focus> newFocus) {
		this.mNewFocus = newFocus;
	}

	public List<Focus> getNewFocus() {
		return mNewFocus;
	}

}
