/*
 * Starts the MdidSdkHelper device-identifier SDK and relays the identifiers it reports to an
 * AppIdsUpdater. getDeviceIds calls InitSdk with this object as the listener, and the SDK later
 * calls OnSupport. OnSupport reads OAID, VAID and AAID and hands the callback both a display
 * summary and the raw OAID.
 */
package com.solsario.tracking.sdk.oaid.v1;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class DemoHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void onIdsValid(String  ids);
        void onIdsOaid(String  id);
    }

    private AppIdsUpdater _listener;

    public DemoHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // 获取当前时间
        long timeCost = 0;
        timeCost = System.currentTimeMillis();

        // The InitSdk return code is only logged; the identifiers arrive later through OnSupport,
        // not as a return value.
        int errCode = initMdidSdk(cxt);

        timeCost = System.currentTimeMillis() - timeCost;
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int initMdidSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 获取设备信息更新msg
     * @param isSupport 支持检测结果
     * @param idSupplier 获取SDK支持接口
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no supplier there is nothing to read, so the callback is not called at all.
        if (idSupplier == null) {
            return;
        }

        // 获取 OAID
        String oaid = idSupplier.getOAID();
        // 获取 VAID
        String vaid = idSupplier.getVAID();
        // 获取 AAID
        String aaid = idSupplier.getAAID();

        // 用于显示
        String msg = "support: " + (isSupport ? "true" : "false") +
                "\nOAID: " + oaid +
                "\nVAID: " + vaid +
                "\nAAID: " + aaid + "\n";

        // 用于显示
        if (msg != null) {
            if (_listener != null) {
                // onIdsValid receives the multi-line display text first, then onIdsOaid receives
                // the bare OAID string.
                _listener.onIdsValid(msg);
                _listener.onIdsOaid(oaid);
            }
        }
    }
}
