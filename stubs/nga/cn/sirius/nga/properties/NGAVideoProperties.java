// Stand-in for UC NGA ad SDK: NGAVideoProperties (a video request).
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
