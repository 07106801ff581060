/*
 * Builds, on each call, the query string that gives the SDK's web pages the app id, account uuid,
 * login token and policy language, reading them from the SDK singleton and ConfigManager.
 */
package com.zaldenia.sdk;

import android.content.Context;

import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.util.SystemUtil;

public class SdkConfig {
    /**
     * Query that hands the logged-in account to the SDK's web pages (gift list, points tasks);
     * appended to tokenLogic.getOfficialWebUrl.
     */
    public static String buildDefaultPassUrl() {
        FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
        Context context = sdk.getApplication();
        // The result begins with "?", so the URL it is appended to must not carry a query yet.
        return "?app_id=" + ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID()
                + "&uuid=" + sdk.getTokenLogic().getUuid(context)
                + "&login_token=" + sdk.getTokenLogic().getLoginToken(context)
                + "&lang=" + SystemUtil.getPolicyLanguage(context);
    }
}
