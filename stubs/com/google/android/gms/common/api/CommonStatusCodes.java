// Stand-in for Google Play services CommonStatusCodes: the status codes the stand-ins report.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int CANCELED = 16;
}
