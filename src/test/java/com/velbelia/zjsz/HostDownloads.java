package com.velbelia.zjsz;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the device's download service (Robolectric's DownloadManager only queues): fetches each queued request
 * into its destination file, marks it successful and broadcasts DOWNLOAD_COMPLETE with its id, as the system does.
 */
final class HostDownloads {
    private HostDownloads() {
    }

    static void run() {
        Context app = RuntimeEnvironment.getApplication();
        Map<Long, DownloadManager.Request> queued = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        for (Map.Entry<Long, DownloadManager.Request> e : new ArrayList<>(queued.entrySet())) {
            long id = e.getKey();
            ShadowDownloadManager.ShadowRequest r = shadowOf(e.getValue());
            if (r.getStatus() != 0 && r.getStatus() != DownloadManager.STATUS_PENDING) {
                continue;
            }
            try {
                File file = new File(r.getDestination().getPath());
                file.getParentFile().mkdirs();
                long size = 0;
                try (InputStream in = new URL(r.getUri().toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; size += n) {
                        out.write(buf, 0, n);
                    }
                }
                r.setTotalSize(size);
                r.setBytesSoFar(size);
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception failed) {
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
