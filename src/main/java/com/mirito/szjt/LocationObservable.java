/*
 * Pushes a new GeoPoint to every observer registered on this java.util.Observable.
 */
package com.mirito.szjt;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Observable;

public class LocationObservable extends Observable {
	
	/**
	 * 通知观察者位置变化
	 * 
	 * @param target
	 */
	public void notifyAllObservers(GeoPoint target) {
		// Without setChanged, notifyObservers returns without notifying anyone.
		setChanged();
		notifyObservers(target);
	}
	
}
