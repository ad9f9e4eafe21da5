/* Stand-in for afinal's FinalHttp: download() fetches a URL into a file with HttpURLConnection on a background thread (Range resume when asked), reporting onStart/onLoading/onSuccess/onFailure on the main looper. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), isResume, callBack);
            }
        }, "FinalHttp-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(String url, final File file, boolean isResume, final AjaxCallBack<File> callBack) {
        HttpURLConnection conn = null;
        int status = 0;
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long have = isResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            status = conn.getResponseCode();
            if (status == 416 && have > 0) {
                // the partial file is already complete
                post(callBack, file, have, have);
                return;
            }
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? have : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : length + done;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= PROGRESS_INTERVAL_MS) {
                        last = now;
                        final long current = done;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(callBack, file, total, done);
        } catch (final Exception e) {
            final int code = status;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, code, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final AjaxCallBack<File> callBack, final File file, final long total, final long done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, done);
                callBack.onSuccess(file);
            }
        });
    }
}
