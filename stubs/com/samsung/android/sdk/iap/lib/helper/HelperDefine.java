// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): HelperDefine.
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public enum OperationMode { OPERATION_MODE_TEST, OPERATION_MODE_PRODUCTION }
}
