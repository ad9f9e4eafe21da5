package com.mirito.szjt.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可过滤的分组列表适配器：保存全部数据，按关键字（toString 包含，忽略大小写）过滤出当前显示的分组。
 */
public abstract class ExpandedArrayAdapter<T> extends BaseExpandableListAdapter implements Filterable {

	private Context mContext;
	private final Object mLock = new Object();
	private List<T> mOriginalValues = new ArrayList<T>();
	private List<T> mObjects = new ArrayList<T>();
	private CharSequence mConstraint = "";
	private Filter mFilter;

	public ExpandedArrayAdapter(Context context) {
		mContext = context;
	}

	public ExpandedArrayAdapter(Context context, List<T> objects) {
		this(context);
		addAll(objects);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 当前显示（过滤后）的数据
	 */
	public List<T> getObjects() {
		return mObjects;
	}

	public void addAll(List<T> list) {
		if (list != null) {
			synchronized (mLock) {
				mOriginalValues.addAll(list);
			}
			mObjects = match(mOriginalValues, mConstraint);
		}
	}

	public void clear() {
		synchronized (mLock) {
			mOriginalValues.clear();
		}
		mObjects = new ArrayList<T>();
	}

	private List<T> match(List<T> values, CharSequence constraint) {
		String key = constraint == null ? "" : constraint.toString().toUpperCase();
		List<T> result = new ArrayList<T>();
		for (T value : values) {
			if (key.length() == 0 || String.valueOf(value).toUpperCase().contains(key)) {
				result.add(value);
			}
		}
		return result;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<T> copy;
					synchronized (mLock) {
						copy = new ArrayList<T>(mOriginalValues);
					}
					List<T> list = match(copy, constraint);
					results.values = list;
					results.count = list.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					mConstraint = constraint == null ? "" : constraint;
					mObjects = (List<T>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
