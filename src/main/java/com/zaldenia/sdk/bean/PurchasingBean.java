/*
 * Holds the create-order reply. Every field has a getter and no setter, so its values are set from
 * outside the class, and goods_list stays a raw JsonObject looked up by goods id.
 */
package com.zaldenia.sdk.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Reply of pnotify/pnotify (create order). state picks the pay way (PurchasingActivity.STATE_*);
 * goods_list maps a goods id to its store details.
 */
public class PurchasingBean implements Serializable {
    private String sdk_order_id;
    private String key;
    /**
     * Stays 0 when the reply carries no state.
     */
    private int state;
    private String third_party_link;
    private JsonObject goods_list;

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public String getThird_party_link() {
        return third_party_link;
    }

    public JsonObject getGoods_list() {
        return goods_list;
    }
}
