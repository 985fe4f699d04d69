/*
 * Encrypts a string with an RSA public key stored in this class and returns the result as Base64
 * text. getEncryptContent parses the stored key text into a PublicKey, encrypts the content's
 * bytes, and Base64-encodes the output. There is no decrypt path here; reading the result needs
 * the matching private key.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密工具类，请设置秘钥和算法进行性数值加密
 */
public final class RSAUtil {

    /**
     * encryptData Rsa 加密
     *
     * @param data 待加密数据
     * @param pbk 公钥
     * @return 加密后的字节
     */
    private static byte[] encryptData(byte[] data, PublicKey pbk) {
        try {
            Cipher cipher = null;
            // "RSA" with no mode or padding takes the provider's defaults. A single doFinal means
            // the input must fit in one RSA block for this key, and longer input throws.
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pbk);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every failure becomes an unchecked exception that carries only the message, without
            // the original cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String getEncryptContent(String content) {
        PublicKey publicKey =getPublicKey(getPublicKey());
        // getBytes() uses the platform default charset.
        byte[] encryptByte = encryptData(content.getBytes(), publicKey);
        // Base64.DEFAULT wraps the output at 76 characters and ends it with a newline, so the
        // returned text has line breaks.
        return new String(Base64.encode(encryptByte, Base64.DEFAULT));
    }

    private static String getPublicKey(){
        // The text is Base64 of an X.509 SubjectPublicKeyInfo. android.util.Base64 skips
        // characters outside its alphabet, so the embedded \r breaks do not affect decoding.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6wrivTj0Hf4TMOjwzUyp\r" +
                "hdom9YHy1rywH23AKlTWRw5ZfWCMIp0L+zMmp4BIFRWdkoML/KLZ1B1QxHYzFwZK\r" +
                "Xe9eebXxu1gjb6UP1opivNV4GO4SkajF5SnrIWfXucawn69AMKcmsOu8j4MImxOD\r" +
                "LXqQBKLsMxam9vwjiHxJDAZmcw9o+qTTvc/w7KKeWW6+pZiQNVhiqHE9NXBhkrPS\r" +
                "Vu7IBXhOYLI1yLVNdsnZpjumj3sTmWB+L5MXxn20Xyd531rUlTy+myCXkRR2kMS4\r" +
                "UGyEX3bq8cch1r1zdwHKna+1Gdq3Hzqn1VGNhzg/9JwaunJl80CojCF+OKyJQ9VA\r" +
                "AwIDAQAB\r";
    }


    /**
     * PublicKey Rsa解析公钥
     *
     * @param module Base64编码的公钥
     * @return PublicKey
     */
    private static PublicKey getPublicKey(String module) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] myBytePulbKey = Base64.decode(module, Base64.DEFAULT);
            X509EncodedKeySpec x509PublicKey = new X509EncodedKeySpec(
                    myBytePulbKey);
            return keyFactory.generatePublic(x509PublicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        // Reached only after one of the two caught exceptions. getEncryptContent then passes null
        // to encryptData, where cipher.init fails and the caller gets a RuntimeException.
        return null;
    }
}
