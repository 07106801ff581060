/*
 * Persists payment state in a preferences store: a key, flags, Google registration data and a list
 * of orders. All orders live in one JSON string shaped {"jsonOrder":[...]} under orderDetailKey.
 * saveOrder reads that string, appends an order and writes it back, removeOrder filters it by
 * flow_order_id and writes it back, and getOrders returns the parsed array. Methods without a
 * Context argument take the application context from FenlaDexSdk.GAME_SDK, so that SDK must
 * already hold an application before they are called.
 */
package purchase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.http.HttpConfig;

import logging.Logger;
import logging.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public class PaymentOrderCache {
    /**
     * Preferences file holding every key here except the registration data, which has its own
     * file, "googleregister_data".
     */
    public String prefsFile = "gp_file";
    public String gpKey = "gp_key";
    /**
     * Only read, by getOrderId; no method in this class writes this key.
     */
    public String orderIdKey = "sdk_orderId";
    /**
     * Key whose value is the whole order list, stored as a single JSON string.
     */
    public String orderDetailKey = "sdk_detail";


    public void saveGpKey(Context contex, String key) {
        PrefsStore.getInstance().put(prefsFile, gpKey, key, contex);
    }

    public String getGpKey(Context contex) {
        return PrefsStore.getInstance().getString(prefsFile, gpKey, contex);
    }

    /**
     * Returns null when nothing is stored, the JSON parses to null or it has no "jsonOrder" array.
     * The array is parsed fresh on every call, so changes to it are not stored unless the list is
     * written back.
     */
    public JsonArray getOrders(){
        String info =  PrefsStore.getInstance().getString(prefsFile, orderDetailKey, FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(info, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }
        JsonArray array = jsonObject.getAsJsonArray("jsonOrder");
        if (array == null) {
            return null;
        }
        return array;
    }

    public void saveGoogleRegisterData(Map<String, Object> map) {
        // Overwrites any earlier registration data, since the same file and key are always used.
        String json = HttpConfig.HttpConfig.getGson().toJson(map);
        PrefsStore.getInstance().put("googleregister_data","googleregister_key",json,FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
    }

    public void clearGoogleRegisterData() {
        PrefsStore.getInstance().clear("googleregister_data",FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
    }

    public Map<String,Object> getGoogleRegisterData() {
        String json =  PrefsStore.getInstance().getString("googleregister_data", "googleregister_key", FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Every value is read back with getAsString, so a number saved as {"amount":5} returns as
        // the string "5".
        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(json, JsonObject.class);
        if (jsonObject == null) {
            return null;
        }

        Map<String,Object> mapInfo = new HashMap<>();
        for(String key: jsonObject.keySet()){
            mapInfo.put(key,jsonObject.get(key).getAsString());
        }

        return mapInfo;
    }

    public void saveSignedOrder(Map<String, Object> mapInfo, String payType, String mOriginalJson,String mSignature) {
        // Copies the caller's map so adding the purchase JSON and signature does not change
        // mapInfo; the copy then gets saveOrder's timestamp and duplicate check.
        Map<String, Object> map = new HashMap<>();
        for(String key: mapInfo.keySet()){
            map.put(key,mapInfo.get(key));
        }
        map.put("mOriginalJson",mOriginalJson);
        map.put("mSignature",mSignature);
        saveOrder(map, payType);
    }

    /**
     * 保存订单信息
     */
    public void saveOrder(Map<String, Object> info, String payType) {
        // Serializing the map and parsing it back turns arbitrary map values into a JsonObject
        // that properties can be added to.
        String jsonStr  = HttpConfig.HttpConfig.getGson().toJson(info);
        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(jsonStr, JsonObject.class);
        //保存订单信息
        jsonObject.addProperty("orderTime", System.currentTimeMillis());
        jsonObject.addProperty("paytype", payType);
        jsonObject.addProperty("uid", FenlaDexSdk.GAME_SDK.getTokenLogic().getUuid(FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext()));
        String curDetailInfo = PrefsStore.getInstance().getString(prefsFile, orderDetailKey, FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        // When nothing is stored yet, the first order creates the {"jsonOrder":[...]} wrapper.
        if (TextUtils.isEmpty(curDetailInfo)) {
            JsonObject orders = new JsonObject();
            JsonArray array = new JsonArray();
            array.add(jsonObject);
            orders.add("jsonOrder", array);
            PrefsStore.getInstance().put(prefsFile, orderDetailKey, orders.toString(), FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        } else {
            JsonObject orders = HttpConfig.HttpConfig.getGson().fromJson(curDetailInfo, JsonObject.class);
            JsonArray array = orders.getAsJsonArray("jsonOrder");

            boolean isExist = false;
            // An order counts as already stored if either its sdk_order_id or its flow_order_id
            // matches a stored one. Both ids must be present in the new order and in every stored
            // order, because get returns null for a missing key and getAsString would then throw.
            for (int i = 0; i < array.size(); i++) {
                JsonObject tmp = array.get(i).getAsJsonObject();
                if (TextUtils.equals(tmp.get("sdk_order_id").getAsString(), jsonObject.get("sdk_order_id").getAsString())) {
                    isExist = true;
                }
                if (TextUtils.equals(tmp.get("flow_order_id").getAsString(), jsonObject.get("flow_order_id").getAsString())) {
                    isExist = true;
                }
            }
            // On a duplicate nothing is written, so the first copy and its original orderTime are
            // kept.
            if (isExist) return;
            array.add(jsonObject);
            orders.add("jsonOrder", array);
            PrefsStore.getInstance().put(prefsFile, orderDetailKey, orders.toString(), FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        }
    }


    /**
     * Removes every order whose flow_order_id equals gp_order, not just the first. With [A(flow
     * "1"), B(flow "2")], removeOrder("1") stores [B]. The list is rewritten even when nothing
     * matched.
     */
    public void removeOrder(String gp_order) {
        String info = PrefsStore.getInstance().getString(prefsFile, orderDetailKey, FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
        if (TextUtils.isEmpty(info)) {
            return;
        }

        JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(info, JsonObject.class);
        if (jsonObject == null) {
            return;
        }
        JsonArray array = jsonObject.getAsJsonArray("jsonOrder");
        if (array == null) {
            return;
        }
        JsonArray arrayNew = new JsonArray();
        for (JsonElement jsonElement : array) {
            JsonObject object = jsonElement.getAsJsonObject();
            // A matching order is dropped by simply not copying it into arrayNew.
            if (TextUtils.equals(object.get("flow_order_id").getAsString(), gp_order)) {

            } else {
                arrayNew.add(object);
            }
        }
        jsonObject.add("jsonOrder", arrayNew);

        PrefsStore.getInstance().put(prefsFile, orderDetailKey, jsonObject.toString(), FenlaDexSdk.GAME_SDK.getApplication().getApplicationContext());
    }

    public void saveOneKey(Context contex, String oneKey) {
        PrefsStore.getInstance().put(prefsFile, "one_key", oneKey, contex);
    }


    public String getOneKey(Context contex) {
        return PrefsStore.getInstance().getString(prefsFile, "one_key", contex);
    }

    /**
     * Logs the id, then stores it under "startBillFlag", where getStartBillFlag reads it back.
     */
    public void saveStartBillFlag(Context contex,String orderId) {
        Logger.log("saveStartBill"+orderId);
        PrefsStore.getInstance().put(prefsFile, "startBillFlag", orderId, contex);
    }

    public void setResultFlag(Context contex, String flag) {
        PrefsStore.getInstance().put(prefsFile, "resultFlag", flag, contex);
    }

    public String  getStartBillFlag(Context contex) {
        return PrefsStore.getInstance().getString(prefsFile, "startBillFlag", contex);
    }
    public String getOrderId(Context contex) {
        return  PrefsStore.getInstance().getString(prefsFile, orderIdKey,contex);
    }


}
