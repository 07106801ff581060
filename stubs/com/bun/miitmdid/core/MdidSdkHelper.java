// Stand-in for the MSA device-identifier (OAID) SDK: this device has no MSA identifier service, so
// InitSdk tells the listener the ids are not supported and returns an error code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        // Support is always denied with a null supplier, whatever the device.
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }
}
