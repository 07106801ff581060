// Stand-in for the LINE SDK: how a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    /**
     * The LINE SDK has more codes, such as NETWORK_ERROR.
     */
    SUCCESS, CANCEL
}
