/*
 * Bundles the values a game passes in for one payment request: order and item identifiers, role
 * and server details, the amount, a free-form extension string, and the isOpenTh boolean. Fields
 * are set one by one through setters and read back unchanged, with no required-field or format
 * check. The object is Serializable because every field is a String or a boolean.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * 游戏支付参数
 */

public class PurchasingParam implements Serializable {
    /**
     * Defaults to false. The setter is setOpenTh, without the is prefix, while the getter keeps it
     * as isOpenTh.
     */
    private boolean isOpenTh;
    private String game_order_id;//游戏订单号
    private String uuid;

    private String goods_id;//商品id
    private String goods_name;//商品名称
    private String game_role_id;//游戏角色ID
    private String game_role_name;//游戏角色名称
    private String game_role_level;//角色等级
    private String server_id;//所在区服ID
    private String server_name;//所在区服名称

    /**
     * Kept as a String, not a number, so no rounding or currency handling happens here. For
     * example, "0.99" is returned exactly as set, and parsing it is left to the caller.
     */
    private String amount;//金额

    private String extension;

    public String getGame_order_id() {
        return game_order_id;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public boolean isOpenTh() {
        return isOpenTh;
    }

    public void setOpenTh(boolean openTh) {
        isOpenTh = openTh;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGame_role_id() {
        return game_role_id;
    }

    public void setGame_role_id(String game_role_id) {
        this.game_role_id = game_role_id;
    }

    public String getGame_role_name() {
        return game_role_name;
    }

    public void setGame_role_name(String game_role_name) {
        this.game_role_name = game_role_name;
    }

    public String getGame_role_level() {
        return game_role_level;
    }

    public void setGame_role_level(String game_role_level) {
        this.game_role_level = game_role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
