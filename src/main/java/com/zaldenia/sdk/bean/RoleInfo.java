/*
 * Mutable holder of the game's current role, filled by the game through setters. type says which
 * event the role data goes with. The server and role fields are all strings.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * The game's current role, set by the game through FenlaDexSdk.setRoleInfo.
 * type: 1 entered the game, 2 created the role.
 */
public class RoleInfo implements Serializable {
    private String role_id;
    /**
     * The level is kept as text, so it is passed on exactly as the game wrote it.
     */
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * username and uuid have setters only; nothing in this class reads them back.
     */
    private String username;
    /**
     * Stays 0, which is neither documented value, until setType is called.
     */
    private int type;
    private String uuid;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
