// Stand-in for Xiaomi MiMo ad mediation SDK: MMAdConfig (request settings).
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public String rewardName;
    public int rewardCount;
    public String userId;

    public void setRewardVideoActivity(Activity activity) {
    }
}
