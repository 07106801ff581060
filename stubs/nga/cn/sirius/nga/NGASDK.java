// Stand-in for UC NGA ad SDK: NGASDK. Initialising succeeds at once; a video load
// plays request, then ready (with the video's controller). Test-only Testing.failNextLoad(): the
// next load ends in an error (no fill).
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
        if (Testing.failNextLoad) {
            Testing.failNextLoad = false;
            properties.getListener().onErrorAd(4001, "no fill");
            return;
        }
        properties.getListener().onReadyAd(new NGAVideoController(properties.getListener()));
    }

    /** For tests: the next video load fails. */
    public static class Testing {
        static boolean failNextLoad;

        public static void failNextLoad() {
            failNextLoad = true;
        }
    }
}
