/*
 * Encrypts a string with AES in CBC mode under a key stretched from a password by PBKDF2, and
 * reverses it. encrypt draws a fresh salt and IV on each call, so the same text encrypts
 * differently each time; both are returned with the ciphertext as "salt]iv]ciphertext" in unpadded
 * Base64. decrypt splits on "]", rebuilds the key from the stored salt and the password, and
 * passes any string without exactly three parts to LegacyCrypto.
 */
package com.jalrevik;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

    /**
     * No padding or line breaks, for both encoding and decoding.
     */
    private static final int BASE64_FLAGS = Base64.NO_PADDING | Base64.NO_WRAP;
    /**
     * Key length in bits, set to 256 in the static block; the salt length is derived from it.
     */
    private static int keyLength;
    private static int saltLength;

    static {
        keyLength = 256;
        // 256 / 8 = 32 bytes of salt, which encodes to 43 Base64 characters without padding.
        saltLength = keyLength / 8; // same size as key output
    }

    public static String encrypt(String masterKey, String plainValue) throws Exception {
        SecureRandom secureRandom = new SecureRandom();

        String[] components = new String[3];

        // Next, generate a random salt to use for PBKDF2
        byte[] saltBytes = new byte[saltLength];
        secureRandom.nextBytes(saltBytes);
        components[0] = toBase64(saltBytes);

        // Create the key used for AES
        SecretKey key = deriveKeyPbkdf2(masterKey, saltBytes);

        // Now create the AES Cypher

        // Get the block size (should be 16)
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES has a 16-byte block, so the IV is 16 bytes and encodes to 22 characters.
        byte[] ivBytes = new byte[cipher.getBlockSize()];
        secureRandom.nextBytes(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
        components[1] = toBase64(ivBytes);

        // Encrypt the plain text
        byte[] encryptedBytes = cipher.doFinal(plainValue.getBytes(StandardCharsets.UTF_8));
        // Base64 output never contains "]", so joining with it keeps the three parts separable for
        // decrypt.
        components[2] = toBase64(encryptedBytes);

        // Return all of the encoded values to the user to store, in this string
        return TextUtils.join("]", components);
    }

    public static String decrypt(String masterKey, String ciphertext) throws Exception {
        String[] components = TextUtils.split(ciphertext, "]");
        // Any other count, such as a string with no "]" at all, is treated as the older format.
        if (components.length != 3) {
            return tryLegacyDecrypt(masterKey, ciphertext);
        }

        byte[] saltBytes = fromBase64(components[0]);
        byte[] ivBytes = fromBase64(components[1]);
        byte[] encryptedBytes = fromBase64(components[2]);

        // Get key
        SecretKey key = deriveKeyPbkdf2(masterKey, saltBytes);

        // Get cipher
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));

        // Plain text the value
        byte[] plainTextBytes = cipher.doFinal(encryptedBytes);
        // A wrong password or altered ciphertext usually fails in doFinal with a padding error and
        // throws instead of returning text.
        return new String(plainTextBytes, StandardCharsets.UTF_8);
    }

    private static SecretKey deriveKeyPbkdf2(String masterKey, byte[] saltBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        int pbkdf2Iterations = 1000;
        // The same password, salt and 1000 iterations give the same 256-bit key, which is what
        // lets decrypt recreate the key encrypt used.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(masterKey.toCharArray(), saltBytes, pbkdf2Iterations, keyLength);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
        return new SecretKeySpec(keyBytes, "AES");
    }

    private static byte[] fromBase64(String base64) {
        return Base64.decode(base64, BASE64_FLAGS);
    }

    private static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64_FLAGS);
    }

    private static String tryLegacyDecrypt(String masterKey, String ciphertext) throws IllegalArgumentException {
        try {
            return LegacyCrypto.decrypt(masterKey, ciphertext);
        } catch (Throwable ex) {
            // Every failure of the older path, errors included, surfaces as one
            // IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException("Unsupported ciphertext format", ex);
        }
    }
}
