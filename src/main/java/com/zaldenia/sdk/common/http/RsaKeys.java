/*
 * Holds an RSA public key as Base64 text with embedded line breaks, in the X.509 form that
 * RsaUtil.encrypt decodes.
 */
package com.zaldenia.sdk.common.http;

/**
 * 服务器RSA公钥（BASE64编码）。
 */
public class RsaKeys {

    public static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMoyqxhCcXDxzQUMnPxqjAY+R8\n" +
            "7SROkzCnbE42cW7fmFHieYLr292xIAArOlOvkYIA/H2SJ1S7igwCRTaj7Iwv/yC0\n" +
            "PmKMlEuluWHp/meIdI6JAM4zbnnIpG0R0oDLbO+rNbXlj5dbratlFFknbdotUquQ\n" +
            "Heb7vYNLYDiirNc7XwIDAQAB";

}
