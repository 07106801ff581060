// Stand-in for MobGi ad SDK: MGVideoAd. A load succeeds at once; show plays play,
// reward, close and uses the video up.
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
        callback.onReward(true);
        callback.onClose();
    }

    public void release() {
        valid = false;
    }
}
