/*
 * Downloads an APK from the url extra of the start intent into jx/download on external storage,
 * shows progress in a notification, then opens the system installer for it. onStartCommand passes
 * the url to DownloadFile. If a file of that name is already present, DownloadFile installs it at
 * once. Otherwise an AsyncTask streams the body into a temp file and publishes cumulative byte
 * counts for the notification; then, on the main thread, it renames the temp file, installs it and
 * stops the service. The worker writes the byte total and running count into fields that the
 * progress callback reads.
 */
package com.wellatra.jx.frame.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.wellatra.jx.frame.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyDownLoadService extends Service {


    //下载文件夹
    protected static final String fileDownloadPath="jx/download/";
    //下载到外部存储的根目录
    protected static final String fileRootPath= Environment.getExternalStorageDirectory() + File.separator;

    ///////////////////////////////////////////////////////////////////////////
    // 创建通知
    ///////////////////////////////////////////////////////////////////////////
    //id
    protected static final int notifiID=0;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Content length reported by the server, set in doInBackground and used as the divisor for the
     * percentage; a value of zero or below aborts the download before any progress is published.
     */
    protected int fileSzie;
    /**
     * Running count of bytes written, reset to 0 for each download and published after every
     * chunk.
     */
    protected int fileCache;


    private File downloaddir;
    private File downloadfile;
    /**
     * Bytes land here first under the fixed name download.tmp and become the final file only
     * through the rename in onPostExecute.
     */
    private File downloadfiletemp;
    private String fileName;
    private String fileNametemp;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no url, so this start is stopped and START_NOT_STICKY keeps the
        // system from recreating the service for it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");

        DownloadFile(url);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }





    private void DownloadFile(final String url) {
         // An empty url stops the service at once, with no download and no notification.
         if (Util.isEmpty(url)){
             stopSelf();
         }else {
             // Takes everything after the last slash, so a url ending in /app.apk gives app.apk;
             // with no slash lastIndexOf returns -1 and the whole url becomes the name.
             fileName = url.substring(url.lastIndexOf("/")+1);
             fileNametemp = "download.tmp";
             downloaddir = new File(fileRootPath + fileDownloadPath);
             downloadfile = new File(fileRootPath + fileDownloadPath + fileName);
             downloadfiletemp = new File(fileRootPath + fileDownloadPath +fileNametemp);

             if (!downloaddir.exists()) {
                 // mkdir creates only the last folder level; if the parent is missing this fails,
                 // and doInBackground tries again with mkdirs.
                 downloaddir.mkdir();
             }

             //文件已经存在直接安装
             if (downloadfile.exists()) {
                 // A file with the same name is treated as a finished download and handed straight
                 // to the installer without fetching again.
                 installApp(this, fileRootPath + fileDownloadPath + fileName);
             }else {
                 //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                 // 创建通知
                 //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                 mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                 mBuilder = new NotificationCompat.Builder(this);
                 mBuilder.setContentTitle("下载 小鲸喜")
                         .setContentText("正在下载···")
                         .setProgress(100,0,false)
                         .setSmallIcon(android.R.drawable.stat_sys_download);

                 // doInBackground runs off the main thread, while onPreExecute, onProgressUpdate
                 // and onPostExecute run on the main thread, so notification updates and the
                 // rename happen there.
                 new AsyncTask<String, Integer,String>(){
                     @Override
                     protected void onPreExecute() {
                         mBuilder.setTicker("下载").setProgress(100,0,false);
                         mNotifyManager.notify(notifiID, mBuilder.build());
                         super.onPreExecute();
                     }

                     @Override
                     protected void onProgressUpdate(Integer... values) {
                         // values[0] is the cumulative byte count; with fileSzie 2048 and 1024
                         // bytes read, (1025*100)/2048 gives 50, shown as 50%.
                         int pp=((values[0]+1)*100)/fileSzie;
                         mBuilder.setProgress(100,pp,false).setContentText("已下载"+pp+"%");
                         mNotifyManager.notify(notifiID, mBuilder.build());
                         super.onProgressUpdate(values);
                     }



                     @Override
                     protected String doInBackground(String... params) {
                         URL myURL;
                         try {
                             // Recomputes the name from the same url the task was started with,
                             // giving the value DownloadFile already set.
                             fileName=params[0].substring(params[0].lastIndexOf("/")+1);
                             Log.e("LLL","---fileName = "+fileName);
                             myURL = new URL(params[0]);

                             URLConnection conn = myURL.openConnection();
                             conn.setDoInput(true);
                             conn.connect();
                             InputStream is = conn.getInputStream();
                             // getContentLength returns -1 when the server sends no length, which
                             // the next check turns into a failure.
                             fileSzie = conn.getContentLength();//得到文件大小

                             if (fileSzie <= 0) {
                                 throw new RuntimeException("无法获知文件大小 ");
                             }
                             if (is == null) {
                                 throw new RuntimeException("stream is null");
                             }


                             // mkdirs also creates missing parent folders, which covers the case
                             // where the earlier mkdir could not.
                             if (!downloaddir.exists()) {
                                 downloaddir.mkdirs();
                             }

                             // Opening the stream overwrites any temp file left from an earlier
                             // attempt.
                             FileOutputStream fos = new FileOutputStream(downloadfiletemp);
                             byte[] buf = new byte[1024];
                             fileCache = 0;
                             while (true) {
                                 int numread = is.read(buf);

                                 if (numread == -1) {
                                     break;
                                 }

                                 fos.write(buf, 0, numread);
                                 fileCache += numread;


                                 // Publishes the running total rather than the chunk size, so
                                 // onProgressUpdate can divide it by fileSzie directly.
                                 publishProgress(fileCache);

                             }

                             // Errors on close are only logged; the bytes are already written, so
                             // the task still reports success.
                             try {
                                 fos.close();
                                 is.close();
                             } catch (Exception ex) {
                                 Log.e("tag", "error: " + ex.getMessage());
                             }

                         } catch (Exception e) {
                             e.printStackTrace();
                             // Any failure, including the size and null-stream checks above,
                             // deletes the partial temp file and returns the failure text that the
                             // toast shows.
                             downloadfiletemp.delete();
                             return "下载失败";
                         }
                         return "下载成功";
                     }

                     @Override
                     protected void onPostExecute(String s) {
                         // Because the failure path deletes the temp file, there is normally
                         // nothing to rename after a failed transfer.
                         if (downloadfiletemp.exists()) {
                             downloadfiletemp.renameTo(downloadfile);
                         }

                         Toast.makeText(MyDownLoadService.this, s, Toast.LENGTH_SHORT).show();

                         mBuilder.setContentText(s)
                                 .setProgress(100,0,false);
                         // The notification is removed whether the task succeeded or not; the
                         // toast is the only sign of the outcome.
                         mNotifyManager.cancel(notifiID);

                         //安装apk
                         if (downloadfile.exists()) {
                             installApp(MyDownLoadService.this, fileRootPath + fileDownloadPath + fileName);
                         }
                         // The service ends after each download attempt finishes.
                         stopSelf();
                         super.onPostExecute(s);
                     }
                 }.execute(url);
             }
         }
    }


    //安装apk
    public void installApp(Context context, String filePath) {

        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type routes the view intent to the system package installer.
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
