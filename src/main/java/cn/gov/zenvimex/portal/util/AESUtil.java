/*
 * Encrypts and decrypts text with AES/CBC, passing ciphertext as Base64 without line breaks; the
 * one-argument overloads call the three-argument ones with the fixed KEY and IV. encrypt
 * zero-fills the text to a whole block, and desEncrypt removes that fill through byteToStr, which
 * stops at the first zero byte, so text holding a NUL character comes back cut short.
 */
package cn.gov.zenvimex.portal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static String KEY =   "REPLACE_WITH_KEY";

    private static String IV =   "REPLACE_WITH_IV_";

    /**
     * 加密方式
     *
     * @param content  加密内容
     * @param keyStr  密钥
     * @param ivStr  向量
     */
    public static String encrypt(String content,String keyStr,String ivStr) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = content.getBytes("UTF-8");
            int plaintextLength = dataBytes.length;
            // Zero-fill comes on top of PKCS5 padding: 20 UTF-8 bytes become 32, and the cipher
            // then adds a full padding block, giving 48 bytes of ciphertext; exactly 16 bytes get
            // no fill and encrypt to 32.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            // Key and IV are taken as their UTF-8 bytes, so the key must encode to 16, 24 or 32
            // bytes and the IV to 16, or init throws and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(ivStr.getBytes("UTF-8"));

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, null arguments included, is printed and turned into a null return
            // instead of being rethrown, so callers must check the result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description:解密
     * @param decrypt  解密内容
     * @param keyStr  密钥
     * @param ivStr  向量
     */
    public static String desEncrypt(String decrypt,String keyStr,String ivStr) throws Exception {
        try {
            byte[] encrypted1 = Base64.decode(decrypt.getBytes("UTF-8"), Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec keyspec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(ivStr.getBytes("UTF-8"));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted1);
            return byteToStr(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * 方法简述：加密
     * @param content 加密内容
     *
     */
    public static String encrypt(String content) throws Exception {
        return encrypt(content,KEY ,IV);
    }
    /**
     *
     * 方法简述：解密
     * @param decrypt 解密内容
     *
     */
    public static String desEncrypt(String decrypt) throws Exception {
        return desEncrypt(decrypt,KEY ,IV);
    }

    /**
     *
     * 方法简述：字节转换为字符串，截止到第一个0字节
     * @param byteString 字节数组
     * @return String
     *
     */
    public static String byteToStr(byte[] byteString)  {
        try{
            int size = byteString.length;
            for (int i = 0; i < byteString.length ; i++) {
                if(byteString[i]==0){
                    size = i;
                    break;
                }
            }
            return new String(byteString, 0, size, "UTF-8");
        }catch (Exception e){}
        return "";
    }
}
