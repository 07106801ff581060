// Stand-in for Xiaomi MiMo ad mediation SDK: MMAdError (type only).
package com.xiaomi.ad.mediation;

public class MMAdError {
}
