/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key read from an app asset on every
 * call. encrypt draws a fresh random 16-byte IV, puts it in front of the cipher text and
 * Base64-encodes the whole without line breaks. decrypt reverses that layout: the first 16 bytes
 * are the IV and the rest is cipher text. Both methods go through readKey, so the asset is opened
 * each time, and any read, decode or key failure reaches the caller as an exception.
 */
package com.zendeto.androidlelibrary.encryption;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS#5 padding. The key is the app's setting in the asset aes_key.txt (Base64 of
 * 16, 24 or 32 bytes), shared with the server. encrypt returns Base64 of a random IV followed by
 * the cipher text; decrypt takes that form back.
 */
public class AdvancedEncryptionStandard {
    private static final String KEY_ASSET = "aes_key.txt";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size. The IV must be exactly this long, and the output's first 16 bytes hold it.
     */
    private static final int IV_LENGTH = 16;

    private final Context context;

    public AdvancedEncryptionStandard(Context context) {
        this.context = context;
    }

    public String encrypt(String plainText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV for each message makes the same plain text encrypt to a different output each
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, readKey(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encryptedText) throws Exception {
        byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Input shorter than 16 bytes makes IvParameterSpec throw IllegalArgumentException. The
        // cipher text is read from offset 16 to the end.
        cipher.init(Cipher.DECRYPT_MODE, readKey(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private SecretKeySpec readKey() throws Exception {
        try (InputStream stream = context.getAssets().open(KEY_ASSET)) {
            // Only one read call is made into this 256-byte buffer, so the key text is taken up to
            // that length.
            byte[] text = new byte[256];
            int length = stream.read(text);
            // read returns -1 for an empty asset, and max turns that into an empty string rather
            // than a negative length. trim drops a trailing newline before the Base64 decode.
            String key = new String(text, 0, Math.max(length, 0), StandardCharsets.US_ASCII).trim();
            // SecretKeySpec accepts any length; cipher.init rejects keys that are not 16, 24 or 32
            // bytes with InvalidKeyException.
            return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
        }
    }
}
