/*
 * Persists the last signed-in account as one JSON object, mirrored into a preference entry and an
 * internal file named info, and keeps a short recent-account list for plain logins. Every write is
 * read-modify-write: load the JSON, change fields, then pass the whole object to saveAutoData,
 * which writes both stores and asks the SDK to reload. Readers try preferences first and fall back
 * to the file. Stored field names (LastLoginAccount, LastLoginPassword, UpdateTime, loginData)
 * differ from the map keys parseAutoData returns.
 */
package app.autologin;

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

public class AutoLoginStore {
    public static String loginTypeKey = "login_type";
    public static String[] loginTypes = new String[]{
            "login",
            "facebook",
            "tourist",
            "google",
            "line",
            "twitter",
            "repeater",
            "kakao",
            "naver"};

    public String fileName = "auto_file";
    /**
     * Serves twice: as the preference key under which the whole JSON blob is saved, and as the map
     * key for the account in parseAutoData's result.
     */
    public String accountKey = "username";
    public String passwordKey = "password";
    public String timeKey = "time";
    public String usernameKeyName = "username_key";

    /**
     * Returns null, not an empty map, when neither store holds data, so callers must null-check.
     */
    public Map<String, Object> loadAutoMap(Context context) {
        String jsonData = readAutoString(context);
        if (!TextUtils.isEmpty(jsonData)){
            return parseAutoData(jsonData);
        }
        return null;
    }



    /**
     * Unlike loadAutoMap, yields a fresh empty object when nothing is stored, which lets the clear
     * and update methods add properties directly.
     */
    public JsonObject loadAutoJson(Context context){
        String jsonData=readAutoString(context);
        if (TextUtils.isEmpty(jsonData)){
            return new JsonObject();
        }
        return HttpConfig.HttpConfig.getGson().fromJson(jsonData,JsonObject.class);
    }

    //解析自动登录数据
    public final Map<String,Object> parseAutoData(String jsonData){
        JsonObject jsonObject= HttpConfig.HttpConfig.getGson().fromJson(jsonData,JsonObject.class);
        if (jsonObject==null){
            return  null;
        }
        Map<String,Object> retMap=new HashMap<>();
        // Missing fields become empty strings; timeKey gets the time of parsing, not the stored
        // UpdateTime.
        retMap.put(accountKey,jsonObject.get("LastLoginAccount")==null?"":jsonObject.get("LastLoginAccount").getAsString());
        retMap.put(passwordKey,jsonObject.get("LastLoginPassword")==null?"":jsonObject.get("LastLoginPassword").getAsString());
        retMap.put(loginTypeKey,jsonObject.get(loginTypeKey)==null||jsonObject.get(loginTypeKey).isJsonNull()?"":jsonObject.get(loginTypeKey).getAsString());
        retMap.put(timeKey, System.currentTimeMillis());
        retMap.put(usernameKeyName, jsonObject.has(usernameKeyName)?jsonObject.get(usernameKeyName).getAsString():"");
        return retMap;
    }

    /**
     * Blanks the current account, password, username and type but leaves loginData, so the
     * recent-account list survives.
     */
    public void clearAutoData(Context context){
        JsonObject jsonObject=loadAutoJson(context);
        jsonObject.addProperty("LastLoginAccount","");
        jsonObject.addProperty("LastLoginPassword","");
            jsonObject.addProperty(usernameKeyName,"");
            jsonObject.addProperty(loginTypeKey,"");
            jsonObject.addProperty("UpdateTime",System.currentTimeMillis());
            saveAutoData(context,jsonObject);
    }

    /**
     * 保存数据
     * @param accountNumber:账号
     * @param password：密码
     */
    public void saveLogin(Context context,String accountNumber , String password, String loginType, String username) {
        String jsonData=readAutoString(context);
        JsonObject jsonObject=HttpConfig.HttpConfig.getGson().fromJson(jsonData,JsonObject.class);
        if(jsonObject==null){
            jsonObject=new JsonObject();
        }
        jsonObject.addProperty("LastLoginAccount",accountNumber);
        // An empty password keeps the previously stored one instead of erasing it.
        if (!TextUtils.isEmpty(password)){
            jsonObject.addProperty("LastLoginPassword",password);
        }
        jsonObject.addProperty(usernameKeyName,username);
        jsonObject.addProperty(loginTypeKey,loginType);
        jsonObject.addProperty("UpdateTime",System.currentTimeMillis());

        //只记录普通登录用户数组
        if (TextUtils.equals(loginType,"login")){
            JsonArray loginData=jsonObject.getAsJsonArray("loginData");
            if (loginData==null){
                loginData=new JsonArray();
            }
            // Rebuilds the list with the current account first, then earlier entries except that
            // same email, stopping at three. Example: stored [b, c, d], login as a gives [a, b,
            // c]; stored [b, a, c], login as a gives [a, b, c].
            JsonArray array=new JsonArray();
            JsonObject object=new JsonObject();
            object.addProperty("email",accountNumber);
            array.add(object);
            for (int i=0;i<loginData.size();i++){
                JsonObject json=loginData.get(i).getAsJsonObject();

                    //去重  限制三条数据
                    if (!TextUtils.equals(json.get("email").getAsString(),accountNumber)){
                        array.add(json);
                    }

                if (array.size()==3){
                    break;
                }

            }
            jsonObject.add("loginData",array);
        }
        saveAutoData(context,jsonObject);

    }


    /**
     * Clears only when the stored last account equals the argument, so removing another account
     * leaves the current auto-login intact; loginData is kept either way.
     */
    public void clearLoginAccount(String account){
        if (TextUtils.isEmpty(account)) {
            return;
        }

        //账号相同 则清空数据
        JsonObject json =loadAutoJson(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        if (json.has("LastLoginAccount") && TextUtils.equals(json.get("LastLoginAccount").getAsString(), account)) {
            json.addProperty("LastLoginAccount","");
            json.addProperty("LastLoginPassword", "");
            json.addProperty(usernameKeyName, "");
            json.addProperty(loginTypeKey, "");
            json.addProperty("UpdateTime",System.currentTimeMillis());
            saveAutoData(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext(),json);
        }
    }

    /**
     * 读取自动登录数据
     */
    public String readAutoString(Context context){
        // The preference value wins; the file is read only when it is empty, and if the file is
        // absent too the preference result, possibly null or empty, is returned.
        String jsonData = PrefsStore.getInstance().getString(fileName, accountKey,context);
        if (TextUtils.isEmpty(jsonData)) {
            byte[] data = FileHelper.readFile(context, context.getFilesDir() + File.separator + "info");
            if (data != null) {
                jsonData = new String(data);
            }
        }
        return  jsonData;
    }

    /**
     * 保存自动登录数据
     */
    public void saveAutoData(Context context,JsonObject jsonDataUser){
        if (jsonDataUser == null) {
            return;
        }
        // Writes the same JSON text to both stores so readAutoString can still recover it from the
        // file if the preference is cleared.
        PrefsStore.getInstance().put(fileName, accountKey, jsonDataUser.toString(), context);
        byte[] bytes = jsonDataUser.toString().getBytes();
        FileHelper.writeInternalFile(bytes, "info", context);

        FenlaDexSdk.GAME_SDK.loadData();
    }


    /**
     * Saves loginData without entries matching the email, even when nothing matched; returns true
     * when no recent accounts remain, e.g. after removing the only entry.
     */
    public boolean removeLoginEmail(Context context,String email){
        JsonObject json=loadAutoJson(context);
        if (json==null){
            return true;
        }
        JsonArray loginData=json.getAsJsonArray("loginData");
        JsonArray array=new JsonArray();
        if (loginData!=null){

            for (int i=0;i<loginData.size();i++){
                if (!TextUtils.equals(loginData.get(i).getAsJsonObject().get("email").getAsString(),email)){
                    array.add(loginData.get(i).getAsJsonObject());
                }

            }
        }
        json.add("loginData",array);
        saveAutoData(context,json);
        return array.size()==0;
    }


    /**
     * Changes only the stored password and timestamp; empty input is ignored so it cannot wipe the
     * saved password.
     */
    public void updatePassword(String password){
        if (TextUtils.isEmpty(password))return;
        JsonObject json=loadAutoJson(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        json.addProperty("LastLoginPassword", password);
        json.addProperty("UpdateTime",System.currentTimeMillis());
        saveAutoData(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext(),json);
    }



}
