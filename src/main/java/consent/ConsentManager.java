package consent;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.zaldenia.sdk.FenlaDexAds;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.unity3d.ads.metadata.MetaData;

import logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    public ConsentInformation consentInformation;
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public void requestConsent(Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadAndShowError -> {
                    if (loadAndShowError != null) {
                        Log.d("ZaldeNia", "ump loadAndShowConsentFormIfRequired fail : " + loadAndShowError.getErrorCode() + " : " + loadAndShowError.getMessage());

                    }
                    Log.d("ZaldeNia", "agree gdpr");
                    grantConsent(activity);
                });
            },
            formError -> {
                Log.d("ZaldeNia", "fail gdpr and do login");
                grantConsent(activity);
                Log.d("ZaldeNia", "ump requestConsentInfoUpdate fail : " + formError.getErrorCode() + " : " + formError.getMessage());
            }
        );
        if (consentInformation.canRequestAds()) {
            grantConsent(activity);
        }
    }

    public final void grantConsent(Activity activity) {
        // runs only once, whichever path gets here first
        if (initialized.getAndSet(true)) {
            return;
        }
        ConfigManager.CONFIG_MANAGER.setAgreeGdprPolicy(true);
        Logger.log(new Object[]{"Ump load ad"});
        if (ConfigManager.CONFIG_MANAGER.isDoLogin()) {
            // the login waiting for consent opens once
            ConfigManager.CONFIG_MANAGER.setDoLogin(false);
            FenlaDexSdk.GAME_SDK.loginAuto(activity);
        }

        AppsFlyerLib.getInstance().start(activity, FenlaDexSdk.GAME_SDK.getAppsFlyerKey(), new AppsFlyerRequestListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ZaldeNia", "af start error " + code + "  -  " + message);
            }

            @Override
            public void onSuccess() {
                Log.d("ZaldeNia", "af start success ");
            }
        });

        // iron source agree gdpr
        IronSource.setConsent(true);
        IronSource.setMetaData("do_not_sell", "true");

        // app lovin agree gdpr
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        AppLovinPrivacySettings.setDoNotSell(true, activity);

        // unity agree gdpr
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.set("privacy.consent", true);
        gdprMetaData.commit();

        AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(false);

        FenlaDexAds.getInstance().initAdmob(activity);
    }


    public void requestConsentWithListener(Activity activity, AgreeListener clickAgreeListener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadAndShowError -> {
                        if (loadAndShowError != null) {
                            Logger.log(new Object[]{"ump loadAndShowConsentFormIfRequired fail : " + loadAndShowError.getErrorCode() + " : " + loadAndShowError.getMessage()});
                        }
                        IronSource.setConsent(true);
                        clickAgreeListener.onAgree();
                    });
                },
                formError -> Logger.log(new Object[]{"ump requestConsentInfoUpdate fail : " + formError.getErrorCode() + " : " + formError.getMessage()})
        );
    }


    public interface AgreeListener {
        void onAgree();
    }

}
