// Stand-in for Naver login: the user's profile.
package com.navercorp.nid.profile.data;

public class NidProfile {
    private final String id;

    NidProfile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
