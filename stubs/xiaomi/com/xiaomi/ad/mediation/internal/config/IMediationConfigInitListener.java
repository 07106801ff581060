// Stand-in for Xiaomi MiMo ad mediation SDK: IMediationConfigInitListener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
