// Stand-in for Kakao login: the logged-in user (callers read nothing from it).
package com.kakao.sdk.user.model;

public class User {
}
