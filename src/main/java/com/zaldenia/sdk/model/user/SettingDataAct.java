/*
 * Shows a diagnostics screen. getSettingItems builds label-and-value strings covering app
 * identity, SDK configuration, third-party keys and versions, locale and device data, and a
 * SettingAdapter lists them in a vertical RecyclerView. Two extra views become visible when
 * SPEVENT logging is on. A switch reads and writes GAME_SDK's open-registered flag. Three views
 * copy the signing SHA-1, the SHA-256 and the Facebook key hash to the clipboard. Any click that
 * reaches onClick closes the screen.
 */
package com.zaldenia.sdk.model.user;

import app.dialog.SettingAdapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.LanguageManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ClipboardUtil;
import logging.KeyHashUtil;
import logging.SignatureUtil;

import java.util.ArrayList;
import java.util.List;

import static com.zaldenia.sdk.FenlaDexEvent.SPEVENT;
import static com.zaldenia.sdk.FenlaDexSdk.GAME_SDK;
import static com.zaldenia.sdk.common.manager.ConfigManager.CONFIG_MANAGER;

public class SettingDataAct extends CommonActivity<CommonPresenter> {
    @Override
    public void baseInit() {
        setListener(findViewById(R.id.fl_back));

        RecyclerView recyclerView = findViewById(R.id.settinglist_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list is built once, so later changes, such as flipping the switch below, only show
        // up after the screen is reopened.
        SettingAdapter settingAdapter = new SettingAdapter(this, getSettingItems());
        recyclerView.setAdapter(settingAdapter);

        // These views are only made visible here and never hidden again, so their default state
        // comes from layout_settingdata.
        if (SPEVENT.isLog()) {
            findViewById(R.id.register_rw_l).setVisibility(View.VISIBLE);
            findViewById(R.id.register_copy).setVisibility(View.VISIBLE);
        }

        Switch openSwitch = findViewById(R.id.open_off_register);
        // The saved value is loaded before the listener is attached, so setting the initial state
        // does not call setOpenRegistered back.
        openSwitch.setChecked(GAME_SDK.isOpenRegistered());
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GAME_SDK.setOpenRegistered(isChecked);
            }
        });

        findViewById(R.id.key_shaone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SHA-1 of this package's signing certificate is copied as SignatureUtil
                // returns it. No confirmation is shown.
                ClipboardUtil.copy(SignatureUtil.getSha1(getApplicationContext(), getPackageName()), getApplicationContext());
            }
        });

        findViewById(R.id.key_shatwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy(SignatureUtil.getSha256(getApplicationContext(), getPackageName()), getApplicationContext());
            }
        });

        findViewById(R.id.key_hashkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same key hash also appears as a row in the list.
                ClipboardUtil.copy(KeyHashUtil.getKeyHash(getApplicationContext()),getApplicationContext());
            }
        });
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.layout_settingdata;
    }

    /**
     * Builds the rows in a fixed order. Each row is a label, a newline, then the value. A blank
     * configuration value is replaced by a placeholder label, so an empty GameId still yields the
     * "GameId：" line followed by that label.
     */
    public List<String> getSettingItems() {
        List<String> settingItems = new ArrayList<>();
        settingItems.add("App名称：\n" + SystemUtil.getAppName(this));
        settingItems.add("APP包名：\n" + SystemUtil.getPackageName(this));
        settingItems.add("APP版本：\n" + "versionName:" + SystemUtil.getAppVersionName(this, SystemUtil.getPackageName(this)) + "   versionCode:" + SystemUtil.getAppVersionCode(this, SystemUtil.getPackageName(this)));
        // getApkInfo() must return non-null. The row reads versionName_versionCode, for example
        // 1.2_12.
        settingItems.add("package_version：\n" + CONFIG_MANAGER.getApkInfo().getVersionName() + "_" + CONFIG_MANAGER.getApkInfo().getVersionCode());
        settingItems.add("GameId：\n" + (TextUtils.isEmpty(CONFIG_MANAGER.getSdkParam().getGameId()) ? "未配置" : CONFIG_MANAGER.getSdkParam().getGameId()));
        settingItems.add("AppId:\n" + (TextUtils.isEmpty(CONFIG_MANAGER.getSdkParam().getmAppID()) ? "未配置" : CONFIG_MANAGER.getSdkParam().getmAppID()));
        settingItems.add("AppKey:\n" + (TextUtils.isEmpty(CONFIG_MANAGER.getSdkParam().getAppKey()) ? "未配置" : CONFIG_MANAGER.getSdkParam().getAppKey()));
        settingItems.add("apiServer:\n" + (TextUtils.isEmpty(CONFIG_MANAGER.getSdkParam().getApiServer()) ? "未配置" : CONFIG_MANAGER.getSdkParam().getApiServer()));
        // This row has no emptiness check, so an empty URL shows as a blank value.
        settingItems.add("apiHttp:\n" + HttpConfig.HttpConfig.getApiServerUrl());

        settingItems.add("facebookId:\n" + (TextUtils.isEmpty(FacebookSdk.getApplicationId()) ? "未配置" : FacebookSdk.getApplicationId()));
        settingItems.add("facebook hashkey:\n" + KeyHashUtil.getKeyHash(getApplicationContext()));
        settingItems.add("AppsFlyerKey:\n" + ((TextUtils.isEmpty(GAME_SDK.getAppsFlyerKey()) ? "AFkey 配置失败" : GAME_SDK.getAppsFlyerKey())));
        // getFcmToken is called twice. An empty token gets a failure label, and a non-empty one is
        // printed on its own line after a success label.
        settingItems.add("fcmtoken:\n" + ((TextUtils.isEmpty(GAME_SDK.getTokenLogic().getFcmToken(this)) ? "卸载接入失败" : "卸载接入成功：\n" + GAME_SDK.getTokenLogic().getFcmToken(this))));
        settingItems.add("卸载相关服务：\n" + SystemUtil.getServiceAction(this));
        // Only an init status of exactly 1 shows as on. Any other value, such as 0 or -1, shows as
        // off.
        settingItems.add("初始化开关配置：\n" + ((GAME_SDK.getTokenLogic().getInitStatus(this) == 1 ? "开启" : "关闭")));
        // Both rows read the init response. When it is absent they are left out, so the list is
        // two rows shorter and every later row moves up.
        if (GAME_SDK.getInitBean() != null) {
            settingItems.add("AF上报日志：\n" + ((GAME_SDK.getInitBean().getEvent_status() == 1 ? "开启" : "关闭")));
            // TextUtils.equals against "1" also treats a null log flag as off.
            settingItems.add("日志打印：\n" + ((TextUtils.equals(GAME_SDK.getInitBean().getLog_on(), "1") ? "开启" : "关闭")));
        }
        settingItems.add("facebookVersion:\n" + FacebookSdk.getSdkVersion());
        settingItems.add("appsflyerVersion:\n" + AppsFlyerLib.getInstance().getSdkVersion());
        settingItems.add("sdkVersion:\n" + CONFIG_MANAGER.getSdkParam().getVersionName());
        settingItems.add("地区:\n" + CONFIG_MANAGER.getSDKArea());

        // 静态引用的
        String gpVersion = "7.1.1";

        settingItems.add("gp支付库版本billingclient:\n" + gpVersion);


        String firebase = "21.0.0";
        String firebase_messaging = "24.1.0";

        settingItems.add("firebase" + " \n" + firebase);
        settingItems.add("firebase-messaging:\n" + firebase_messaging);
        settingItems.add("APP内相关权限：\n" + SystemUtil.getPermissions(this));

        String currency = GAME_SDK.getTokenLogic().getCurrencyCode(this);
        String language = LanguageManager.getInstance().getLanguage(this);
        // Marker rows mark the start and end of the locale block in the list.
        settingItems.add("Locale ==========");
        settingItems.add("currency：" + currency);
        settingItems.add("language：" + language);
        // The server-reported area and CONFIG_MANAGER's view area sit on one row, so a mismatch
        // shows at a glance.
        settingItems.add("serverArea：" + GAME_SDK.getTokenLogic().getServerArea(mContext) + "    |   viewArea：" + CONFIG_MANAGER.getSDKArea());
        settingItems.add("Locale ==========");

        settingItems.add("系统：\nsystem：" + SystemUtil.getSystemVersion() + "   安卓(" + SystemUtil.getSystemVersionName() + ")" + "    |   model：" + Build.MODEL);
        settingItems.add("兼容性：\ntargetSdkVersion：" + SystemUtil.getAppTargetSdkVersion(this, SystemUtil.getPackageName(this)) + "    |   minSdkVersion：" + SystemUtil.getAppMinSdkVersion(this, SystemUtil.getPackageName(this)));
        return settingItems;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // finish() is called directly rather than through ActivityStack, and for any view passed
        // in, not only fl_back.
        finish();
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public void subscribeEvent(Object event) {

    }

}
