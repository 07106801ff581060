// Stand-in for Naver login: the profile call's reply.
package com.navercorp.nid.profile.data;

public class NidProfileResponse {
    private final String message;
    private final NidProfile profile;

    public NidProfileResponse(String message, String id) {
        this.message = message;
        this.profile = new NidProfile(id);
    }

    public String getMessage() {
        return message;
    }

    public NidProfile getProfile() {
        return profile;
    }
}
