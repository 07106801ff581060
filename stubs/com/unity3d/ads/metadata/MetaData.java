// Stand-in for Unity Ads' metadata (com.unity3d.ads.metadata.MetaData): the consent flags the app
// sets; there is no ad server here, so commit writes them to the log (tag "UnityAds").
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        Log.i("UnityAds", "metadata " + values);
    }
}
