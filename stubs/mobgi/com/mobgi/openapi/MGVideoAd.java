// Stand-in for MobGi ad SDK: MGVideoAd. A load succeeds at once; show plays play,
// reward, close and uses the video up. Test-only Testing.skipNextVideo(): the next show's reward
// is false.
package com.mobgi.openapi;

public class MGVideoAd {
    private final VideoCallback callback;
    private boolean valid;

    public interface VideoCallback {
        void onPlay();

        void onClick();

        void onClose();

        void onReward(boolean rewarded);

        void onLoaded();

        void onLoadedFailed(int errorCode, String msg);

        void onPlayFailed(int errorCode, String msg);
    }

    MGVideoAd(VideoCallback callback) {
        this.callback = callback;
    }

    public void load() {
        valid = true;
        callback.onLoaded();
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        valid = false;
        callback.onPlay();
        callback.onReward(!Testing.skipNextVideo);
        Testing.skipNextVideo = false;
        callback.onClose();
    }

    public void release() {
        valid = false;
    }

    /** For tests: the user skips the next video shown. */
    public static class Testing {
        static boolean skipNextVideo;

        public static void skipNextVideo() {
            skipNextVideo = true;
        }
    }
}
