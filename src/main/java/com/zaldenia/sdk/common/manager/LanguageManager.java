/*
 * Chooses and applies the app's UI language. A chosen code is saved under "game_language" in
 * PrefsStore's "token_file" and turned into a Locale written into the context's resource
 * configuration. applySavedLanguage reapplies the stored code, and getLanguage returns the stored
 * code or derives one from the system locale by substring tests. The two Chinese codes map to
 * fixed Locale constants; every other code is passed to new Locale as the language.
 */
package com.zaldenia.sdk.common.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import logging.PrefsStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * 语言编码修改工具
 */

public class LanguageManager {

    /**
     * The instance holds no state beyond the preference key, so any instance behaves the same.
     */
    public static LanguageManager instance;
    public final String languageKey="game_language";

    public static LanguageManager getInstance(){

        if(instance ==null){
            instance = new LanguageManager();
        }

        return instance;
    }



    public void setLanguage(Context context,String languageCode) {

        // The code is saved first, so it is stored even if updateLocale throws.
        saveLanguage(context,languageCode);

        Locale myLocale;
        if(GameLanguage.TYPE_CHINESE.equals(languageCode)){
            myLocale=Locale.SIMPLIFIED_CHINESE;
        }else if(GameLanguage.TYPE_TRADITIONAL_CHINESE.equals(languageCode)) {   //繁体
            myLocale = Locale.TRADITIONAL_CHINESE;
        }else{
            // Any other code, e.g. "ja", becomes new Locale("ja") with no country, and an unknown
            // code still yields a Locale rather than an error.
            myLocale = new Locale(languageCode);
        }

        updateLocale(context,myLocale);

    }

    //应用中设置
    public void applySavedLanguage(Context context){
        String lang = loadSavedLanguage(context);
        // With nothing saved, nothing changes and the system locale stays in effect.
        if (!TextUtils.isEmpty(lang)) {

            Locale myLocale;
            if(GameLanguage.TYPE_CHINESE.equals(lang)){
                myLocale=Locale.SIMPLIFIED_CHINESE;
            }else if(GameLanguage.TYPE_TRADITIONAL_CHINESE.equals(lang)) {   //繁体
                myLocale = Locale.TRADITIONAL_CHINESE;
            }else{
                myLocale = new Locale(lang);
            }

            updateLocale(context, myLocale);
        }

    }


    public final void updateLocale(Context context,Locale locale){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Writes the modified Configuration back into this Resources instance through
        // updateConfiguration, which newer Android versions mark as deprecated but still honour.
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
    }

    public final String loadSavedLanguage(Context context){
        return  PrefsStore.getInstance().getString("token_file",languageKey,context);

    }
    public String getLanguage(Context context){
        String lang=PrefsStore.getInstance().getString("token_file",languageKey,context);
        // A derived language is returned but not saved, so this lookup repeats on each call until
        // setLanguage stores a code.
        if(TextUtils.isEmpty(lang)){
            // Locale.toString() gives forms such as "zh_CN" or "en_US", so the checks below match
            // the underscored form and are case-sensitive.
            String sysLang=context.getResources().getConfiguration().locale.toString();
            if(TextUtils.equals("zh_CN",sysLang) ||sysLang.contains("zh_CN")){  //简体
                lang = GameLanguage.TYPE_CHINESE;
            } else if(TextUtils.equals("zh_HK",sysLang) ||sysLang.contains("zh_HK")
                    || TextUtils.equals("zh_MO",sysLang) ||sysLang.contains("zh_MO")
                    || TextUtils.equals("zh_TW",sysLang) ||sysLang.contains("zh_TW")){ // 繁体
                lang = GameLanguage.TYPE_TRADITIONAL_CHINESE;
            } else if(TextUtils.equals(GameLanguage.TYPE_KOREAN,sysLang) ||sysLang.contains("ko")){ // 韩文 ko
                lang = GameLanguage.TYPE_KOREAN;
            } else if(TextUtils.equals(GameLanguage.TYPE_JAPANESE,sysLang) ||sysLang.contains("ja_JP")){// 日文 ja
                lang = GameLanguage.TYPE_JAPANESE;
            } else if(sysLang.contains("fr")){// 法文 fr
                lang = GameLanguage.TYPE_FRENCH;
            } else if(sysLang.contains("de")){// 德文 de
                lang = GameLanguage.TYPE_GERMAN;
            } else if(sysLang.contains("it")){// 意大利 it
                lang = GameLanguage.TYPE_ITALIAN;
            } else if(sysLang.contains("es")){// 西班牙文 es
                lang = GameLanguage.TYPE_SPANISH;
            } else if(sysLang.contains("pt")){// 葡萄牙文 pt
                lang = GameLanguage.TYPE_PORTUGUESE;
            } else if(sysLang.contains("ru")){// 俄文 ru
                lang = GameLanguage.TYPE_RUSSIAN;
            } else if(sysLang.contains("ar")){// 阿拉伯文 ar
                lang = GameLanguage.TYPE_ARABIC;
            } else if(sysLang.contains("tr")){// 土耳其文 tr
                lang = GameLanguage.TYPE_TURKISH;
            } else{
                // Anything unmatched, e.g. "nl_NL", falls back to English.
                lang = GameLanguage.TYPE_ENGLISH;
            }

        }

        return lang;
    }

    public final void saveLanguage(Context context,String language){
        PrefsStore.getInstance().put("token_file",languageKey,language,context);

    }
    /**
     * The codes setLanguage accepts and getLanguage returns; the Chinese codes carry script
     * subtags, while the rest are plain two-letter languages.
     */
    public static class GameLanguage {
        public static final String TYPE_CHINESE = "zh-Hans";
        public static final String TYPE_TRADITIONAL_CHINESE = "zh-Hant";
        public static final String TYPE_ENGLISH = "en";
        public static final String TYPE_JAPANESE = "ja";
        public static final String TYPE_KOREAN = "ko";
        public static final String TYPE_FRENCH = "fr";
        public static final String TYPE_GERMAN = "de";
        public static final String TYPE_ITALIAN = "it";
        public static final String TYPE_PORTUGUESE = "pt";
        public static final String TYPE_SPANISH = "es";
        public static final String TYPE_RUSSIAN = "ru";
        public static final String TYPE_ARABIC = "ar";
        public static final String TYPE_TURKISH = "tr";

        /**
         * SOURCE retention drops this annotation at compile time, so it has no effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TYPE {

        }
    }
}
