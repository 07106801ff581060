/*
 * Tracks the battery charge as a percentage. Create registers a receiver for battery-change
 * broadcasts, each broadcast recomputes the stored value, and Destroy unregisters the receiver.
 * GetBatteryLevel reads 0 before the first broadcast and -1 when the extras are unusable.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryMgr extends DodLibBaseMgr {
    private Activity mActivity;
    private BroadcastReceiver mBroadcastReceiver = null;
    private int mBatteryLevel = 0;

    @Override
    public boolean Create(Activity activity){
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int iBatteryLevel = -1;
                int iLevel = intent.getIntExtra("level", -1);
                int iScale = intent.getIntExtra("scale", -1);

                // Integer division truncates, so level 3 of scale 5 gives 300/5 = 60 and level 1
                // of scale 3 gives 33. Requiring a positive scale avoids dividing by zero.
                if(iLevel >= 0 && iScale > 0) {
                    iBatteryLevel = (iLevel*100)/iScale;
                }

                SetBatteryLevel(iBatteryLevel);
            }
        };

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(mBroadcastReceiver, iFilter);

        mActivity = activity;
        return true;
    }

    @Override
    public void Destroy(){
        // The guard and the nulling make a second Destroy do nothing, because unregistering the
        // same receiver twice throws.
        if(mActivity != null && mBroadcastReceiver != null){
            mActivity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
            mActivity = null;
        }
    }

    public int GetBatteryLevel(){
        return mBatteryLevel;
    }

    private void SetBatteryLevel(int level){
        mBatteryLevel = level;
    }

}
