// Stand-in for the LINE SDK API client. The stand-in keeps no login session, so logout has
// nothing to clear.
package com.linecorp.linesdk.api;

public class LineApiClient {
    public void logout() {
    }
}
