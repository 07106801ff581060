// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): ConsumeVo (no member is read).
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
}
