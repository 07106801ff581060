// Stand-in for the LINE SDK: login scopes.
package com.linecorp.linesdk;

public enum Scope {
    PROFILE, OPENID_CONNECT
}
