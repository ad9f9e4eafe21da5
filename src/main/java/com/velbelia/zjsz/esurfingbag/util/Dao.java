package com.velbelia.zjsz.esurfingbag.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velbelia.zjsz.esurfingbag.been.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程信息的数据库操作（每个下载地址每个线程一行，另有暂停标志）
 */
public class Dao {
	private static Dao dao = null;
	private DBHelper dbHelper;

	private Dao(Context context) {
		dbHelper = new DBHelper(context.getApplicationContext());
	}

	public static synchronized Dao getInstance(Context context) {
		if (dao == null) {
			dao = new Dao(context);
		}
		return dao;
	}

	/**
	 * 该下载地址是否还没有任何线程记录（没有记录时返回true）
	 */
	public synchronized boolean isHasInfors(String urlstr) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select count(*) from download_info where url=?",
				new String[] { urlstr });
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count == 0;
	}

	/**
	 * 保存各线程的下载信息
	 */
	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		for (DownloadInfo info : infos) {
			database.execSQL(
					"insert into download_info(thread_id,start_pos,end_pos,compelete_size,url) values (?,?,?,?,?)",
					new Object[] { info.getThreadId(), info.getStartPos(),
							info.getEndPos(), info.getCompeleteSize(),
							info.getUrl() });
		}
	}

	/**
	 * 取得该下载地址各线程的下载信息
	 */
	public synchronized List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select thread_id,start_pos,end_pos,compelete_size,url from download_info where url=? order by thread_id",
				new String[] { urlstr });
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新某线程的已完成大小
	 */
	public synchronized void updataInfos(int threadId, int compeleteSize,
			String urlstr) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL(
				"update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, urlstr });
	}

	/**
	 * 设置暂停标志 0:下载中 1:暂停
	 */
	public synchronized void updataStop(int stop, String urlstr) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("update download_info set stop=? where url=?",
				new Object[] { stop, urlstr });
	}

	/**
	 * 该下载地址是否处于暂停状态
	 */
	public synchronized boolean isStop(String urlstr) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select stop from download_info where url=? and stop=1",
				new String[] { urlstr });
		boolean stop = cursor.moveToFirst();
		cursor.close();
		return stop;
	}

	/**
	 * 下载完成或取消后删除该地址的记录
	 */
	public synchronized void delete(String urlstr) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from download_info where url=?",
				new Object[] { urlstr });
	}

	private static class DBHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "download.db";

		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table download_info(_id integer primary key autoincrement, thread_id integer, "
					+ "start_pos integer, end_pos integer, compelete_size integer, url text, stop integer default 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
