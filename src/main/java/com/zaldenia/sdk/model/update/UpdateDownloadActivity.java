/*
 * Downloads an update APK from the "download_link" value in the launching bundle and shows
 * progress in a bar. When the download completes, it opens the downloaded file with an ACTION_VIEW
 * intent typed as a package archive. The download listener's callbacks post every UI change
 * through runOnUiThread. onDestroy cancels the shared FileDownloader, so the transfer stops
 * however the screen ends. The cancel button finishes the screen, and key presses are swallowed.
 */
package com.zaldenia.sdk.model.update;

import install.ApkInstallUtil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.http.FileDownloader;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;
import logging.FileHelper;
import logging.Logger;
import logging.ToastUtil;

import java.io.File;

public class UpdateDownloadActivity extends CommonActivity<CommonPresenter> {

    public Bundle bundle;

    public ProgressBar progressBar;

    public String apkFilePath;

    @Override
    public void baseInit() {
        bundle = getIntent().getBundleExtra("bundle");
        findViewById(R.id.sp_btn_update_cancel).setOnClickListener(this);

        progressBar = findViewById(R.id.sp_prog_download);
        apkFilePath = FileHelper.getStoragePath() + File.separator + "zaldenia/data/" + getPackageName() + "/apk/game.apk";
        // The bundle must be present: getBundleExtra returns null when the extra is missing, and
        // getString would then throw.
        FileDownloader.getInstance().download(bundle.getString("download_link"), "download", new FileDownloader.DownloadListener() {
            @Override
            public void onFailure() {
                // the player is told, and the screen closes as its cancel button does; the cancel
                // that onDestroy makes is no failure to tell
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(UpdateDownloadActivity.this, R.string.sp_network_error);
                        ActivityStack.getInstance().finishActivity(UpdateDownloadActivity.this);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                Logger.debug("onDownloading=" + progress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The value is set without scaling, so the downloader's progress has to be
                        // on the same scale as the bar's maximum.
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("apkpath", file.getAbsolutePath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package-archive MIME type is what lets the system hand this intent
                        // to its installer.
                        ApkInstallUtil.setIntentDataAndType(getApplicationContext(), intent, "application/vnd.android.package-archive", file, true);
                        // The download screen is not finished here, so it stays behind the
                        // installer.
                        startActivity(intent);

                    }
                });
            }
        });
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_fg_load_update;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishing leads to onDestroy, which cancels the download that is still running.
        if (v.getId() == R.id.sp_btn_update_cancel) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every way out: the cancel button, the finish after a failure toast, or the
        // system destroying the screen.
        FileDownloader.getInstance().cancel();
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public void subscribeEvent(Object event) {

    }
}
