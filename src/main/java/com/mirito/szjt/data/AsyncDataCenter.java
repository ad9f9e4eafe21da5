/*
 * Runs load() on an AsyncTask, caches its result and passes it to the listener on the main thread.
 * Once a non-null value is cached, get answers at once with no task.
 */
package com.mirito.szjt.data;

import android.os.AsyncTask;

import com.hualong.framework.log.Logger;

public abstract class AsyncDataCenter<T> {

	private T data;
	private LoadTask task;

	public void get(OffLineDataCenter.OnDataLoadedListener<T> listener) {
		if (data == null) {
			// While a task is still pending or running, this call starts nothing and does not keep
			// its listener.
			if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
				task = new LoadTask(listener);
				task.execute();
			}
		} else {
			if (listener != null) {
				listener.onLoadComplete(data);
			}
		}
	}

	protected abstract T load();

	class LoadTask extends AsyncTask<String, Void, Void> {

		OffLineDataCenter.OnDataLoadedListener<T> listener;

		public LoadTask(OffLineDataCenter.OnDataLoadedListener<T> listener) {
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// A thrown exception is logged and leaves data null, so the listener receives null
				// and the next get starts a new task.
				data = load();
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.onLoadComplete(data);
			}
		}

	};

}
