/*
 * Encrypts and decrypts strings with AES under a 16-byte key stretched from a passphrase. Both
 * public methods run the passphrase through initKey and then toKey, so the same passphrase always
 * gives the same key. encrypt turns UTF-8 text into ciphertext held in a String with one char per
 * byte through ISO-8859-1, and decrypt undoes that mapping before reading the plaintext back as
 * UTF-8. So decrypt accepts only strings built the way encrypt builds them.
 */
package com.bririnix.gamesdk.component.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
   //加密方式 AES/ECB/PKCS5Padding 密码模式ECB 填充方式 PKCS5Padding 也是PKCS7
   public static final String KEY_ALGORITHM = "AES";
   public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

   public static String decrypt(final String src, final String secretKey)
         throws Exception {
      // 还原密钥
      final Key key = toKey(initKey(secretKey));
      //还原数据
      final byte[] srcBytes = src.getBytes(StandardCharsets.ISO_8859_1);
      // 创建密码器
      final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
      //初始化仅用来 解密
      cipher.init(Cipher.DECRYPT_MODE, key);
      //执行解密并返回
      return new String(cipher.doFinal(srcBytes), StandardCharsets.UTF_8);
   }

   public static String encrypt(final String data, final String secretKey)
         throws Exception {
      // 还原密钥
      final Key key = toKey(initKey(secretKey));
      //还原数据
      final byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);

      // 创建密码器
      final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
      //初始化仅用来 加密
      cipher.init(Cipher.ENCRYPT_MODE, key);
      //执行加密并返回
      return new String(cipher.doFinal(dataBytes), StandardCharsets.ISO_8859_1);
   }


   /**
    * Appends passphrase, loop counter and current length until there are at least 16 chars, then
    * trims to 16. Example with "abc": "abc00" (5), then "abc00abc15" (10), then "abc00abc15abc210"
    * (16), so the loop stops. An empty passphrase still ends, because the digits keep growing the
    * string.
    */
   public static byte[] initKey(final String secretKey) throws Exception {
      KeyGenerator keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
      int counter = 0;
      String tmpSecretKey = "";
      // 拼接直到至少16个字符，再截取为16个字符作为密钥
      while (tmpSecretKey.length() < 16) {
         tmpSecretKey = tmpSecretKey + secretKey + Integer.toString(counter)
               + Integer.toString(tmpSecretKey.length());
         counter++;
      }
      keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
      while (tmpSecretKey.length() > 16) {
         tmpSecretKey = tmpSecretKey.substring(0, tmpSecretKey.length() - 1);
      }
      // ISO-8859-1 writes one byte per char, replacing unmappable chars with one byte each, so the
      // 16 chars always become the 16 bytes AES-128 takes.
      final byte[] keyBytes = tmpSecretKey.getBytes(
            StandardCharsets.ISO_8859_1);
      keyGen.init(128);
      keyGen.generateKey().getEncoded();
      return keyBytes;
   }

   private static Key toKey(final byte[] keyBytes) throws Exception {
      final SecretKey secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
      return secretKey;
   }
}
