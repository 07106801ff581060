// Stand-in for Kakao login: the login's token (callers read nothing from it).
package com.kakao.sdk.auth.model;

public class OAuthToken {
}
