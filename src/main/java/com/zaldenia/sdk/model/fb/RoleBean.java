/*
 * Holds a role's id, server id, account uuid and name. Values go in only through setters; the
 * class has no getters and is Serializable.
 */
package com.zaldenia.sdk.model.fb;

import java.io.Serializable;

public class RoleBean implements Serializable {
    private String role_id;
    private String server_id;
    private String uuid;
    private String role_name;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
