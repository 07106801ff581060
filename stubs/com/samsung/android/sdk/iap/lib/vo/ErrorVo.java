// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): ErrorVo (0 = no error).
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
    final int errorCode;
    final String errorString;

    public ErrorVo(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorString() { return errorString; }
}
