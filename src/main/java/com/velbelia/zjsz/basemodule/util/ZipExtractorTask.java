package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压下载的H5资源包：先删除清单(deleteFile，逗号分隔)中的旧文件，再解压到outDir，完成后向handler发送消息2
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

	private final File mInput;
	private final File mOutput;
	private final String mDeleteFile;
	private final Context mContext;
	private final boolean mReplaceAll;
	private final Handler mHandler;

	public ZipExtractorTask(String in, String out, String deleteFile, Context context, boolean replaceAll, Handler handler) {
		mInput = new File(in);
		mOutput = new File(out);
		mDeleteFile = deleteFile;
		mContext = context;
		mReplaceAll = replaceAll;
		mHandler = handler;
	}

	@Override
	protected Long doInBackground(Void... params) {
		if (mDeleteFile != null) {
			for (String name : mDeleteFile.split(",")) {
				File file = new File(mOutput, name.trim());
				if (!name.trim().equals("") && inOutput(file)) {
					file.delete();
				}
			}
		}
		return unzip();
	}

	/** Whether {@code file} lies inside the output folder, the only place where entries are written and deleteFile removes files. */
	private boolean inOutput(File file) {
		try {
			return file.getCanonicalPath().startsWith(mOutput.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		if (result >= 0 && mHandler != null) {
			mHandler.sendEmptyMessage(2);
		}
	}

	private long unzip() {
		long extractedSize = 0;
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(mInput));
			ImageUtil.makeRootDirectory(mOutput.getPath());
			byte[] buffer = new byte[8 * 1024];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				File file = new File(mOutput, entry.getName());
				if (!inOutput(file)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				if (file.exists() && !mReplaceAll) {
					continue;
				}
				file.getParentFile().mkdirs();
				extractedSize += copy(zip, new FileOutputStream(file), buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return extractedSize;
	}

	private long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		long total = 0;
		try {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				total += n;
			}
		} finally {
			out.close();
		}
		return total;
	}
}
