package com.jalnenix.zecf.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开系统安装界面
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private Handler handler = new Handler(Looper.getMainLooper());
    private File apkFile;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String apkUrl = intent.getStringExtra("apkUrl");
        apkFile = new File(getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(apkUrl);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * 下载状态的回调，界面操作切回主线程
     */
    private UpdateDownloadListener listener = new UpdateDownloadListener() {
        @Override
        public void onStarted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(UpdateService.this, "正在下载新版本", Toast.LENGTH_SHORT);
                }
            });
        }

        @Override
        public void onProgressChanged(int progress, String downloadUrl) {
            MyLog.e(TAG, "下载进度-----" + progress + "%");
        }

        @Override
        public void onFinished(int progress, String downloadUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    stopSelf();
                }
            });
        }

        @Override
        public void onFailure() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(UpdateService.this, "下载失败", Toast.LENGTH_SHORT);
                    stopSelf();
                }
            });
        }
    };

    /**
     * 下载文件到apkFile
     */
    private void download(String apkUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFailure();
                return;
            }
            listener.onStarted();
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            int len, done = 0, progress = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // 进度变化时才回调
                if (length > 0 && done * 100L / length > progress) {
                    progress = (int) (done * 100L / length);
                    listener.onProgressChanged(progress, apkUrl);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            listener.onFinished(100, apkUrl);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }
}
