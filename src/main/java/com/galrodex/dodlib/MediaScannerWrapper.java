/*
 * Holds one file path and MIME type and passes them to MediaScannerConnection on each scan call,
 * so one wrapper can rescan the same file again.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner about a saved file so it shows in the gallery.
 */
public class MediaScannerWrapper {
    private final Context mContext;
    private final String mPath;
    private final String mMimeType;

    public MediaScannerWrapper(Context context, String path, String mimeType) {
        mContext = context;
        mPath = path;
        mMimeType = mimeType;
    }

    public void scan() {
        // The null callback means the caller gets no notice when the asynchronous scan finishes.
        MediaScannerConnection.scanFile(mContext, new String[]{mPath}, new String[]{mMimeType}, null);
    }
}
