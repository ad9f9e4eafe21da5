/*
 * Turns a list of EsurfingBag entries into rows with icon, name, download count, size and intro,
 * and runs each entry's download from that row's buttons. Each row's look is picked from
 * item.downType and item.stopBoolean, and progress is rebuilt from the per-thread DownloadInfo
 * records kept by Dao. Clicking download starts a DownloadTask, which finds or creates a
 * Downloader in the shared CommonData map keyed by the item's address and registers a ProgressBar
 * under the same key. The Downloader reports back through mHandler, which moves the bar and, on
 * completion, clears the shared maps and opens the package installer.
 */
package com.velbelia.zjsz.esurfingbag.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.esurfingbag.activity.EsurfingBagActivity;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;
import com.velbelia.zjsz.esurfingbag.been.DownloadInfo;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBag;
import com.velbelia.zjsz.esurfingbag.been.LoadInfo;
import com.velbelia.zjsz.esurfingbag.util.Dao;
import com.velbelia.zjsz.esurfingbag.util.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 翼掌袋应用列表Adapter
 * 
 */
public class EsurfingBagListAdapter extends ArrayAdapter<EsurfingBag> {
	private Context mContext;
	private FinalBitmap mFinalBitmap;
	/**
	 * Host handler; receives what=2 with obj true when a download starts and obj false once no
	 * Downloader is left in CommonData.
	 */
	private Handler handler;
	/**
	 * These view fields are reassigned on every getView call, so they hold only the most recently
	 * built row's views.
	 */
	private ProgressBar progress;
	private RemoveSizeListener mRemoveSizeListener;
	private List<DownloadInfo> infos;
	private List<DownloadInfo> infoBefore = new ArrayList<DownloadInfo>();
	private List<EsurfingBag> esurfingBags;
	private TextView finish_text;
	private EsurfingBagActivity esurfingBagActivity = new EsurfingBagActivity();
	private RelativeLayout downloadRelat;
	private CheckBox checkbox_item;
	private ImageView downloadImg;
	private ImageView downloadImgChecked;
	private EsurfingBagApi mApi = new EsurfingBagApi();

	/**
	 * Stays empty unless a user was logged in when the adapter was built; it is read once in the
	 * constructor.
	 */
	private String phone = ""; // 号码
	private String imei; // imei
	private String referrerPhone; // 推荐人号码
	private String channel; // 渠道

	/**
	 * localFile accepts only files that resolve inside this directory.
	 */
	private static final String SD_PATH = "/mnt/sdcard/download/";

	private AddSizeListener mAddSizeListener;

	public EsurfingBagListAdapter(Context context, List<EsurfingBag> objects,
			Handler handler, String referrerPhone) {
		// Resource ids of 0 are passed because getView builds each row itself.
		super(context, 0, 0, objects);
		this.mContext = context;
		this.esurfingBags = objects;
		this.handler = handler;
		this.referrerPhone = referrerPhone;
		mFinalBitmap = FinalBitmap.create(context).configMemoryCacheSize(
				2048000).configBitmapMaxWidth(300).configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxHeight(200);
		mFinalBitmap.configBitmapMaxWidth(300);
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI, phone, referrer and channel go with every download and open report sent
		// through mApi.
		this.imei = tm.getDeviceId();
		this.channel = CommonData.getInstance().getChannel();

		if (CommonData.getInstance().isLogined()) {
			this.phone = CommonData.getInstance().getLoginer().tel;
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each listener below
		// is bound to this row's own views.
		View view = View.inflate(mContext,
				R.layout.layout_esurfing_bag_list_item, null);
		// 初始化布局中的子元素
		// 图片
		ImageView bagImg = (ImageView) view.findViewById(R.id.bag_img);
		// bag_name
		TextView bagName = (TextView) view.findViewById(R.id.bag_name);
		// download_count
		TextView downloadCount = (TextView) view
				.findViewById(R.id.download_count);
		// bag_size
		TextView bagSize = (TextView) view.findViewById(R.id.bag_size);
		// bag_intro
		TextView bagIntro = (TextView) view.findViewById(R.id.bag_intro);
		// 下载按钮
		downloadRelat = (RelativeLayout) view.findViewById(R.id.download_relat);
		downloadImg = (ImageView) view.findViewById(R.id.download_img);
		// Final local copy, because the downloadImg field is overwritten by later getView calls
		// while finish_text's click handler must still press this row's button.
		final ImageView itemDownloadImg = downloadImg;
		// 下载暂停按钮
		downloadImgChecked = (ImageView) view
				.findViewById(R.id.download_img_checked);
		// finish_text
		finish_text = (TextView) view.findViewById(R.id.finish_text);
		// progress_bar
		progress = (ProgressBar) view.findViewById(R.id.progress_bar);
		// checkbox_item
		checkbox_item = (CheckBox) view.findViewById(R.id.checkbox_item);

		final EsurfingBag item = getItem(position);
		// 初始状态downType=1或暂停时stopBoolean=true
		if (item.downType == 1 || item.stopBoolean) {
			// Checked items have this row's download button registered in ImgViewMaps under the
			// item's address.
			if (Boolean.TRUE.equals(CommonData.getInstance().getCheckBoxMap().get(item.address))) {
				CommonData.getInstance().getImgViewMaps()
						.put(item.address, downloadImg);
			}
			if (item.stopBoolean) {
				// 获得该文件的所有线程
				List<DownloadInfo> infos = Dao.getInstance(mContext)
						.getInfos(item.address);
				int size = 0;
				int compeleteSize = 0;
				for (DownloadInfo info : infos) {
					compeleteSize += info.getCompeleteSize();
					// Each thread range is inclusive, so two threads covering 0-499 and 500-999
					// give size 1000.
					size += info.getEndPos() - info.getStartPos() + 1;
				}
				progress.setMax(size);
				progress.setProgress(compeleteSize);
				// A paused row shows the continue icon at its saved progress; an unpaused downType
				// 1 row keeps the layout's default visibility.
				downloadRelat.setVisibility(View.VISIBLE);
				downloadImg.setBackgroundResource(R.drawable.ic_esurfingbag_continue);
				downloadImg.setVisibility(View.VISIBLE);
				downloadImgChecked.setVisibility(View.GONE);
				finish_text.setVisibility(View.GONE);

			}

		}
		// 下载完成待安装downType=3
		else if (item.downType == 3) {
			// Download finished: hide the checkbox and download controls and show the install
			// button.
			checkbox_item.setVisibility(View.INVISIBLE);
			downloadRelat.setVisibility(View.GONE);
			finish_text.setVisibility(View.VISIBLE);
			finish_text.setBackgroundResource(R.drawable.ic_esurfingbag_install);
			// 安装后启动
		} else if (item.downType == 4) {
			checkbox_item.setVisibility(View.INVISIBLE);
			downloadRelat.setVisibility(View.GONE);
			finish_text.setBackgroundResource(R.drawable.ic_esurfingbag_open);
			finish_text.setVisibility(View.VISIBLE);
		}

		else if (item.downType == 2) {
			// 获得该文件的所有线程
			List<DownloadInfo> infos = Dao.getInstance(mContext).getInfos(
					item.address);
			int size = 0;
			int compeleteSize = 0;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			progress.setMax(size);
			progress.setProgress(compeleteSize);
			// Registering the bar by address lets mHandler find it when progress messages arrive
			// for this download.
			CommonData.getInstance().getProgressBars()
					.put(item.address, progress);
			downloadRelat.setVisibility(View.VISIBLE);
			downloadImg.setVisibility(View.GONE);
			downloadImgChecked.setVisibility(View.VISIBLE);
			finish_text.setVisibility(View.GONE);
		}
		// 升级的样式
		else if (item.downType == 5) {
			downloadRelat.setVisibility(View.VISIBLE);
			downloadImg.setBackgroundResource(R.drawable.ic_esurfingbag_update);
			downloadImg.setVisibility(View.VISIBLE);
			downloadImgChecked.setVisibility(View.GONE);
			finish_text.setVisibility(View.GONE);
		}

		// The map's value may be null, so it is checked before being compared with true.
		if (CommonData.getInstance().getCheckBoxMap().get(item.address) != null
				&& CommonData.getInstance().getCheckBoxMap()
						.get(item.address) == true) {
			checkbox_item.setChecked(true);
		} else {
			checkbox_item.setChecked(false);
		}

		// 加载图片
		mFinalBitmap.display(bagImg, item.logo);
		// 数据填充
		bagName.setText(item.name);
		downloadCount.setText(item.download + "次下载");
		bagSize.setText(item.filesize + "M");
		bagIntro.setText(item.intro);
		downloadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A filename that resolves outside the download directory gives null, and the
				// click does nothing.
				File target = localFile(item.filename);
				if (target == null) {
					return;
				}
				CommonData.getInstance().getCheckBoxMap()
						.put(item.address, true);

				if (mAddSizeListener != null) {
					mAddSizeListener.onClick(item, position);
				}

				// A download is reported only on a fresh start, not when resuming a paused one.
				if (!item.stopBoolean) {
					mApi.getDownloadsByUser(item.id, phone, imei,
							referrerPhone, channel);
				}
				String threadcount = "1";
				DownloadTask downloadTask = new DownloadTask(v);
				downloadTask.execute(item.address,
						target.getPath(), threadcount, item.filename);
				// The item becomes downloading and unpaused, and the stop flag 0 is persisted so
				// the paused state does not return on the next load.
				esurfingBags.get(position).setDownType(2);
				item.setStopBoolean(false);
				Dao.getInstance(mContext)
						.updataStop(0, item.address);
				// Tells the host that a download is now active.
				Message message = Message.obtain();
				message.what = 2;
				message.obj = true;
				handler.sendMessage(message);
				// 更新下载图标
				notifyDataSetChanged();
			}
		});

		finish_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// appname is used as the package name: if it is installed, launch it and report an
				// open; otherwise install the local APK, or press this row's download button when
				// the file is absent.
				if (isAppInstalled(item.appname)) {
					Intent intent = mContext.getPackageManager()
							.getLaunchIntentForPackage(item.appname);
					mContext.startActivity(intent);
					mApi.getOpensByUser(item.id, phone, imei,
							referrerPhone, channel);
				} else {
					File apk = localFile(item.filename);
					if (apk != null && apk.exists()) {
						Uri uri = Uri.fromFile(apk);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} else {
						itemDownloadImg.performClick();
					}
				}
			}
		});

		// 暂停下载
		downloadImgChecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no Downloader registered for the address, get returns null, and the caught
				// exception ends the click before the stop flag changes.
				try {
					CommonData.getInstance().getDownloaders()
							.get(item.address).pause();

				} catch (Exception e) {
					return;
				}
				// Persisting stop flag 1 lets getView draw the row as paused later.
				Dao.getInstance(mContext)
						.updataStop(1, item.address);
				item.setStopBoolean(true);
				notifyDataSetChanged();
			}
		});

		checkbox_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener fired depends on the box's new state; the click does not update
				// CheckBoxMap.
				if (((CheckBox) v).isChecked()) {
					if (mAddSizeListener != null) {
						mAddSizeListener.onClick(item, position);
					}
				} else {
					if (mRemoveSizeListener != null) {
						mRemoveSizeListener.onClick(item, position);
					}
				}
			}

		});

		return view;
	}

	/**
	 * 得到上下文的ProgressBar ，显示进度［1.某程度时间已下载的文件大小， 2.需要下载的文件的总大小。］得到进度条的百分比
	 * 
	 * @param loadInfo
	 *            文件总大小和已下载的文件大小
	 * @param v
	 *            点击的下载按钮
	 */
	private void showProgress(LoadInfo loadInfo, String urlStr, View v) {
		// Walks up from the clicked button (RelativeLayout, then two LinearLayouts) to the row
		// that holds the progress bar, so it depends on that layout nesting.
		RelativeLayout relat = (RelativeLayout) v.getParent();
		LinearLayout linear = (LinearLayout) relat.getParent();
		LinearLayout linear1 = (LinearLayout) linear.getParent();
		ProgressBar pro = (ProgressBar) linear1
				.findViewById(R.id.progress_bar);
		ProgressBar tempProgress = CommonData.getInstance()
				.getProgressBars().get(urlStr);
		// A bar already registered for the address is kept, so one registered by getView for a
		// downloading row is not replaced.
		if (tempProgress == null) {
			pro.setMax(loadInfo.getFileSize());
			pro.setProgress(loadInfo.getComplete());
			CommonData.getInstance().getProgressBars()
					.put(urlStr, pro);
		}
	}

	/**
	 * 取得下载目录中的本地文件，文件不在下载目录内时返回null
	 */
	private static File localFile(String filename) {
		if (filename == null) {
			return null;
		}
		File base = new File(SD_PATH);
		File file = new File(base, filename);
		try {
			// Canonical paths resolve ".." and links; the trailing separator stops a sibling such
			// as ".../download2" from matching. For example, "../x.apk" resolves outside and
			// yields null.
			String basePath = base.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 判断APP是否安装
	 * 
	 * @param uri
	 *            package name
	 * @return 是否已安装
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = mContext.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// maps to false.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public LoadInfo getDownloaderInfor(String urlstr) {
		// Returns an empty LoadInfo when isFirst is true; otherwise it totals the stored thread
		// records into file size and completed bytes and keeps the records in infos.
		if (isFirst(urlstr)) {
			return new LoadInfo(0, 0, "");
		} else {
			infos = Dao.getInstance(mContext).getInfos(urlstr);
			int size = 0;
			int compeleteSize = 0;
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			return new LoadInfo(size, compeleteSize, urlstr);
		}
	}

	private boolean isFirst(String urlstr) {
		return Dao.getInstance(mContext).isHasInfors(urlstr);
	}

	/**
	 * Parameters are the URL, local file path, thread count as text and filename, in that order.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Downloader downloader = null;
		View v = null;
		String urlstr = null;

		public DownloadTask(View v) {
			this.v = v;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the work: hides the finish text and the clicked button
			// and shows the pause button in the same row.
			RelativeLayout relat = (RelativeLayout) v.getParent();
			LinearLayout linear = (LinearLayout) relat.getParent();
			ImageView downloadImgChecked = (ImageView) relat
					.findViewById(R.id.download_img_checked);
			TextView finishText = (TextView) linear
					.findViewById(R.id.finish_text);
			finishText.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			downloadImgChecked.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected LoadInfo doInBackground(String... params) {
			urlstr = params[0];
			String localfile = params[1];
			int threadcount = Integer.parseInt(params[2]);
			String filename = params[3];
			// An existing Downloader is reused so a resumed download keeps its state; a new one
			// reports progress to mHandler.
			downloader = CommonData.getInstance()
					.getDownloaders().get(urlstr);
			if (downloader == null) {
				downloader = new Downloader(urlstr, localfile, threadcount,
						mContext, mHandler, filename);
				CommonData.getInstance().getDownloaders()
						.put(urlstr, downloader);
			}
			// Null means a download is already running for this URL, so onPostExecute starts
			// nothing.
			if (downloader.isdownloading())
				return null;
			return downloader.getDownloaderInfors();
		}

		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			// On the UI thread, the progress bar is registered first and the download starts
			// afterwards.
			if (loadInfo != null) {
				showProgress(loadInfo, urlstr, v);
				downloader.download();
			}
		}

	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// what=1 is progress: obj is the URL, arg1 a mark, and the data bundle carries
				// "compelete", "fileSize" and "localfile".
				if (msg.what == 1) {
					String urlStr = (String) msg.obj;
					int mark = msg.arg1;
					int completeCount = msg.getData().getInt("compelete");
					int fileSize = msg.getData().getInt("fileSize");
					ProgressBar progressBar = CommonData.getInstance()
							.getProgressBars().get(urlStr);
					if (progressBar != null) {
						progressBar.setMax(fileSize);
						progressBar.setProgress(completeCount);
						// Completion test: with fileSize 1000, progress 990 and mark 10, the sum
						// equals the maximum; a maximum of 0 never counts.
						if (progressBar.getProgress() + mark == progressBar
								.getMax() && progressBar.getMax() > 0) {
							// The bar's parent must be the row's LinearLayout that contains
							// download_relat and finish_text.
							LinearLayout linear = (LinearLayout) progressBar
									.getParent();
							RelativeLayout relative = (RelativeLayout) linear
									.findViewById(R.id.download_relat);
							TextView finish = (TextView) linear
									.findViewById(R.id.finish_text);
							relative.setVisibility(View.GONE);
							finish.setVisibility(View.VISIBLE);
							CommonData.getInstance()
									.getProgressBars().remove(urlStr);
							// The Downloader is fetched for delete and reset before it is removed,
							// because the removal makes later lookups return null.
							CommonData.getInstance().getDownloaders()
									.get(urlStr).delete(urlStr);
							CommonData.getInstance().getDownloaders()
									.get(urlStr).reset();
							CommonData.getInstance().getDownloaders()
									.remove(urlStr);
							CommonData.getInstance().getCheckBoxMap()
									.remove(urlStr);
							// Every list entry with this address is marked downloaded so the next
							// redraw shows the install button.
							for (EsurfingBag bag : esurfingBags) {
								if (urlStr.equals(bag.address)) {
									bag.setDownType(3);
								}
							}

							// Once no Downloader remains, the host is told that nothing is
							// downloading.
							if (CommonData.getInstance().getDownloaders()
									.size() == 0) {
								Message message = Message.obtain();
								message.what = 2;
								message.obj = false;
								handler.sendMessage(message);
							}
							// 更新下载图标
							notifyDataSetChanged();
							// 下载完成后进入安装页面
							String localFile = msg.getData().getString(
									"localfile");
							Uri uri = Uri.fromFile(new File(localFile));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							mContext.startActivity(intent);
						}
					} else {
						// With no row bar registered, a bar stored under the URL plus "detail" is
						// used instead; its parent FrameLayout holds the download_type label.
						progressBar = CommonData.getInstance()
								.getProgressBars()
								.get(urlStr + "detail");
						if (progressBar != null) {
							progressBar.setMax(fileSize);
							progressBar.setProgress(completeCount);
							if (progressBar.getProgress() + mark == progressBar
									.getMax() && progressBar.getMax() > 0) {
								FrameLayout frame = (FrameLayout) progressBar
										.getParent();
								TextView download_type = (TextView) frame
										.findViewById(R.id.download_type);
								// On completion, that label switches to the open state and the bar
								// is hidden.
								download_type.setText("打开");
								progressBar.setVisibility(View.GONE);
								download_type
										.setBackgroundResource(R.drawable.ic_esurfingbag_detail_open_bg);
								CommonData.getInstance()
										.getProgressBars()
										.remove(urlStr + "detail");
								CommonData.getInstance().getDownloaders()
										.get(urlStr).delete(urlStr);
								CommonData.getInstance().getDownloaders()
										.get(urlStr).reset();
								CommonData.getInstance().getDownloaders().remove(urlStr);
								CommonData.getInstance().getCheckBoxMap().remove(urlStr);

								if (CommonData.getInstance().getDownloaders()
										.size() == 0) {
									Message message = Message.obtain();
									message.what = 2;
									message.obj = false;
									handler.sendMessage(message);
								}
								// 更新下载图标
								notifyDataSetChanged();
								// 下载完成后进入安装页面
								String localFile = msg.getData().getString("localfile");
								Uri uri = Uri.fromFile(new File(localFile));
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
								mContext.startActivity(intent);
							}
						}
					}
				}

				else if (msg.what == 4) {
					String obj = (String) msg.obj;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The add listener runs when a checkbox is checked and when a download button is clicked.
	 */
	public void setOnAddSizeListener(AddSizeListener listener) {
		this.mAddSizeListener = listener;
	}

	public interface AddSizeListener {
		public void onClick(EsurfingBag item, int position);
	}

	/**
	 * The remove listener runs when a row's checkbox is unchecked.
	 */
	public void setOnRemoveSizeListener(RemoveSizeListener listener) {
		this.mRemoveSizeListener = listener;
	}

	public interface RemoveSizeListener {
		public void onClick(EsurfingBag item, int position);
	}
}
