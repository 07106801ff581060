/*
 * RSA helpers built on the JDK security APIs. They generate a 1024-bit key pair into a map keyed
 * by the two name constants, sign bytes with a Base64 PKCS#8 private key, and encrypt bytes with a
 * Base64 X.509 public key. Keys and signatures travel as Base64 text through FileBase64Utils.
 * Encryption splits its input into blocks because PKCS#1 v1.5 padding limits how much a single RSA
 * operation can take.
 */
package com.zaldenia.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtil {

    /** RSA算法 */
    public static final String RSA_ALGORITHM = "RSA";

    /** 签名算法 */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";


    /** 加密的公钥 */
    public static final String PUBLIC_KEY_NAME = "RSAPublicKey";

    /** 用户私钥 */
    public static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    /** 1024位RSA算法加密块大小(117) */
    public static final int MAX_ENCRYPT_BLOCK = 117;

    /** 1024位RSA算法解密块大小(128) */
    public static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * 生成RSA公钥和私钥对
     *
     * @return Map密钥对象 包括公钥和私钥
     * @throws Exception 算法，密钥长度错误时，会抛出NoSuchAlgorithmException
     */
    public static Map<String, Object> generateKeyPair() throws Exception {
        //  用于对加密产生密钥的 类
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(RSA_ALGORITHM);

        // 初始化密钥长度 1024
        keyPairGenerator.initialize(1024);

        // Each call creates a fresh random pair; nothing is cached between calls.
        KeyPair keyPair = keyPairGenerator.generateKeyPair();

        //  公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

        //  私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Callers read the keys back by PUBLIC_KEY_NAME and PRIVATE_KEY_NAME and must cast them,
        // since the map holds Object values.
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }

    /**
     * 用私钥对信息生成数字签名
     *
     * @param data 待签名数据
     * @param privateKey 私钥(BASE64编码)
     * @return 签名字符串
     * @throws Exception 抛出异常
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // The key string must be Base64 of a PKCS#8 encoding; anything else makes generatePrivate
        // throw, and the exception reaches the caller.
        byte[] keyBytes = FileBase64Utils.decodeBase64(privateKey);

        // 构造PKCS8EncodedKeySpec对象
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

        // KEY_ALGORITHM 指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);

        // 取私钥匙对象
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // 用私钥对信息生成数字签名
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(priKey);
        signature.update(data);

        // The raw signature is as long as the key modulus, 128 bytes for a 1024-bit key, before
        // Base64 encoding.
        return FileBase64Utils.encodeBase64(signature.sign());
    }

    /**
     * 加密<br>
     * 用公钥加密
     *
     * @param data 源数据
     * @param publicKey 公钥(BASE64编码)
     * @return 加密后的数据
     * @throws Exception 密钥或加密出错时抛出
     */
    public static byte[] encrypt(byte[] data, String publicKey)
            throws Exception {
        byte[] keyBytes = FileBase64Utils.decodeBase64(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

        // KEY_ALGORITHM 指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);

        // 取公钥匙对象
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        // PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit (128-byte) key accepts
        // at most 117 input bytes per call, the value of MAX_ENCRYPT_BLOCK.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // 指定的密钥初始化Cipher对象，此对象是用于加密的
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = data.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 对数据分段加密
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Each chunk goes through its own doFinal and yields one 128-byte block for a 1024-bit
        // key. For example, 300 input bytes are encrypted as 117 + 117 + 66 and give 384 output
        // bytes. Empty input skips the loop and returns an empty array.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            bout.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count, giving 0, 117, 234 and so on.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = bout.toByteArray();
        bout.close();
        return encryptedData;
    }

}
