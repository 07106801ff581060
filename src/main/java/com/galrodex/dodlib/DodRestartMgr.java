/*
 * Schedules the app's launch activity to start again after a delay, using an AlarmManager alarm on
 * the application context that Create keeps. RestartApp must follow Create: it resolves the launch
 * intent, sets the alarm through SetTimer and then sets DodLib.isFinish.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrodex.utils.DodLog;

public class DodRestartMgr extends DodLibBaseMgr {
    // 重启控制
    private Context mApplicationContext;
    private PendingIntent mRestartPending = null;
    private int m_delayTimeMs;

    @Override
    public boolean Create(Activity activity) {
        mApplicationContext = activity.getApplicationContext();
        return true;
    }

    @Override
    public void Destroy() {

    }

    // 设置重启计时器
    private void SetTimer(PendingIntent mRestartIntent, int delayTimeMs) {
        AlarmManager mgr = (AlarmManager) mApplicationContext.getSystemService(Context.ALARM_SERVICE);

        // RTC uses wall-clock time and does not wake the device, so a restart that falls due while
        // the device sleeps fires when it next wakes. Example: a delayTimeMs of 2000 sets the
        // alarm two seconds from now.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTimeMs, mRestartIntent);

        Log.e("Unity", "Game exist, restart after " + 1 + " sec.....");
        // Logs the delay in seconds, so 1500 prints 1.5.
        DodLog.e(DodLog.TAG,"Game exist, restart after " + (delayTimeMs / 1000.0) + " sec.....");
    }

    // 重启app
    public void RestartApp(int delayTimeMs) {
        // Without Create there is no context, so nothing is scheduled.
        if (mApplicationContext == null) {
            DodLog.e(DodLog.TAG,"restart failed, mContext is null");
            return;
        }
        // 切回游戏主界面
        PackageManager packageManager = mApplicationContext.getPackageManager();
        String packName = mApplicationContext.getPackageName();
        Intent LaunchIntent = packageManager.getLaunchIntentForPackage(packName);   // 获取启动的Activity

        // A package with no launcher activity gets null here; nothing is scheduled and isFinish is
        // left unchanged.
        if (LaunchIntent == null) {
            Log.e("Unity", "Dodlib restart failed, getLaunchIntentForPackage " + packName + " failed");
            return;
        }

        DodLog.e(DodLog.TAG,"Restart app ....");

        // Request code 0 with FLAG_CANCEL_CURRENT replaces a restart scheduled earlier here. This
        // method only sets DodLib.isFinish and does not end the process.
        // 设置重新启动闹钟
        SetTimer(PendingIntent.getActivity(
                mApplicationContext, 0, LaunchIntent,
                PendingIntent.FLAG_CANCEL_CURRENT), delayTimeMs);
        // 设置app退出
        DodLib.isFinish = true;
    }

}
