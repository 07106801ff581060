/*
 * Helpers that build an Intent for a screen, attach at most one extra and start it through start,
 * which adds the new-task flag when the context is not an activity.
 */
package com.zaldenia.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the SDK's screens. Extras: a Bundle under "bundle", a string or int under strType.
 */
public class IntentTool {
    /**
     * The extra's key; the reader must use getStringExtra or getIntExtra to match the overload
     * that wrote it.
     */
    public static String strType = "strType";

    public static void setIntent(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void setBundleIntent(Context context, Class<?> cls, Bundle bundle) {
        start(context, new Intent(context, cls).putExtra("bundle", bundle));
    }

    public static void setStringIntent(Context context, Class<?> cls, String value) {
        start(context, new Intent(context, cls).putExtra(strType, value));
    }

    public static void setStringIntent(Context context, Class<?> cls, int value) {
        start(context, new Intent(context, cls).putExtra(strType, value));
    }

    /** Opens a store link, or the store page of a package name, in the Play Store app if present. */
    public static void doGooglePlayStoreUrl(Context context, String target) {
        // Text with a scheme is used as given; any other text is taken as a package name and
        // appended as the store page's id.
        String url = target.contains("://") ? target : "https://play.google.com/store/apps/details?id=" + target;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // The copy is pinned to the Play Store package. If that app is missing, the unpinned
            // intent lets any handler, such as a browser, open the link. A second failure reaches
            // the caller.
            start(context, new Intent(intent).setPackage("com.android.vending"));
        } catch (ActivityNotFoundException e) {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
