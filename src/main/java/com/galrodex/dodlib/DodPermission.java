/*
 * Checks and requests runtime permissions for an activity. Create stores the activity and builds a
 * set from every public field of Manifest.permission. IsPermissionGranted only requests
 * permissions found in that set, and it saves the toast text that onRequestPermissionsResult shows
 * when a request is denied. Create must run first; without it, IsPermissionGranted returns false
 * on Android 6.0 and later.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class DodPermission extends DodLibBaseMgr{
    /**
     * Tags requests made by IsPermissionGranted so that onRequestPermissionsResult can ignore all
     * other request codes.
     */
    private final int DOD_PERMISSIONS_REQUEST_CODE = 451365;
    private Activity mActivity;
    private String mToastDesc;
    // Permissions on Android.
    private final Set<String> mPermissions = new HashSet<String>();

    @Override
    public boolean Create(Activity activity) {
        this.mActivity = activity;

        // 判断权限
        initializePermissionsMap();
        return true;
    }

    // 生成权限map
    private void initializePermissionsMap() {
        Field[] androidPermissionNames = Manifest.permission.class.getFields();
        for (Field andPermission: androidPermissionNames) {
            String otherPermission = null;
            try {
                // Field.get ignores its argument for static fields; for a non-static field the
                // exception is caught and the value added to the set is null.
                otherPermission = (String) andPermission.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // Robolectric adds a non-static field to the class.
            }
            mPermissions.add(otherPermission);
        }
    }


    /**
     * 判断权限是否存在
     *
     * @return 结果
     */
    public boolean IsPermissionGranted(String Permission, String ToastDesc) {
        // Before Android 6.0 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (mActivity == null)
            return false;

        mToastDesc = ToastDesc;

        // A permission that is not in Manifest.permission, such as a vendor-defined one, is
        // reported as granted without being checked or requested.
        if (ContextCompat.checkSelfPermission(mActivity, Permission) != PackageManager.PERMISSION_GRANTED && mPermissions.contains(Permission)) {
            // When a rationale should be shown, only the toast appears and no request is made on
            // this call.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Permission)) {
                Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Permission},
                        DOD_PERMISSIONS_REQUEST_CODE);
            }
            return false;
        }

        return true;
    }


    /**
     * 检测相关权限
     *
     * @return 权限情况
     */
    public boolean CheckAndRequesetMicroPhonePermission() {
        // Needs Create first, because mActivity is dereferenced. The request uses code 0, so
        // onRequestPermissionsResult ignores its result, and the return value is the state from
        // before the request.
        boolean hasMicroPhonePermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasMicroPhonePermission) {
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO);
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }

        return hasMicroPhonePermission;
    }

    // 权限返回结果
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (requestCode != DOD_PERMISSIONS_REQUEST_CODE) {
            return;
        }

        // An empty result array means the request was interrupted, and it is treated as a denial.
        if (grantResults.length == 0) {
            Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
            return;
        }

        // Shows one toast for each denied entry, stopping at the shorter of the two arrays.
        for (int i = 0; i < permissions.length && i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
            }
        }
    }
}
