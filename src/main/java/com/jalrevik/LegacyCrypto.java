/*
 * Turns stored hex text back into its plain string. decrypt hashes masterKey into the AES key,
 * decodes the hex through fromHex, decrypts, and reads the bytes as UTF-8.
 */
package com.jalrevik;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older single-part form: the hex text of an AES/ECB/PKCS5Padding ciphertext whose key is the
 * SHA-256 of masterKey's UTF-8 bytes. Any other input throws.
 */
public class LegacyCrypto {

    public static String decrypt(String masterKey, String ciphertext) throws Exception {
        // A SHA-256 digest is 32 bytes, so the cipher always gets an AES-256 key, whatever the
        // length of masterKey.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(masterKey.getBytes(StandardCharsets.UTF_8));

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));

        byte[] plainTextBytes = cipher.doFinal(fromHex(ciphertext));
        return new String(plainTextBytes, StandardCharsets.UTF_8);
    }

    private static byte[] fromHex(String hex) {
        // Malformed hex fails here, before any decryption is tried.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit gives -1 for anything that is not a hex digit, and it accepts both
            // cases, so "A" and "a" both give 10.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex character");
            }
            // Example: "3f" gives high 3 and low 15, so (3 << 4) | 15 = 63.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
