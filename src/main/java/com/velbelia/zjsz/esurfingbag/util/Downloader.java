package com.velbelia.zjsz.esurfingbag.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velbelia.zjsz.esurfingbag.been.DownloadInfo;
import com.velbelia.zjsz.esurfingbag.been.LoadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点下载：把文件按线程数分段，用Range请求各段写入本地文件，进度保存在数据库中。
 * 每写入一段向Handler发送 what=1, obj=下载地址, arg1=本段字节数,
 * data{"compelete":本段之前已完成的总字节数, "fileSize":文件总大小, "localfile":本地文件路径}；
 * 下载失败时发送 what=4, obj=下载地址。
 */
public class Downloader {
	private static final int INIT = 1;// 初始状态
	private static final int DOWNLOADING = 2;// 正在下载
	private static final int PAUSE = 3;// 暂停

	private String urlstr;// 下载地址
	private String localfile;// 本地文件路径
	private String filename;// 文件名
	private int threadcount;// 线程数
	private Handler mHandler;
	private Dao dao;
	private int fileSize;// 文件总大小
	private int compelete;// 已完成的总大小
	private List<DownloadInfo> infos;// 各线程的下载信息
	private int state = INIT;
	private int round = 0;// 每次暂停加一，旧线程据此停止

	public Downloader(String urlstr, String localfile, int threadcount,
			Context context, Handler mHandler, String filename) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
		this.filename = filename;
		this.dao = Dao.getInstance(context);
	}

	public synchronized boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 得到下载信息：第一次下载时取得文件大小、建立本地文件并把分段存入数据库；否则从数据库累计
	 */
	public LoadInfo getDownloaderInfors() {
		if (dao.isHasInfors(urlstr)) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
				infos = null;
				sendError();
				return new LoadInfo(0, 0, urlstr);
			}
			int range = fileSize / threadcount;
			List<DownloadInfo> list = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadcount; i++) {
				int end = (i == threadcount - 1) ? fileSize - 1 : (i + 1)
						* range - 1;
				list.add(new DownloadInfo(i, i * range, end, 0, urlstr));
			}
			dao.saveInfos(list);
			synchronized (this) {
				infos = list;
				compelete = 0;
			}
			return new LoadInfo(fileSize, 0, urlstr);
		} else {
			List<DownloadInfo> list = dao.getInfos(urlstr);
			int size = 0;
			int compeleteSize = 0;
			for (DownloadInfo info : list) {
				compeleteSize += info.getCompeleteSize();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			synchronized (this) {
				infos = list;
				fileSize = size;
				compelete = compeleteSize;
			}
			return new LoadInfo(size, compeleteSize, urlstr);
		}
	}

	/**
	 * 取得文件大小并建立同样大小的本地文件
	 */
	private void init() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(urlstr)
				.openConnection();
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");
		int length = connection.getContentLength();
		connection.disconnect();
		if (length <= 0) {
			throw new Exception("unknown length: " + urlstr);
		}
		File file = new File(localfile);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
		accessFile.setLength(length);
		accessFile.close();
		fileSize = length;
	}

	/**
	 * 开始（或继续）下载，每段一个线程
	 */
	public synchronized void download() {
		if (infos == null || state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		for (DownloadInfo info : infos) {
			new MyThread(info, round).start();
		}
	}

	class MyThread extends Thread {
		private DownloadInfo info;
		private int myRound;

		public MyThread(DownloadInfo info, int myRound) {
			this.info = info;
			this.myRound = myRound;
		}

		@Override
		public void run() {
			int from = info.getStartPos() + info.getCompeleteSize();
			if (from > info.getEndPos()) {
				return;
			}
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				connection = (HttpURLConnection) new URL(urlstr)
						.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Range", "bytes=" + from + "-"
						+ info.getEndPos());
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_PARTIAL
						&& !(code == HttpURLConnection.HTTP_OK && from == 0)) {
					throw new Exception("HTTP " + code + ": " + urlstr);
				}
				randomAccessFile = new RandomAccessFile(localfile, "rw");
				randomAccessFile.seek(from);
				is = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					int left = info.getEndPos() + 1 - info.getStartPos()
							- info.getCompeleteSize();
					if (length > left) {
						length = left;
					}
					synchronized (Downloader.this) {
						if (round != myRound) {
							return;
						}
						randomAccessFile.write(buffer, 0, length);
						info.setCompeleteSize(info.getCompeleteSize() + length);
						dao.updataInfos(info.getThreadId(),
								info.getCompeleteSize(), urlstr);
						Message message = Message.obtain();
						message.what = 1;
						message.obj = urlstr;
						message.arg1 = length;
						Bundle data = new Bundle();
						data.putInt("compelete", compelete);
						data.putInt("fileSize", fileSize);
						data.putString("localfile", localfile);
						message.setData(data);
						compelete += length;
						mHandler.sendMessage(message);
					}
					if (length == left) {
						break;
					}
				}
				if (info.getCompeleteSize() < info.getEndPos() + 1
						- info.getStartPos()) {
					throw new Exception("incomplete segment: " + urlstr);
				}
			} catch (Exception e) {
				e.printStackTrace();
				synchronized (Downloader.this) {
					if (round == myRound) {
						state = PAUSE;
						round++;
						sendError();
					}
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
				} catch (Exception e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	private void sendError() {
		Message message = Message.obtain();
		message.what = 4;
		message.obj = urlstr;
		mHandler.sendMessage(message);
	}

	/**
	 * 暂停下载，正在运行的线程写完当前一段后停止
	 */
	public synchronized void pause() {
		state = PAUSE;
		round++;
	}

	/**
	 * 删除该地址的下载记录
	 */
	public void delete(String urlstr) {
		dao.delete(urlstr);
	}

	/**
	 * 重置下载状态
	 */
	public synchronized void reset() {
		state = INIT;
	}
}
