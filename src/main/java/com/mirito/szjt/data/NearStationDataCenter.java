/*
 * Finds stations that have at least one sub-station of a given kind within a radius of a point. It
 * records each in-range sub-station's distance on that sub-station and sorts the stations by their
 * nearest one. getData runs the default bus search around the current location through
 * AsyncDataCenter's single-load cache.
 */
package com.mirito.szjt.data;

import android.content.Context;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.kit.MapKit;
import com.mirito.szjt.MyApplication;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 计算附近站点，子站点已经计算出与中心点的距离，已经按距离排好序（0-...）。<br>
 * 如果某站点的子站点与中心点的距离都大于指定半径，则此站点不在范围内，舍去。
 * 
 */
public class NearStationDataCenter extends AsyncDataCenter<List<Station>> {

	/**
	 * Created on the first getData call and kept. Later calls reuse its context, and once a
	 * non-null list is cached they get that list without recomputing for a new location.
	 */
	private static NearStationDataCenter dataCenter;

	public static void getData(Context context, OffLineDataCenter.OnDataLoadedListener<List<Station>> listener) {
		if (dataCenter == null) {
			dataCenter = new NearStationDataCenter(context);
		}
		dataCenter.get(listener);
	}

	private Context context;

	public NearStationDataCenter(Context context) {
		this.context = context;
	}

	@Override
	protected List<Station> load() {
		return getNearByStations(context, MyApplication.getMyLocation(context));
	}

	public static List<Station> getNearByStations(Context context, GeoPoint center) {
		// Defaults to bus sub-stations and a radius of 500, in the units MapKit.getDistance
		// returns.
		return getNearByStations(context, ServiceCenter.Kind.STATION_BUS, 500, center);
	}

	public static List<Station> getNearByStations(Context context, ServiceCenter.Kind kind, int nearBy, GeoPoint center) {
		List<Station> stations;
		if (context != null && center != null) {
			stations = OffLineDataCenter.getStationList(context);
		} else {
			return null;
		}

		if (stations == null) {
			return null;
		}

		List<Station> nearbyStations = new ArrayList<Station>();
		// Keyed by object identity, so stations are told apart whatever their equals says. It
		// holds each in-range station's smallest distance.
		final Map<Station, Long> nearest = new IdentityHashMap<Station, Long>();
		long distance;
		SubStation sub;
		boolean isNearby;
		for (Station station : stations) {
			isNearby = false;

			if (station == null || station.getSubStationList() == null) {
				continue;
			}

			Iterator<SubStation> it = station.getSubStationList().iterator();
			while (it.hasNext()) {
				sub = it.next();
				if (sub.getCategory() != kind) {
					continue;
				}
				// A zero latitude or longitude is treated as missing coordinates.
				if (sub.getLat() == 0 || sub.getLon() == 0) {
					continue;
				}
				// The center is stored in millionths of a degree, so 31300000 becomes 31.3.
				distance = MapKit.getDistance(sub.getLat(), sub.getLon(),
						((double) center.getLatitudeE6()) / 1e6, ((double) center.getLongitudeE6()) / 1e6);
				// The test is strict, so a distance equal to nearBy is excluded. setDistance
				// writes onto sub-station objects that are shared with the cached station list.
				if (distance < nearBy) {
					sub.setDistance(distance);
					Long best = nearest.get(station);
					// Keeps the minimum: sub-stations at 300 and then 120 leave 120.
					if (best == null || distance < best) {
						nearest.put(station, distance);
					}
					isNearby = true;
				}
			}

			if (isNearby) {
				nearbyStations.add(station);
			}
		}

		// Orders stations by the distance of their nearest matching sub-station within the radius,
		// as computed in this call.
		Collections.sort(nearbyStations, new Comparator<Station>() {
			@Override
			public int compare(Station lhs, Station rhs) {
				// Every listed station got an entry on its first in-range sub-station, so get
				// never returns null here.
				return nearest.get(lhs).compareTo(nearest.get(rhs));
			}
		});

		return nearbyStations;
	}

}
