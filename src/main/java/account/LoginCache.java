/*
 * Keeps the last-login record as one JSON object, stored as a preference value under fileName and
 * usernameKey and mirrored to an internal file named "info". Every write goes through saveData,
 * which also calls loadData on the SDK singleton. Every read goes through readRawData, which falls
 * back to the file when the preference value is empty. The other methods read the whole object,
 * change or blank fields such as LastLoginAccount, LastLoginPassword, the login type and
 * UpdateTime, and save the whole object back. parseAutoData turns the stored object into a map for
 * automatic login, keyed by this instance's key fields.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.http.HttpConfig;

import logging.FileHelper;
import logging.PrefsStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoginCache {
    public static String LOGIN_TYPE_KEY = "login_type";
    public static String[] LOGIN_TYPES = new String[]{"login", "facebook", "tourist", "google", "line", "twitter", "repeater", "kakao", "naver"};
    public String fileName = "auto_file";
    public String usernameKey = "username";
    public String passwordKey = "password";
    public String usernameFieldKey = "username_key";
    public String timeKey = "time";

    public void saveData(Context context, JsonObject jsonObject) {
        if (jsonObject == null)
            return;
        // The same JSON string goes to both stores, so readRawData finds it whichever store it
        // reads from.
        PrefsStore.getInstance().put(fileName, usernameKey, jsonObject.toString(), context);
        FileHelper.writeInternalFile(jsonObject.toString().getBytes(), "info", context);
        // After each save, the SDK singleton is asked to load its data again.
        FenlaDexSdk.GAME_SDK.loadData();
    }

    public String readRawData(Context context) {
        String value = PrefsStore.getInstance().getString(fileName, usernameKey, context);
        // The file is read only when the preference is missing or empty. If the file read also
        // returns null, the method returns the empty or null preference value.
        if (TextUtils.isEmpty(value)) {
            String filePath = context.getFilesDir() + File.separator + "info";
            byte[] valueByte = FileHelper.readFile(context, filePath);
            if (valueByte != null)
                value = new String(valueByte);
        }
        return value;
    }

    /**
     * 保存登录信息
     *
     * @param name
     * @param password
     * @param loginType
     * @param usernameField
     */
    public void saveLoginRecord(Context context, String name, String password, String loginType, String usernameField) {
        String value = readRawData(context);
        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(value, JsonObject.class);
        // Gson returns null for null or empty input, so a first login starts from an empty object.
        // Malformed stored text makes fromJson throw instead.
        if (jsonObject == null)
            jsonObject = new JsonObject();
        jsonObject.addProperty("LastLoginAccount", name);
        // An empty password leaves any previously stored LastLoginPassword in place.
        if (!TextUtils.isEmpty(password))
            jsonObject.addProperty("LastLoginPassword", password);
        jsonObject.addProperty(usernameFieldKey, usernameField);
        jsonObject.addProperty(LOGIN_TYPE_KEY, loginType);
        jsonObject.addProperty("UpdateTime", System.currentTimeMillis());
        // Only the "login" type keeps the recent-email list.
        if (TextUtils.equals(loginType, "login")) {
            JsonArray array = jsonObject.getAsJsonArray("loginData");
            if (array == null)
                array = new JsonArray();
            // The new list puts the current name first, then the old entries minus that name, with
            // at most three entries in all. For example, stored [b, a, c] with name a gives [a, b,
            // c], and stored [b, c, d] with name a gives [a, b, c].
            JsonArray jsonArray = new JsonArray();
            JsonObject object = new JsonObject();
            object.addProperty("email", name);
            jsonArray.add(object);
            for (int i = 0; i < array.size(); i++) {
                JsonObject object1 = array.get(i).getAsJsonObject();
                if (!TextUtils.equals(object1.get("email").getAsString(), name)) {
                    jsonArray.add(object1);
                }
                if (jsonArray.size() == 3)
                    break;
            }
            jsonObject.add("loginData", jsonArray);
        }
        saveData(context, jsonObject);
    }

    public void updatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        FenlaDexSdk gameSdk = FenlaDexSdk.GAME_SDK;
        // getCacheObject returns an empty object when nothing is stored, so the password can still
        // be added.
        JsonObject jsonObject = getCacheObject(gameSdk.getApplication().getApplicationContext());
        jsonObject.addProperty("LastLoginPassword", password);
        jsonObject.addProperty("UpdateTime", System.currentTimeMillis());
        saveData(gameSdk.getApplication().getApplicationContext(), jsonObject);
    }

    public boolean removeLoginRecord(Context context, String email) {
        JsonObject jsonObject = getCacheObject(context);
        // The method returns true without saving anything when no object is available.
        if (jsonObject == null)
            return true;
        JsonArray array = jsonObject.getAsJsonArray("loginData");
        JsonArray newArray = new JsonArray();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (!TextUtils.equals(array.get(i).getAsJsonObject().get("email").getAsString(), email)) {
                    newArray.add(array.get(i).getAsJsonObject());
                }
            }
        }
        jsonObject.add("loginData", newArray);
        saveData(context, jsonObject);
        // The result is true when no email entries remain after the removal, including when the
        // list was already missing.
        return newArray.size() == 0;
    }

    public JsonObject getCacheObject(Context context) {
        String value = readRawData(context);
        // An empty object is returned here so that callers can add properties without checking for
        // null.
        if (TextUtils.isEmpty(value)) {
            return new JsonObject();
        }
        return HttpConfig.HttpConfig.getGson().fromJson(value, JsonObject.class);
    }

    public void clearAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        FenlaDexSdk gameSdk = FenlaDexSdk.GAME_SDK;
        JsonObject jsonObject = getCacheObject(gameSdk.getApplication().getApplicationContext());
        // The record is blanked only when the stored last account matches the given account. The
        // loginData list is left unchanged.
        if (jsonObject.has("LastLoginAccount") && TextUtils.equals(jsonObject.get("LastLoginAccount").getAsString(), account)) {
            jsonObject.addProperty("LastLoginAccount", "");
            jsonObject.addProperty("LastLoginPassword", "");
            jsonObject.addProperty(usernameFieldKey, "");
            jsonObject.addProperty(LOGIN_TYPE_KEY, "");
            jsonObject.addProperty("UpdateTime", System.currentTimeMillis());
            saveData(gameSdk.getApplication().getApplicationContext(), jsonObject);
        }
    }

    /**
     * 获取自动登录数据
     *
     * @param context
     * @return
     */
    public Map<String, Object> loadAutoLogin(Context context) {
        String value = readRawData(context);
        if (!TextUtils.isEmpty(value)) {
            return parseAutoData(value);
        }
        // A null result means nothing is stored in either place.
        return null;
    }

    public final Map<String, Object> parseAutoData(String value) {
        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(value, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }
        Map<String, Object> autoMap = new HashMap<>();
        // A missing field maps to an empty string, so callers get no nulls for these keys.
        autoMap.put(usernameKey, jsonObject.get("LastLoginAccount") == null ? "" : jsonObject.get("LastLoginAccount").getAsString());
        // a login saved with an empty password has no password entry
        autoMap.put(passwordKey, jsonObject.get("LastLoginPassword") == null ? "" : jsonObject.get("LastLoginPassword").getAsString());
        // The login type also treats an explicit JSON null as empty.
        autoMap.put(LOGIN_TYPE_KEY, jsonObject.get(LOGIN_TYPE_KEY) == null || jsonObject.get(LOGIN_TYPE_KEY).isJsonNull() ? "" : jsonObject.get(LOGIN_TYPE_KEY).getAsString());
        // The time entry is the moment of parsing, not the stored UpdateTime.
        autoMap.put(timeKey, System.currentTimeMillis());
        autoMap.put(usernameFieldKey, jsonObject.has(usernameFieldKey) ? jsonObject.get(usernameFieldKey).getAsString() : "");
        return autoMap;
    }

    public void clearCache(Context context) {
        // Unlike clearAccount, this blanks the record whatever account it holds, and it keeps
        // loginData.
        JsonObject jsonObject = getCacheObject(context);
        jsonObject.addProperty("LastLoginAccount", "");
        jsonObject.addProperty("LastLoginPassword", "");
        jsonObject.addProperty(usernameFieldKey, "");
        jsonObject.addProperty(LOGIN_TYPE_KEY, "");
        jsonObject.addProperty("UpdateTime", System.currentTimeMillis());
        saveData(context, jsonObject);
    }
}
