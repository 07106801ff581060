/*
 * Streams a URL's body into a file named by the caller, in external app storage or in internal
 * storage when that is missing. download builds an OkHttp call and enqueues it, keeping it in call
 * so that cancel can stop it. The callback copies the body in 8 KB chunks, reports whole-percent
 * progress, then hands over the file.
 */
package com.zaldenia.sdk.common.http;

import android.content.Context;

import com.zaldenia.sdk.FenlaDexSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file at a time into the app's own files folder. The listener is called on the
 * download thread.
 */
public class FileDownloader {
    private static FileDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds only the most recent call; each download replaces it, so cancel acts on the latest
     * one.
     */
    private Call call;

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, final String name, final DownloadListener listener) {
        try {
            // A malformed URL makes the builder throw, so onFailure then runs on the caller's
            // thread, not the download thread.
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            listener.onFailure();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    // Closing the unsuccessful response releases its connection before the failure
                    // is reported.
                    response.close();
                    listener.onFailure();
                    return;
                }
                Context context = FenlaDexSdk.GAME_SDK.getApplication();
                File dir = context.getExternalFilesDir(null);
                File file = new File(dir != null ? dir : context.getFilesDir(), name);
                try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length, and progress is then
                    // never reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The product is computed in long before dividing, so large files do
                            // not overflow: 4096 of 8192 bytes gives 50.
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onFailure();
                    return;
                }
                // Runs only after try-with-resources has closed the streams, so the file is fully
                // written. A cancel during the copy ends as an IOException and reaches onFailure
                // instead.
                listener.onComplete(file);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface DownloadListener {
        void onFailure();

        void onProgress(int progress);

        void onComplete(File file);
    }
}
