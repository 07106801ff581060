// Stand-in for UC NGA ad SDK: NGASDK. Initialising succeeds at once; a video load
// plays request, then ready (with the video's controller).
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
        callback.success();
    }

    public void loadAd(NGAVideoProperties properties) {
        properties.getListener().onRequestAd();
        properties.getListener().onReadyAd(new NGAVideoController(properties.getListener()));
    }
}
