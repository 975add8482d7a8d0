/*
 * One shared instance keeps the context, intro text, download url and version name set by the
 * chained setters, so the setters must run before update(). update() copies these into finals when
 * it shows the dialog. Confirming runs download(), which picks the file, shows the progress dialog
 * and starts a worker thread. On that thread saveApk streams the response to disk and posts
 * progress through the main-looper handler. It finally posts the result, which dismisses the
 * dialog and then installs the APK or shows a failure toast.
 */
package com.valtabex.qq.seafishingcaptain.utils.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new app version and installs it:
 * UpdateManager.getInstance().init(activity).updateContent(intro).downloadUrl(url).lastestVerName(v).update()
 * shows the update dialog; its confirm button downloads the APK on a worker thread, with a
 * progress dialog, into the app's external files Download dir (internal files dir when there is
 * no external storage) and hands it to the package installer (ACTION_VIEW) as a file:// uri.
 */
public class UpdateManager {
    /**
     * Created lazily in the synchronized getInstance, so every caller shares these fields; a later
     * init or setter overwrites them for everyone.
     */
    private static UpdateManager instance;

    private Context context;
    private String updateContent;
    private String downloadUrl;
    private String lastestVerName;
    /**
     * The worker thread posts progress and its final result here, because the dialogs and the
     * toast are used only from the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public UpdateManager init(Context context) {
        this.context = context;
        return this;
    }

    public UpdateManager updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateManager downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateManager lastestVerName(String lastestVerName) {
        this.lastestVerName = lastestVerName;
        return this;
    }

    // 弹出更新提示框，确定后下载并安装
    public void update() {
        // Snapshots the current fields, so a later setter call on the shared instance does not
        // change what this dialog's button downloads or names.
        final Context ctx = context;
        final String url = downloadUrl;
        final String verName = lastestVerName;
        new CommonDialog.Builder(ctx)
                .setCanceledOnTouchOutside(false)
                .setTitle("发现新版本 V" + verName)
                .setMessage(updateContent)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(ctx, url, verName);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(final Context ctx, final String url, String verName) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        // The name comes from the version, e.g. "1.8" gives update_1.8.apk; downloading the same
        // version again overwrites that file.
        final File apkFile = new File(dir, "update_" + verName + ".apk");
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until the posted result dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network I/O runs here rather than on the main thread; ok carries success or
                // failure back to the posted runnable.
                final boolean ok = saveApk(url, apkFile, progressDialog);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (ok) {
                            install(ctx, apkFile);
                        } else {
                            ToastUtil.showToast("下载失败，请检查网络后重试");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean saveApk(String url, File apkFile, final ProgressDialog progressDialog) {
        HttpURLConnection connection = null;
        try {
            // The parent is always the directory chosen in download(); if it cannot be created,
            // opening the output stream throws and the method returns false.
            apkFile.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as failure, returned before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the length is unknown; progress is then never posted
            // and the bar stays at 0.
            long total = connection.getContentLength();
            long done = 0;
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        // long arithmetic keeps done*100 from overflowing; e.g. 4096 bytes of 8192
                        // gives 50. One runnable is posted per buffer read.
                        final int percent = (int) (done * 100 / total);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(Context ctx, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start even when ctx is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }
}
