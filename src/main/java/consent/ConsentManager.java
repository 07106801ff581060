/*
 * Runs the UMP consent flow and then, at most once, starts attribution, applies privacy settings
 * to the ad networks and initialises ads. requestConsent refreshes consent info, shows the form if
 * required and calls grantConsent on every outcome; it also calls it at once when stored consent
 * already allows ads. The shared initialized flag makes only the first grantConsent call take
 * effect. requestConsentWithListener runs the same UMP steps but only updates IronSource and
 * notifies an AgreeListener.
 */
package consent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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

    /**
     * Set by either request method and null before that; grantConsent reads it through hasConsent,
     * so it must not run before a request method.
     */
    public ConsentInformation consentInformation;
    /**
     * Flips to true on the first grantConsent call and is never cleared, so the setup runs at most
     * once per ConsentManager.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public void requestConsent(Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Both callbacks arrive later, after the update finishes; the success path waits until the
        // form is dismissed or found unnecessary.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadAndShowError -> {
                    // The form error is only logged; setup still proceeds through grantConsent.
                    if (loadAndShowError != null) {
                        Log.d("ZaldeNia", "ump loadAndShowConsentFormIfRequired fail : " + loadAndShowError.getErrorCode() + " : " + loadAndShowError.getMessage());

                    }
                    Log.d("ZaldeNia", "agree gdpr");
                    grantConsent(activity);
                });
            },
            formError -> {
                Log.d("ZaldeNia", "fail gdpr and do login");
                // A failed update also proceeds, so setup never waits forever on consent.
                grantConsent(activity);
                Log.d("ZaldeNia", "ump requestConsentInfoUpdate fail : " + formError.getErrorCode() + " : " + formError.getMessage());
            }
        );
        // Checked straight after issuing the asynchronous update, so this reflects consent stored
        // from an earlier session; if true, setup starts now and the later callbacks hit the
        // initialized guard.
        if (consentInformation.canRequestAds()) {
            grantConsent(activity);
        }
    }

    public final void grantConsent(Activity activity) {
        // runs only once, whichever path gets here first
        if (initialized.getAndSet(true)) {
            return;
        }
        // the consent step is over, whatever the answer (the login waits for this); the user's
        // answer itself goes to the ad networks below
        ConfigManager.CONFIG_MANAGER.setAgreeGdprPolicy(true);
        // Read once, so all three networks below receive the same answer.
        boolean consent = hasConsent(activity);
        Logger.log(new Object[]{"Ump load ad"});
        if (ConfigManager.CONFIG_MANAGER.isDoLogin()) {
            // the login waiting for consent opens once
            ConfigManager.CONFIG_MANAGER.setDoLogin(false);
            FenlaDexSdk.GAME_SDK.loginAuto(activity);
        }

        // The start result is only logged; the remaining steps run without waiting for it.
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

        // iron source: the user's gdpr answer
        IronSource.setConsent(consent);
        // Unlike the consent value, this flag is always true.
        IronSource.setMetaData("do_not_sell", "true");

        // app lovin: the user's gdpr answer
        AppLovinPrivacySettings.setHasUserConsent(consent, activity);
        AppLovinPrivacySettings.setDoNotSell(true, activity);

        // unity: the user's gdpr answer
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", consent);
        // Set to true whatever the user answered; only gdpr.consent carries the answer.
        gdprMetaData.set("privacy.consent", true);
        // The values above are applied only once committed.
        gdprMetaData.commit();

        AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(false);

        // Runs last, after every privacy value above has been set.
        FenlaDexAds.getInstance().initAdmob(activity);
    }


    /**
     * Never touches initialized or calls grantConsent. The listener fires on both form completion
     * and update failure, but IronSource only gets the answer on the completion path. There is no
     * canRequestAds shortcut here.
     */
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
                        IronSource.setConsent(hasConsent(activity));
                        clickAgreeListener.onAgree();
                    });
                },
                formError -> {
                    Logger.log(new Object[]{"ump requestConsentInfoUpdate fail : " + formError.getErrorCode() + " : " + formError.getMessage()});
                    clickAgreeListener.onAgree();
                }
        );
    }

    /**
     * The user's answer as UMP keeps it (IAB TCF, in the default preferences): none while ads may
     * not be requested; yes where the GDPR does not apply; else the consent to purpose 1.
     */
    private boolean hasConsent(Activity activity) {
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(activity);
        // Example: with ads allowed, IABTCF_gdprApplies 1 and IABTCF_PurposeConsents "0111" the
        // result is false; with "1011" it is true; if IABTCF_gdprApplies is absent it defaults to
        // 0, giving true.
        return consentInformation.canRequestAds() && (tcf.getInt("IABTCF_gdprApplies", 0) != 1
                || tcf.getString("IABTCF_PurposeConsents", "").startsWith("1"));
    }


    public interface AgreeListener {
        void onAgree();
    }

}
