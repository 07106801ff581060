// Stand-in for U8SDK: U8SDK (holds the game's listener).
package com.u8.sdk;

public class U8SDK {
    private static final U8SDK instance = new U8SDK();
    private IU8SDKListener listener;

    public static U8SDK getInstance() {
        return instance;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    /** Passes a plugin's result code to the listener. */
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
