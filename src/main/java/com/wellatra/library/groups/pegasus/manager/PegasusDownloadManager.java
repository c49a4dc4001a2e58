/*
 * Collects resources to fetch, then downloads a snapshot of them one by one on a new background
 * thread, each to a file named after its page under destPath, and finally posts the complete
 * runnable to the main thread. Items added while a download runs are not part of that run; they
 * wait for the next downloadAllOfQueue.
 */
package com.wellatra.library.groups.pegasus.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the queued resources, one after another on a background thread, each to
 * {@code destPath/<pageName>}; then runs the complete runnable on the main thread. A failed
 * download is logged and skipped.
 */
public class PegasusDownloadManager {

    private final Context context;
    private final String destPath;
    private final Runnable completeRunnable;
    private final BaseRestUsage restUsage;
    /**
     * Guarded by this. addQueue fills it; clearQueue and downloadAllOfQueue empty it.
     */
    private final List<PegasusSourceVo> queue = new ArrayList<>();

    public PegasusDownloadManager(Context context, String destPath, Runnable completeRunnable, BaseRestUsage restUsage) {
        this.context = context;
        this.destPath = destPath;
        this.completeRunnable = completeRunnable;
        this.restUsage = restUsage;
    }

    public synchronized void addQueue(PegasusSourceVo pegasusSourceVo) {
        queue.add(pegasusSourceVo);
    }

    public synchronized void clearQueue() {
        queue.clear();
    }

    public void downloadAllOfQueue() {
        final List<PegasusSourceVo> items;
        // Copying and clearing under one lock puts each queued item into at most one download run,
        // even when downloadAllOfQueue is called again before an earlier thread has finished.
        synchronized (this) {
            items = new ArrayList<>(queue);
            queue.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PegasusSourceVo item : items) {
                    try {
                        // The file is destPath/pageName; two items with the same page name write
                        // to the same file, and the later one is downloaded last.
                        restUsage.download(item.getUrl(), new File(destPath, item.getPageName()));
                    } catch (Exception e) {
                        L.e("PegasusDownloadManager", item.getUrl() + " " + e);
                    }
                }
                if (completeRunnable != null) {
                    new Handler(Looper.getMainLooper()).post(completeRunnable);
                }
            }
        }, "pegasus-download").start();
    }
}
