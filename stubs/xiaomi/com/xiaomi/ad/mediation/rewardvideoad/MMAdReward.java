// Stand-in for Xiaomi MiMo ad mediation SDK: MMAdReward (type only).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
