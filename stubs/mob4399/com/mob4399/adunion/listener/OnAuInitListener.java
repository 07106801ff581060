// Stand-in for 4399 AdUnion SDK: OnAuInitListener.
package com.mob4399.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String errorMsg);
}
